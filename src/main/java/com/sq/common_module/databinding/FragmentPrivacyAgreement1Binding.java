/*
 * Typed holder for the four views of the fragment_privacy_agreement1 layout, two plain TextViews
 * and two AppCompatTextViews, exposed as final fields. Every static inflate or bind overload ends
 * in a ViewDataBinding call keyed by that layout id. The overloads that take no component pass
 * DataBindingUtil's default component to the overload that does.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

public abstract class FragmentPrivacyAgreement1Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final AppCompatTextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final AppCompatTextView tvContentTop;

  /**
   * Only a subclass can call this. The int passed to super is the count of observable local fields
   * the subclass tracks. Each view argument is stored as given, so callers reach the views without
   * findViewById.
   */
  protected FragmentPrivacyAgreement1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, AppCompatTextView tvAgreePrivacy, TextView tvBack,
      AppCompatTextView tvContentTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static FragmentPrivacyAgreement1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrivacyAgreement1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Example: inflate(inflater, container, false) arrives here with the default component. The
    // container then only supplies layout params, and the caller adds the returned root itself.
    // With true, the inflated view is added to the container, as LayoutInflater does.
    return ViewDataBinding.<FragmentPrivacyAgreement1Binding>inflateInternal(inflater, R.layout.fragment_privacy_agreement1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrivacyAgreement1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrivacyAgreement1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean that layout params on the XML root are not resolved against any
    // parent, and the caller must attach the root view.
    return ViewDataBinding.<FragmentPrivacyAgreement1Binding>inflateInternal(inflater, R.layout.fragment_privacy_agreement1, null, false, component);
  }

  public static FragmentPrivacyAgreement1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrivacyAgreement1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id. The cast assumes that the binding
    // returned for that id is of this type.
    return (FragmentPrivacyAgreement1Binding)bind(component, view, R.layout.fragment_privacy_agreement1);
  }
}
