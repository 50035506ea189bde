/*
 * Wraps a dialog built from the drawing loading layout and holds its Lottie view, which is found
 * in the dialog's window. dismissDialog stops the animation, dismisses the dialog and drops both
 * references, so calling it again does nothing.
 */
package com.sq.common_module.common.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.sq.common_module.R
import com.sq.common_module.common.utils.kt.DialogUtils

/**
 *  动画loading弹窗
 */
open class DrawLoadingDialog(mContext: Context) {

    private var mLoadingView: LottieAnimationView? = null
    private var mDialog: AlertDialog? = null

    init {
        mDialog =
            DialogUtils.createCommonDialog(mContext, R.layout.draw_dialog_loading, R.style.customDialog2)
        // The view is null if the dialog or its window is null.
        mLoadingView = mDialog?.window?.findViewById(R.id.loading)
    }


    fun dismissDialog() {
        mLoadingView?.cancelAnimation()
        mDialog?.dismiss()
        mLoadingView = null
        mDialog = null
    }
}
