/*
 * Binds a privacy-agreement dialog variant whose LinearLayout root holds four TextViews.
 * mapBindings gathers them into five slots, and the private constructor passes slots 3, 2, 4 and 1
 * to the parent, tags the root and invalidates. Since the layout declares no variables, rebinding
 * does no view work and only clears mDirtyFlags. Every access to mDirtyFlags is under the instance
 * lock.
 */
package com.sq.common_module.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.R;

/**
 * Concrete binding of dialog_privacy_agreement_gaokao_eight. The layout declares no variables, so it only maps views.
 */
public class DialogPrivacyAgreementGaokaoEightBindingImpl extends DialogPrivacyAgreementGaokaoEightBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // View id to slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.tv_content_top, 1);
    sViewsWithIds.put(R.id.tv_agree_privacy, 2);
    sViewsWithIds.put(R.id.btn_go_home, 3);
    // Slot 0 is taken by the root, so the numbering for ids starts at 1.
    sViewsWithIds.put(R.id.tv_back, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits are set at first, so hasPendingBindings answers true even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public DialogPrivacyAgreementGaokaoEightBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 5 equals the highest slot, 4, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogPrivacyAgreementGaokaoEightBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order 3, 2, 4, 1 matches the parent's parameters, not the slots. All four are TextView,
    // so a wrong index compiles and runs but binds the wrong view.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The flag is set first, so the pass the request schedules sees it.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            // Any nonzero flag, whether -1L or 0x1, counts as pending.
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
    // Returns false for every field id, because no observable was registered in the constructor.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
