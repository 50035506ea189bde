/*
 * Typed holder for the views of the layout_splash_ad layout: two images, a RoundCornerProgressBar,
 * a FrameLayout and four AppCompat text views, all exposed as final fields. Callers either inflate
 * the layout through one of the static overloads or bind an existing root view. Each path ends in
 * a ViewDataBinding call keyed by R.layout.layout_splash_ad. Overloads without a component
 * argument forward DataBindingUtil's default component.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar;

public abstract class LayoutSplashAdBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bottomSplash;

  @NonNull
  public final AppCompatImageView ivTop;

  /**
   * RoundCornerProgressBar is a custom view from this module's widget package. It is not a
   * platform ProgressBar type, so code reaching it uses that class's own API.
   */
  @NonNull
  public final RoundCornerProgressBar myProgress;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final AppCompatTextView tvAdId;

  @NonNull
  public final AppCompatTextView tvAppname;

  @NonNull
  public final AppCompatTextView tvBottom;

  @NonNull
  public final AppCompatTextView tvDesc;

  /**
   * Only a subclass can call this. It passes the root and the local field count to
   * ViewDataBinding, then stores the eight views in the same order as the parameters.
   */
  protected LayoutSplashAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bottomSplash, AppCompatImageView ivTop, RoundCornerProgressBar myProgress,
      FrameLayout splashContainer, AppCompatTextView tvAdId, AppCompatTextView tvAppname,
      AppCompatTextView tvBottom, AppCompatTextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSplash = bottomSplash;
    this.ivTop = ivTop;
    this.myProgress = myProgress;
    this.splashContainer = splashContainer;
    this.tvAdId = tvAdId;
    this.tvAppname = tvAppname;
    this.tvBottom = tvBottom;
    this.tvDesc = tvDesc;
  }

  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params for the inflated view.
    return ViewDataBinding.<LayoutSplashAdBinding>inflateInternal(inflater, R.layout.layout_splash_ad, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view, and any layout params on
    // the XML root are not resolved. The caller must add that view to a container.
    return ViewDataBinding.<LayoutSplashAdBinding>inflateInternal(inflater, R.layout.layout_splash_ad, null, false, component);
  }

  public static LayoutSplashAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSplashAdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that binding the view under R.layout.layout_splash_ad yields this type. Use
    // this overload to wrap an already inflated view.
    return (LayoutSplashAdBinding)bind(component, view, R.layout.layout_splash_ad);
  }
}
