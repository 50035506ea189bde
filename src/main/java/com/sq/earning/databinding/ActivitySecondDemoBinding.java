/*
 * Abstract binding for the activity_second_demo layout, which exposes no child views, so the
 * binding carries only the root. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with this layout's resource id. The overloads not marked
 * deprecated supply DataBindingUtil's default component.
 */
package com.sq.earning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.earning.R;

/**
 * Binding for activity_second_demo, a layout with no bound views.
 */
public abstract class ActivitySecondDemoBinding extends ViewDataBinding {
  /**
   * Takes no view parameters; the implementation passes 0 local fields.
   */
  protected ActivitySecondDemoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySecondDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; in both cases the binding
    // for the layout's own root is returned.
    return ViewDataBinding.<ActivitySecondDemoBinding>inflateInternal(inflater, R.layout.activity_second_demo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySecondDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySecondDemoBinding>inflateInternal(inflater, R.layout.activity_second_demo, null, false, component);
  }

  public static ActivitySecondDemoBinding bind(@NonNull View view) {
    // Binds an already-inflated view, for example one set as an activity's content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySecondDemoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the activity_second_demo layout (its tag is checked).
    return (ActivitySecondDemoBinding)bind(component, view, R.layout.activity_second_demo);
  }
}
