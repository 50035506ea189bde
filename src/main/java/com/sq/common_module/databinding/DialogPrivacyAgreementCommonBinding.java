/*
 * Gives typed access to the dialog_privacy_agreement_common layout, holding two plain TextViews
 * and two AppCompatTextViews in final fields set once by the constructor. Each static factory
 * either inflates that layout or binds an existing view through the data binding base class. The
 * shorter overloads only add DataBindingUtil's default component and delegate to the longer ones,
 * so the behaviour lives in the two inflateInternal calls and the one bind call.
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

/**
 * Abstract; instances come only from the static inflate and bind methods, which return a concrete
 * subclass made by the data binding library.
 */
public abstract class DialogPrivacyAgreementCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final AppCompatTextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final AppCompatTextView tvContentTop;

  protected DialogPrivacyAgreementCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, AppCompatTextView tvAgreePrivacy, TextView tvBack,
      AppCompatTextView tvContentTop) {
    // The local field count lets the base class set up listeners for observed variables before any
    // view is used.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static DialogPrivacyAgreementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementCommonBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_common, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, so the view is inflated with no parent and
    // left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the inflater ignores the root element's layout_ attributes, and the caller
    // must place the returned root view in a container itself.
    return ViewDataBinding.<DialogPrivacyAgreementCommonBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_common, null, false, component);
  }

  @NonNull
  public static DialogPrivacyAgreementCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogPrivacyAgreementCommonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view came from
    // dialog_privacy_agreement_common.
    return (DialogPrivacyAgreementCommonBinding)bind(component, view, R.layout.dialog_privacy_agreement_common);
  }
}
