/*
 * Reads screen and window sizes in pixels. Width, height and status bar height come from system
 * Resources. getAdDisplaySize measures the activity's window with WindowMetrics on API 30 and
 * later, and with the real display metrics before that.
 */
package com.sq.common_module.common.utils.kt

import android.app.Activity
import android.content.res.Resources
import android.graphics.Insets
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowMetrics

object ScreenUtil {
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    private val statusBarHeight: Int
        get() {
            // getIdentifier returns 0 when the resource does not exist, so a non-positive id falls
            // back to 24f.dp.
            val resourceId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android")
            return if(resourceId > 0) {
                Resources.getSystem().getDimensionPixelSize(resourceId)
            }else{
                24f.dp
            }
        }

    val realStatusBarHeight: Int
        get() = statusBarHeight

    fun getAdDisplaySize(activity: Activity): Pair<Int, Int>{

        val pair:Pair<Int, Int>
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
            val isShow = windowMetrics.windowInsets.isVisible(WindowInsets.Type.navigationBars())
            // Only a visible navigation bar's bottom inset is subtracted: for example, bounds 2400
            // high with a 126-pixel bar give a height of 2274.
            pair = Pair(windowMetrics.bounds.width(), if (isShow) windowMetrics.bounds.height() - insets.bottom else windowMetrics.bounds.height())
        }else{
            val metrics = DisplayMetrics()
            // Real metrics cover the whole display, so this branch keeps the navigation bar in the
            // height.
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
            pair = Pair( metrics.widthPixels,  metrics.heightPixels)
        }
        return pair
    }
}
