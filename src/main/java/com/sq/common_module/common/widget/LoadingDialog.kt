/*
 * Wraps a loading dialog built from a layout, together with its Lottie animation view. After
 * dismissDialog clears both references, isShowing returns null rather than false, and a second
 * dismiss does nothing.
 */
package com.sq.common_module.common.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.sq.common_module.R
import com.sq.common_module.common.utils.kt.DialogUtils

/**
 * loading弹窗
 */
@SuppressLint("InflateParams")
open class LoadingDialog(mContext: Context) {

    private var mLoadingView: LottieAnimationView? = null
    private var mDialog: AlertDialog? = null

    init {
        mDialog =
            DialogUtils.createCommonDialog(mContext, R.layout.dialog_loading, R.style.customDialog2)
        mLoadingView = mDialog?.window?.findViewById(R.id.loading)
    }

    /**
     * Returns null once dismissDialog has run, so callers must treat null as not showing.
     */
    fun isShowing(): Boolean? {
        return mDialog?.isShowing
    }


    fun dismissDialog() {
        // The animation is cancelled before the dialog is dismissed and the references are
        // cleared.
        mLoadingView?.cancelAnimation()
        mDialog?.dismiss()
        mLoadingView = null
        mDialog = null
    }

}
