/*
 * Gives typed access to the dialog_real_auth layout: two edit texts, an image view, four text
 * views and four plain views, all kept in final fields set once by the constructor. The static
 * inflate overloads create the layout and the bind overloads attach to an existing view, each
 * through the data binding base class with this layout id. Overloads without a component use
 * DataBindingUtil's default component and forward it, so both forms reach the same calls. Because
 * the fields are final, a binding always refers to the tree it was built for.
 */
package com.sq.common_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Abstract; inflate and bind return a concrete subclass that the data binding library makes for
 * this layout.
 */
public abstract class DialogRealAuthBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etNumber;

  /**
   * Annotated non-null, so callers may change this view's visibility or image without a null
   * check.
   */
  @NonNull
  public final AppCompatImageView ivAuthSuccess;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvFailDesc;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNumber;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  protected DialogRealAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etName, AppCompatEditText etNumber, AppCompatImageView ivAuthSuccess,
      AppCompatTextView tvConfirm, AppCompatTextView tvFailDesc, AppCompatTextView tvName,
      AppCompatTextView tvNumber, View v1, View v2, View v3, View v4) {
    // The base class stores the root view and uses the local field count to size its
    // observed-variable tracking before any field below is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.etNumber = etNumber;
    this.ivAuthSuccess = ivAuthSuccess;
    this.tvConfirm = tvConfirm;
    this.tvFailDesc = tvFailDesc;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
  }

  @NonNull
  public static DialogRealAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} instead.
   */
  @NonNull
  @Deprecated
  public static DialogRealAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; otherwise root is used only to resolve
    // layout params.
    return ViewDataBinding.<DialogRealAuthBinding>inflateInternal(inflater, R.layout.dialog_real_auth, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRealAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, Object)} with root == null && attachToRoot == false instead.
   */
  @NonNull
  @Deprecated
  public static DialogRealAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must place the returned root view itself.
    return ViewDataBinding.<DialogRealAuthBinding>inflateInternal(inflater, R.layout.dialog_real_auth, null, false, component);
  }

  @NonNull
  public static DialogRealAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogRealAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from dialog_real_auth, because the binding
    // lookup is keyed by that layout id.
    return (DialogRealAuthBinding)bind(component, view, R.layout.dialog_real_auth);
  }
}
