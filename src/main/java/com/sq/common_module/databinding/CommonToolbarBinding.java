/*
 * Typed access to the common_toolbar layout: back and close images, online and refresh buttons, a
 * title text, a right-side text and the ConstraintLayout root. CommonToolbarBindingImpl is the
 * concrete subclass that fills these fields, and ActivityBaseBinding reaches the toolbar through
 * its commonBar field. inflate goes through ViewDataBinding.inflateInternal, bind wraps an
 * existing view, and the overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

public abstract class CommonToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ImageButton btnOnline;

  @NonNull
  public final ImageButton btnRefresh;

  /**
   * In CommonToolbarBindingImpl this is bindings[0], the root of the toolbar layout rather than a
   * child view.
   */
  @NonNull
  public final ConstraintLayout csCommonTitle;

  @NonNull
  public final AppCompatTextView tvCommonRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Seven views of only three types are passed by position, so swapping same-typed arguments such
   * as btnBack and btnClose would compile and mix them up.
   */
  protected CommonToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, AppCompatImageView btnClose, ImageButton btnOnline,
      ImageButton btnRefresh, ConstraintLayout csCommonTitle, AppCompatTextView tvCommonRight,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnOnline = btnOnline;
    this.btnRefresh = btnRefresh;
    this.csCommonTitle = csCommonTitle;
    this.tvCommonRight = tvCommonRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonToolbarBinding>inflateInternal(inflater, R.layout.common_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the caller attaches the toolbar view.
    return ViewDataBinding.<CommonToolbarBinding>inflateInternal(inflater, R.layout.common_toolbar, null, false, component);
  }

  public static CommonToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from common_toolbar.
    return (CommonToolbarBinding)bind(component, view, R.layout.common_toolbar);
  }
}
