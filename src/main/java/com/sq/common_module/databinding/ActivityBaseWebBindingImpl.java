/*
 * Wraps an inflated web-screen layout whose root is a FrameLayout and hands two of its child views
 * to the parent class. The public constructor runs mapBindings to fill a three-slot array, and the
 * private constructor casts each slot, tags the root and marks the binding dirty. No variables are
 * bound, so the only state is mDirtyFlags. invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the instance lock.
 */
package com.sq.common_module.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Concrete binding of activity_base_web. The layout declares no variables, so it only maps views.
 */
public class ActivityBaseWebBindingImpl extends ActivityBaseWebBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // View id to slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.ll_container, 1);
    // Each slot number here must match an index cast in the private constructor, so a new view id
    // needs a new slot and a larger count passed to mapBindings.
    sViewsWithIds.put(R.id.web_btn_back, 2);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * All bits are set at first, so hasPendingBindings already reports true before the constructor's
   * own invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityBaseWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 3 is the root's slot 0 plus the two ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityBaseWebBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 says no observable fields are tracked, so onFieldChange is never needed.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (ImageButton) bindings[2]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
