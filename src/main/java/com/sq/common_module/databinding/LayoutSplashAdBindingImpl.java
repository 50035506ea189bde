/*
 * Binds the layout_splash_ad view tree, whose eight id-tagged views include a progress bar, a
 * frame container and several text views. The constructor maps them with the root into a nine-slot
 * array, passes the eight children to the superclass in its parameter order and schedules one
 * rebind. Later rebinds only clear the dirty flag because the layout has nothing to evaluate.
 */
package com.sq.common_module.databinding;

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

import com.sq.common_module.R;
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar;

/**
 * Concrete binding of layout_splash_ad. The layout declares no variables, so it only maps views.
 */
public class LayoutSplashAdBindingImpl extends LayoutSplashAdBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // View id to slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.iv_top, 1);
    sViewsWithIds.put(R.id.tv_appname, 2);
    sViewsWithIds.put(R.id.tv_desc, 3);
    sViewsWithIds.put(R.id.my_progress, 4);
    sViewsWithIds.put(R.id.bottom_splash, 5);
    sViewsWithIds.put(R.id.tv_bottom, 6);
    sViewsWithIds.put(R.id.splash_container, 7);
    sViewsWithIds.put(R.id.tv_ad_id, 8);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LayoutSplashAdBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 is the root plus the eight ids registered above; mapBindings visits the inflated tree once
    // and fills each slot by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private LayoutSplashAdBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the superclass: slot 5 (bottom_splash) first, then iv_top, my_progress,
    // splash_container, tv_ad_id, tv_appname, tv_bottom, and tv_desc last. Swapping two
    // AppCompatTextView slots would compile and run while binding the wrong view.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[1]
        , (RoundCornerProgressBar) bindings[4]
        , (FrameLayout) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[3]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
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
    // The lock pairs with the one in invalidateAll and executeBindings, so this read sees the
    // latest flag even when another thread set it.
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
