/*
 * Gives typed access to the dialog_privacy_agreement_gaokao_seven layout through four TextView
 * fields that are final and set once in the constructor. The inflate overloads all end in one
 * inflateInternal call and the bind overloads in one base-class bind, each with this layout id.
 * Overloads without a component fetch DataBindingUtil's default one and delegate, so behaviour is
 * decided only in those final calls.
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
 * Abstract; the bindings that inflate and bind return are concrete subclasses the data binding
 * library creates for this layout.
 */
public abstract class DialogPrivacyAgreementGaokaoSevenBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContentTop;

  protected DialogPrivacyAgreementGaokaoSevenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, TextView tvAgreePrivacy, TextView tvBack,
      TextView tvContentTop) {
    // The base class keeps the root view and sizes its observed-variable tracking from the local
    // field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoSevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component, which may be null, and passes the other arguments
    // through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoSevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoSevenBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_seven, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoSevenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoSevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so root layout params from the XML are not
    // applied until the caller adds the view somewhere.
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoSevenBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_seven, null, false, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoSevenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogPrivacyAgreementGaokaoSevenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes a view inflated from dialog_privacy_agreement_gaokao_seven, since the
    // lookup is made by that layout id.
    return (DialogPrivacyAgreementGaokaoSevenBinding)bind(component, view, R.layout.dialog_privacy_agreement_gaokao_seven);
  }
}
