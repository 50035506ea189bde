/*
 * Abstract binding for the actiivty_splash_twice layout: it holds six child views as public final
 * fields and offers static inflate and bind entry points. Each entry point resolves to
 * ViewDataBinding.inflateInternal or bind with this layout's resource id, which creates the
 * concrete implementation and hands the views to the protected constructor. The overloads not
 * marked deprecated supply DataBindingUtil's default component.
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
 * Binding for actiivty_splash_twice (SplashTwiceActivity): the splash ad container and the loading
 * views SplashBottomUtils styles.
 */
public abstract class ActiivtySplashTwiceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bottomSplash;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final RoundCornerProgressBar myProgress;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvUid;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the implementation
   * passes 0. The view parameters run in alphabetical order of field name, and the subclass must
   * pass its slots in exactly this order.
   */
  protected ActiivtySplashTwiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bottomSplash, AppCompatImageView ivTop, RoundCornerProgressBar myProgress,
      FrameLayout splashContainer, AppCompatTextView tvDesc, AppCompatTextView tvUid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSplash = bottomSplash;
    this.ivTop = ivTop;
    this.myProgress = myProgress;
    this.splashContainer = splashContainer;
    this.tvDesc = tvDesc;
    this.tvUid = tvUid;
  }

  @NonNull
  public static ActiivtySplashTwiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the root's layout params are resolved against it; attachToRoot then decides
    // whether the view is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActiivtySplashTwiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActiivtySplashTwiceBinding>inflateInternal(inflater, R.layout.actiivty_splash_twice, root, attachToRoot, component);
  }

  @NonNull
  public static ActiivtySplashTwiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActiivtySplashTwiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root's layout attributes have nothing to resolve against until the
    // view is added somewhere.
    return ViewDataBinding.<ActiivtySplashTwiceBinding>inflateInternal(inflater, R.layout.actiivty_splash_twice, null, false, component);
  }

  public static ActiivtySplashTwiceBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, such as an activity's content view, instead of
    // inflating a second copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActiivtySplashTwiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the actiivty_splash_twice layout (its tag is checked).
    return (ActiivtySplashTwiceBinding)bind(component, view, R.layout.actiivty_splash_twice);
  }
}
