package com.sq.earning.appWidget

import android.appwidget.AppWidgetManager
import android.widget.ProgressBar
import android.widget.TextView
import com.sq.common_module.common.utils.kt.saveMMKVInt
import com.sq.earning.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TodoWidgetTest {
    @Test
    fun placedWidgetShowsStepsAndRedrawsOnControllerUpdate() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds the provider and runs its update, so the first render can be read
        // straight away.
        val id = widgets.createWidget(TodoWidget::class.java, R.layout.app_widget)
        fun text(viewId: Int) = widgets.getViewFor(id).findViewById<TextView>(viewId).text.toString()
        assertEquals("今天走了0步", text(R.id.tv_today_step))

        // The broadcast reaches the manifest-registered provider, which redraws every placed id.
        saveMMKVInt(3000, "user_step")
        WidgetController.update(app)
        // Lets the broadcast sent by update reach the provider and redraw the widget.
        ShadowLooper.idleMainLooper()
        assertEquals("今天走了3000步", text(R.id.tv_today_step))
        // The shortfall is 8000 minus 3000.
        assertEquals("建议每天8000步，目前还差5000步", text(R.id.tv_step_diff))
        // Bar and label show the share of the 8000-step goal.
        assertEquals("37%", text(R.id.tv_progress))
        assertEquals(37, widgets.getViewFor(id).findViewById<ProgressBar>(R.id.bar_step).progress)
    }
}
