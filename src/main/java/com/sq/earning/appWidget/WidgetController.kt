package com.sq.earning.appWidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

object WidgetController {

    private val TAG = javaClass.simpleName

    //更新widget
    fun update(context: Context) {
        val intent = Intent(context, TodoWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // 构造bundle信息，方便widget找到自身
        val bundle = Bundle()
        // With no placed instances this array is empty, and onUpdate then redraws nothing.
        bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, getAppWidgetIds(context))
        intent.putExtras(bundle)
        context.sendBroadcast(intent)
    }

    /**
     * 添加 widget 到桌面，只支持 Android8.0+
     */
    fun addToMainScreen(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val myProvider = ComponentName(context, TodoWidget::class.java)

        // An already placed instance, even one, blocks a second pin request.
        if (getAppWidgetIds(context).isNotEmpty()) {
            return
        }

        // If the launcher cannot pin widgets, the request is skipped and the caller is not told.
        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            appWidgetManager.requestPinAppWidget(myProvider, null, null)
        }
    }

    //获取当前添加的widget实例，可能存在多个相同的widget
    fun getAppWidgetIds(context: Context): IntArray {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, TodoWidget::class.java))
    }

}
