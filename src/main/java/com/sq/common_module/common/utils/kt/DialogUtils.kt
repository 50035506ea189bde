/*
 * Builds a full-width AlertDialog from a layout that neither Back nor outside touches close;
 * dialogCount is a counter callers share.
 */
package com.sq.common_module.common.utils.kt

import android.content.Context
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.sq.common_module.R

object DialogUtils {

    var dialogCount = 0//当前弹窗数量

    fun createCommonDialog(mContext: Context, layout: Int, theme: Int? = R.style.customDialog): AlertDialog {
        val dialog = AlertDialog.Builder(mContext, theme!!).create()
        // The dialog is shown before its layout is set, because showing installs the default
        // AlertDialog content, which would replace an earlier layout.
        dialog.show()
        val window = dialog.window
        window?.setContentView(layout)

        dialog.setCancelable(false) //禁止回退关闭
        dialog.setCanceledOnTouchOutside(false) //禁止触摸外部关闭

        window?.apply {
            val params = attributes
            //弹窗宽度为屏幕宽度，高度自适应
            params.width = mContext.resources.displayMetrics.widthPixels
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        return dialog
    }

}
