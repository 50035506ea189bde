/*
 * Gives typed access to the dialog_privacy_agreement_gaokao_eight layout, keeping its four
 * TextViews in final fields fixed at construction. All inflate overloads end in one
 * inflateInternal call with that layout id, and both bind overloads end in the base-class bind
 * with the same id. The variants without a component pass DataBindingUtil's default component, so
 * choosing the short or the long form changes nothing else.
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
 * Abstract; the concrete object behind each returned binding is a subclass the data binding
 * library produces for this layout.
 */
public abstract class DialogPrivacyAgreementGaokaoEightBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContentTop;

  protected DialogPrivacyAgreementGaokaoEightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGoHome, TextView tvAgreePrivacy, TextView tvBack,
      TextView tvContentTop) {
    // The local field count passed up tells the base class how many observed variables to track
    // for change notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoHome = btnGoHome;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvBack = tvBack;
    this.tvContentTop = tvContentTop;
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoEightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given and only adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoEightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoEightBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_eight, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoEightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementGaokaoEightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attachToRoot is false here, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<DialogPrivacyAgreementGaokaoEightBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement_gaokao_eight, null, false, component);
  }

  @NonNull
  public static DialogPrivacyAgreementGaokaoEightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogPrivacyAgreementGaokaoEightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casting is valid only if the view was inflated from dialog_privacy_agreement_gaokao_eight,
    // because the lookup uses that layout id.
    return (DialogPrivacyAgreementGaokaoEightBinding)bind(component, view, R.layout.dialog_privacy_agreement_gaokao_eight);
  }
}
