/*
 * Binds a real-name verification dialog rooted in a LinearLayout. It passes two edit fields, an
 * image, four text views and four plain Views to the parent class. mapBindings fills twelve slots,
 * and the private constructor casts each slot by index in the parent's parameter order, which
 * differs from slot order. With no variables declared, mDirtyFlags is the only state: set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings under the instance
 * lock.
 */
package com.sq.common_module.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Concrete binding of dialog_real_auth. The layout declares no variables, so it only maps views.
 */
public class DialogRealAuthBindingImpl extends DialogRealAuthBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // View id to slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.iv_auth_success, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.et_name, 3);
    sViewsWithIds.put(R.id.v1, 4);
    sViewsWithIds.put(R.id.tv_number, 5);
    sViewsWithIds.put(R.id.et_number, 6);
    sViewsWithIds.put(R.id.v2, 7);
    sViewsWithIds.put(R.id.tv_fail_desc, 8);
    sViewsWithIds.put(R.id.v3, 9);
    sViewsWithIds.put(R.id.tv_confirm, 10);
    // The eleven ids fill slots 1 to 11; the root has slot 0.
    sViewsWithIds.put(R.id.v4, 11);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * -1L makes hasPendingBindings true before the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public DialogRealAuthBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 12 is the root plus eleven ids. Adding a view means a new slot 12 and a count of
    // 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private DialogRealAuthBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order is the two edit fields (3, 6), the image (1), the text views (10, 8, 2, 5), then
    // the plain Views (4, 7, 9, 11). Same-typed slots can swap without a cast error, so check the
    // parent's parameters before reordering.
    super(bindingComponent, root, 0
        , (AppCompatEditText) bindings[3]
        , (AppCompatEditText) bindings[6]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[5]
        , (View) bindings[4]
        , (View) bindings[7]
        , (View) bindings[9]
        , (View) bindings[11]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Switches the flag from -1L to 0x1 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // No variables exist, so true is returned for every id and value and nothing is stored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The pass only clears the bit, since there is nothing to evaluate.
        mDirtyFlags = 0;
    }
  }
}
