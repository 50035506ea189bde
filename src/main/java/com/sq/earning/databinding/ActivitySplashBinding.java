/*
 * Abstract binding for the activity_splash layout. Seven child views, among them a frame
 * container, a progress bar and several text views, are held as public final fields set once by
 * the protected constructor. Static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or bind with this layout's resource id, which builds the
 * concrete implementation. The overloads not marked deprecated pass DataBindingUtil's default
 * component.
 */
package com.sq.earning.databinding;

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

import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar;
import com.sq.earning.R;

/**
 * Binding for activity_splash (ScreenActivity): the splash ad container, the loading views
 * SplashBottomUtils styles and the ad id text.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adSplashContainer;

  @NonNull
  public final AppCompatImageView bottomSplash;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final RoundCornerProgressBar myProgress;

  @NonNull
  public final AppCompatTextView tvAdId;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvUid;

  /**
   * Parameters run alphabetically by field name. ActivitySplashBindingImpl passes slot 6 first for
   * adSplashContainer, so any reordering here must be mirrored there.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adSplashContainer, AppCompatImageView bottomSplash, AppCompatImageView ivTop,
      RoundCornerProgressBar myProgress, AppCompatTextView tvAdId, AppCompatTextView tvDesc,
      AppCompatTextView tvUid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adSplashContainer = adSplashContainer;
    this.bottomSplash = bottomSplash;
    this.ivTop = ivTop;
    this.myProgress = myProgress;
    this.tvAdId = tvAdId;
    this.tvDesc = tvDesc;
    this.tvUid = tvUid;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and wraps its root in the binding implementation chosen by this resource
    // id.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and attaching turned off.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    // For a view already in place, such as an activity's content view, rather than inflating a
    // second copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the activity_splash layout (its tag is checked).
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
