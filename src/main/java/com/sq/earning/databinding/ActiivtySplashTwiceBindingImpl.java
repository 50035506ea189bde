/*
 * Binds the actiivty_splash_twice view tree: six id-tagged views plus the root fill a seven-slot
 * array in the constructor, and the children go to the superclass fields. The rebind cycle runs as
 * for any binding, but executeBindings has nothing to write, so a pass only clears the dirty flag.
 */
package com.sq.earning.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar;
import com.sq.earning.R;

/**
 * Concrete binding of actiivty_splash_twice. The layout declares no variables, so it only maps views.
 */
public class ActiivtySplashTwiceBindingImpl extends ActiivtySplashTwiceBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // View id to slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.iv_top, 1);
    sViewsWithIds.put(R.id.tv_desc, 2);
    sViewsWithIds.put(R.id.my_progress, 3);
    sViewsWithIds.put(R.id.bottom_splash, 4);
    sViewsWithIds.put(R.id.tv_uid, 5);
    sViewsWithIds.put(R.id.splash_container, 6);
  }

  /**
   * The root from slot 0; the superclass exposes it through getRoot rather than through a field.
   */
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActiivtySplashTwiceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActiivtySplashTwiceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 4 (bottom_splash) goes first and slot 5 (tv_uid) last, matching the superclass's
    // alphabetical parameters rather than the order in which the ids are registered.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (RoundCornerProgressBar) bindings[3]
        , (FrameLayout) bindings[6]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[5]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first frame runs executeBindings; until then
    // hasPendingBindings returns true.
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
    // Always false: with nothing observed, no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Reset under the lock, so a concurrent invalidateAll either lands first and is consumed
        // here, or lands after and schedules another pass.
        mDirtyFlags = 0;
    }
  }
}
