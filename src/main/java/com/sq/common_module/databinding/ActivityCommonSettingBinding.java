/*
 * Typed access to the activity_common_setting layout, holding an ImageView switch and a
 * RelativeLayout row. The static methods either inflate the layout through
 * ViewDataBinding.inflateInternal or wrap an existing view with bind. The overloads lacking a
 * component delegate with DataBindingUtil.getDefaultComponent().
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

public abstract class ActivityCommonSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RelativeLayout rlPersonalization;

  /**
   * Both views are supplied by the caller; this class only stores them and passes the binding
   * component, root and local field count up to ViewDataBinding.
   */
  protected ActivityCommonSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivSwitch, RelativeLayout rlPersonalization) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSwitch = ivSwitch;
    this.rlPersonalization = rlPersonalization;
  }

  @NonNull
  public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommonSettingBinding>inflateInternal(inflater, R.layout.activity_common_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has to be added to a container or set as
    // content before it shows.
    return ViewDataBinding.<ActivityCommonSettingBinding>inflateInternal(inflater, R.layout.activity_common_setting, null, false, component);
  }

  /**
   * Use this when the layout was inflated elsewhere, for example by setContentView, instead of
   * inflating it again.
   */
  public static ActivityCommonSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommonSettingBinding)bind(component, view, R.layout.activity_common_setting);
  }
}
