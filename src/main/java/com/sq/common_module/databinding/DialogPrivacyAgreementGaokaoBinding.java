/*
 * Wraps the dialog_privacy_agreement_gaokao layout so callers reach its four TextViews through
 * final fields instead of looking them up by id. Inflation and binding both pass through the data
 * binding base class with this layout id, and the overloads without a component fill in
 * DataBindingUtil's default one. Views are fixed when the binding is built, so one binding always
 * refers to one inflated tree.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Abstract; inflate and bind hand back a concrete subclass that the data binding library generates
 * for this layout.
 */
public abstract class DialogPrivacyAgreementGaokaoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContentTop;

  protected DialogPrivacyAgreementGaokaoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, TextView tvAgreePrivacy, TextView tvBack,
      TextView tvContentTop) {
    // The base class must be set up with the binding component, root view and local field count
    // before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: root layout_ attributes are not resolved, and the returned view
    // is not attached anywhere.
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao, null, false, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogPrivacyAgreementGaokaoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view was inflated from dialog_privacy_agreement_gaokao,
    // since the lookup is keyed by that layout id.
    return (DialogPrivacyAgreementGaokaoBinding)bind(component, view, R.layout.dialog_privacy_agreement_gaokao);
  }
}
