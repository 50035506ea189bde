/*
 * Binds the dialog_reward_loading layout, exposing an image view, a ProgressBar and a text view
 * through final fields fixed at construction. Every inflate overload ends in inflateInternal and
 * every bind overload in the base-class bind, both with this layout id. The overloads without a
 * component use DataBindingUtil's default component and delegate, so only those final calls decide
 * the outcome.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Abstract; instances come from the static inflate and bind methods as library-generated concrete
 * subclasses.
 */
public abstract class DialogRewardLoadingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iv1;

  /**
   * The ProgressBar is annotated non-null, so callers may update its progress or visibility
   * without checking.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView tvLoadingTitle;

  protected DialogRewardLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iv1, ProgressBar loadingBar, AppCompatTextView tvLoadingTitle) {
    // The local field count lets the base class set up listeners for observed variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.iv1 = iv1;
    this.loadingBar = loadingBar;
    this.tvLoadingTitle = tvLoadingTitle;
  }

  @NonNull
  public static DialogRewardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogRewardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRewardLoadingBinding>inflateInternal(inflater, R.layout.dialog_reward_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRewardLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogRewardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root leaves the root element's layout_ attributes unresolved, and the view is
    // returned unattached.
    return ViewDataBinding.<DialogRewardLoadingBinding>inflateInternal(inflater, R.layout.dialog_reward_loading, null, false, component);
  }

  @NonNull
  public static DialogRewardLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogRewardLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_reward_loading, since the lookup uses
    // that layout id.
    return (DialogRewardLoadingBinding)bind(component, view, R.layout.dialog_reward_loading);
  }
}
