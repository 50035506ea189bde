/*
 * Binds the dialog_privacy_agreement_gaokao_nine layout, exposing its four TextViews as final
 * fields that are fixed once the binding is built. Every inflate overload reaches inflateInternal
 * with this layout id, and every bind overload reaches the base-class bind with the same id. Where
 * no component is given, DataBindingUtil's default component is used, so the short and long forms
 * only differ in where the component comes from.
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
 * Abstract; callers get instances only through inflate and bind, which return a library-made
 * concrete subclass.
 */
public abstract class DialogPrivacyAgreementGaokaoNineBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContentTop;

  protected DialogPrivacyAgreementGaokaoNineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, TextView tvAgreePrivacy, TextView tvBack,
      TextView tvContentTop) {
    // The base class takes the binding component and the local field count here, before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoNineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, leaving root and attachToRoot untouched.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoNineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoNineBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_nine, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoNineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoNineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null, the root element's layout_ attributes are dropped and the view comes
    // back detached.
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoNineBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_nine, null, false, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoNineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogPrivacyAgreementGaokaoNineBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_privacy_agreement_gaokao_nine, since the
    // lookup is keyed by that layout id.
    return (DialogPrivacyAgreementGaokaoNineBinding)bind(component, view, R.layout.dialog_privacy_agreement_gaokao_nine);
  }
}
