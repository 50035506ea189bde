/*
 * Typed access to the activity_base_web layout, exposing its LinearLayout container and an
 * ImageButton back button. The inflate overloads create the view tree through
 * ViewDataBinding.inflateInternal, and bind wraps one that already exists. Overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent() and forward.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

public abstract class ActivityBaseWebBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ImageButton webBtnBack;

  /**
   * Takes both views already found in the layout; nothing here looks them up.
   */
  protected ActivityBaseWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContainer, ImageButton webBtnBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
    this.webBtnBack = webBtnBack;
  }

  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root right away; otherwise root only lends
    // layout params.
    return ViewDataBinding.<ActivityBaseWebBinding>inflateInternal(inflater, R.layout.activity_base_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseWebBinding>inflateInternal(inflater, R.layout.activity_base_web, null, false, component);
  }

  public static ActivityBaseWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseWebBinding bind(@NonNull View view, @Nullable Object component) {
    // bind expects a view from activity_base_web, and the layout is given so the library can
    // select this binding type for the cast.
    return (ActivityBaseWebBinding)bind(component, view, R.layout.activity_base_web);
  }
}
