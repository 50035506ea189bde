/*
 * Gives typed access to the fragment_back_app layout, holding a close image view and three text
 * views in final fields set once by the constructor. Inflation goes through inflateInternal and
 * binding through the base-class bind, both keyed by this layout id. Overloads that take no
 * component look up DataBindingUtil's default component and forward it, so the short and long
 * forms behave the same.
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

/**
 * Abstract; inflate and bind return a concrete subclass the data binding library generates for
 * this layout.
 */
public abstract class FragmentBackAppBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAgree;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvContent;

  protected FragmentBackAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, AppCompatTextView tvAgree, AppCompatTextView tvCancel,
      AppCompatTextView tvContent) {
    // The base class stores the root view and sizes its observed-variable tracking from the local
    // field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  @NonNull
  public static FragmentBackAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component forwarded here is null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBackAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller attaches the
    // returned root view itself.
    return ViewDataBinding.<FragmentBackAppBinding>inflateInternal(inflater, R.layout.fragment_back_app, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBackAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBackAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so root layout_ attributes are ignored and the view is returned
    // detached.
    return ViewDataBinding.<FragmentBackAppBinding>inflateInternal(inflater, R.layout.fragment_back_app, null, false, component);
  }

  @NonNull
  public static FragmentBackAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static FragmentBackAppBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_back_app, because the lookup
    // is keyed by that layout id.
    return (FragmentBackAppBinding)bind(component, view, R.layout.fragment_back_app);
  }
}
