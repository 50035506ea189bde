/*
 * Typed access to the activity_window_permission layout, with a guide image and two text views,
 * one of them the confirm text. inflate builds the layout through ViewDataBinding.inflateInternal,
 * and bind attaches to an existing view from it. The short overloads forward
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

public abstract class ActivityWindowPermissionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivWindowGuide;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tvConfirm;

  /**
   * tv1 and tvConfirm share a type, so their argument order alone decides which view each field
   * holds.
   */
  protected ActivityWindowPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivWindowGuide, AppCompatTextView tv1,
      AppCompatTextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWindowGuide = ivWindowGuide;
    this.tv1 = tv1;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ActivityWindowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWindowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root at once; false leaves it detached, with root used
    // only for layout params.
    return ViewDataBinding.<ActivityWindowPermissionBinding>inflateInternal(inflater, R.layout.activity_window_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWindowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWindowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null here, so the view has no parent and no container layout params until the caller
    // places it.
    return ViewDataBinding.<ActivityWindowPermissionBinding>inflateInternal(inflater, R.layout.activity_window_permission, null, false, component);
  }

  public static ActivityWindowPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWindowPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_window_permission.
    return (ActivityWindowPermissionBinding)bind(component, view, R.layout.activity_window_permission);
  }
}
