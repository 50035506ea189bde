/*
 * Draws the step-progress home-screen widget from the count stored under "user_step". The
 * provider's update callback passes each placed instance id to updateAppWidget. That function
 * builds a RemoteViews with the bar, percentage and step texts, adds a tap intent that opens
 * ScreenActivity, and pushes it to that one instance. The count is read fresh on each call, so
 * every redraw shows the latest stored value.
 */
package com.sq.earning.appWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.earning.R
import com.sq.earning.splash.ScreenActivity

/**
 * The step widget (res/xml/app_widget_info): every update redraws each placed instance.
 */
class TodoWidget : AppWidgetProvider() {
    /**
     * Each id is redrawn on its own; an empty array draws nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
}

// 对于更新widget，主要使用了 remoteViews.setXXX 辅助方法，实现内容的更新。
internal fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    val remoteViews = RemoteViews(context.packageName, R.layout.app_widget)

    //设置进度值和进度条总值
    val progress = (getMMKVInt("user_step") * 100 / 8000).coerceAtMost(100)
    // Progress is a percent of the 8000-step target, using integer division and capped at 100:
    // 4000 steps give 50, 79 give 0, and 12000 give 150, which is capped to 100. A bar max of 100
    // matches that scale.
    remoteViews.setProgressBar(R.id.bar_step, 100, progress, false)
    remoteViews.setTextViewText(R.id.tv_progress, progress.toString() + "%")
    //设置今天已经完成的步数
    val todayStep = "今天走了" + getMMKVInt("user_step").toString() + "步"
    //展示距离目标步数的差值
    val stepDiff = "建议每天8000步，目前还差" + (8000-getMMKVInt("user_step")).coerceAtLeast(0) + "步"
    // The remaining count is floored at 0, so 9000 steps show 0 left rather than -1000.
    remoteViews.setTextViewText(R.id.tv_today_step, todayStep)
    remoteViews.setTextViewText(R.id.tv_step_diff, stepDiff)
    remoteViews.setTextViewText(R.id.tv_confirm, "去赚钱 >")
    // 添加点击事件
    remoteViews.setOnClickPendingIntent(R.id.rl_app_widget, openAppPendingIntent(context, R.id.rl_app_widget))
    // Only this instance id receives these views.
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
}

/**
 * 设置点击打开对应的activity
 */
private fun openAppPendingIntent(context: Context, id: Int): PendingIntent {
    val intent = Intent(context, ScreenActivity::class.java)
    // Intent data counts when matching PendingIntents, so different ids give different
    // PendingIntents despite the shared request code 1.
    intent.data = Uri.parse("harvic" + ":" + id)
    // Together these flags start ScreenActivity in a new task and clear any existing task first.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // FLAG_UPDATE_CURRENT refreshes a matching PendingIntent, and FLAG_IMMUTABLE stops the holder
    // from changing the intent.
    return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
