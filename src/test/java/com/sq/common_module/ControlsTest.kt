/*
 * Exercises the shared widgets under Robolectric: the rounded progress bar's animation with pause
 * and resume, the weather index chart's value-to-y mapping and drawing, and the RecyclerView
 * divider extensions. It also covers the custom tab item's XML attributes and selection colours,
 * and the two loading dialogs. Drawing is checked through RecordingCanvas, which overrides three
 * Canvas draw calls to record what a view draws. Animations are driven by pausing the
 * Choreographer before each test and advancing the main looper in 10 ms steps with idle, so frame
 * timing follows the test clock.
 */
package com.sq.common_module

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sq.common_module.common.utils.kt.bindDivider
import com.sq.common_module.common.utils.kt.bindDividerFL
import com.sq.common_module.common.widget.CustomTabItem
import com.sq.common_module.common.widget.DrawLoadingDialog
import com.sq.common_module.common.widget.LoadingDialog
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar
import com.sq.earning.WeatherIndexChartView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The common controls. */
@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Records what a view draws. */
    private class RecordingCanvas : Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
        // Each drawRect is kept as its bounds truncated to Int, paired with the paint colour, so a
        // test can filter by colour.
        val rects = mutableListOf<Pair<Rect, Int>>()
        // Only the style and stroke width of each path's paint are kept, not the path's geometry.
        val paths = mutableListOf<Pair<Paint.Style, Float>>()
        // Only the centre y of each circle is kept.
        val circles = mutableListOf<Float>()
        override fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Paint) {
            rects += Rect(l.toInt(), t.toInt(), r.toInt(), b.toInt()) to paint.color
        }
        override fun drawPath(path: Path, paint: Paint) {
            paths += paint.style to paint.strokeWidth
        }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            circles += cy
        }
    }

    @Before
    fun pauseFrames() {
        // Animation frames follow the test clock.
        ShadowChoreographer.setPaused(true)
    }

    /** Runs the main looper in 10 ms steps, one animation frame each. */
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }

    @Test
    fun progressBarAnimatesPausesAndResumes() {
        val bar = RoundCornerProgressBar(context)
        var ended = false
        bar.setSmoothProgress(1f, 1000, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ended = true
            }
        })
        // Halfway through the 1000 ms run, the progress must be strictly between 0 and 1.
        idle(500)
        val mid = bar.progress
        assertTrue(mid > 0f && mid < 1f)
        // While paused, 2000 ms of frames must neither move the progress nor fire the end
        // listener.
        bar.pauseAnimator()
        idle(2000)
        assertEquals(mid, bar.progress, 0f)
        assertFalse(ended)
        // After resume, 1000 ms covers the roughly 500 ms left, so the progress must reach exactly
        // 1 and the listener must fire.
        bar.resumeAnimator()
        idle(1000)
        assertEquals(1f, bar.progress, 0f)
        assertTrue(ended)
    }

    @Test
    fun weatherChartMapsValuesAndDrawsAfterSetData() {
        // The expected numbers fit the arguments as value, max, min, top y and bottom y. Value 1
        // at the minimum maps to the bottom, 54; value 5, halfway from 1 to 9, maps to 54 − 0.5 ×
        // (54 − 12) = 33; and with max equal to min, the value maps to the midpoint of 10 and 50,
        // which is 30.
        assertEquals(54f, WeatherIndexChartView.getStartY(1f, 9f, 1f, 12f, 54f), 0f)
        assertEquals(33f, WeatherIndexChartView.getStartY(5f, 9f, 1f, 12f, 54f), 0f)
        assertEquals(30f, WeatherIndexChartView.getStartY(4f, 4f, 4f, 10f, 50f), 0f)

        val chart = WeatherIndexChartView(context)
        chart.layout(0, 0, 100, 100)
        // Before setData nothing is drawn as a path or a circle, even though the view is laid out.
        val before = RecordingCanvas()
        chart.draw(before)
        assertTrue(before.paths.isEmpty() && before.circles.isEmpty())

        chart.setData(0f, 10f, 10f, 0f, 10f, 90f, true, 3, 5, 2, Color.BLUE, Color.WHITE, Color.WHITE, false)
        val canvas = RecordingCanvas()
        chart.draw(canvas)
        // The curve is a line of the given width, not a filled region.
        assertEquals(listOf(Paint.Style.STROKE to 2f), canvas.paths)
        // Two circles are expected, both centred at y 10.
        assertEquals(listOf(10f, 10f), canvas.circles)
    }

    @Test
    fun recyclerDividersOffsetAndDraw() {
        // Three rows 20 px tall fit inside the 500 px list, so all three are laid out and can be
        // read by child index.
        val rv = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20)
                    }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 3
            }
        }
        // bindDivider takes its size in dp, so the expected height in px is 10 times the density,
        // truncated to Int.
        val size = (10 * context.resources.displayMetrics.density).toInt()
        rv.bindDivider(10, Color.RED)
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 100, 500)
        val lm = rv.layoutManager!!
        // Dividers go below every row except the last, and none goes above the first row.
        assertEquals(listOf(size, size, 0), (0..2).map { lm.getBottomDecorationHeight(rv.getChildAt(it)) })
        assertEquals(0, lm.getTopDecorationHeight(rv.getChildAt(0)))
        val canvas = RecordingCanvas()
        rv.draw(canvas)
        // Row 0 ends at y 20, so the first red divider spans 20 to 20 + size. Row 1 is pushed down
        // by that divider, so the second red divider starts at 40 + size. Filtering by red ignores
        // any other rects the list draws.
        assertEquals(listOf(Rect(0, 20, 100, 20 + size) to Color.RED, Rect(0, 40 + size, 100, 40 + 2 * size) to Color.RED),
            canvas.rects.filter { it.second == Color.RED })

        // First and last dividers as well.
        val fl = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = rv.adapter }
        // bindDividerFL adds a divider above the first row and below the last as well; it reuses
        // the same adapter.
        fl.bindDividerFL(10)
        fl.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        fl.layout(0, 0, 100, 500)
        assertEquals(size, fl.layoutManager!!.getTopDecorationHeight(fl.getChildAt(0)))
        assertEquals(size, fl.layoutManager!!.getBottomDecorationHeight(fl.getChildAt(2)))
    }

    @Test
    fun customTabItemShowsXmlAttributesAndSelectionColours() {
        // Robolectric builds the attribute set as if it were inflated from XML: an icon, a text,
        // and selected and unselected text colours.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.tab_icon, "@drawable/ic_placeholder")
            .addAttribute(R.attr.tab_text, "首页")
            .addAttribute(R.attr.tab_text_color, "#FF0000")
            .addAttribute(R.attr.tab_text_un_color, "#999999")
            .build()
        val tab = CustomTabItem(context, attrs)
        val text = tab.findViewById<TextView>(R.id.tv_tab)
        assertNotNull(tab.findViewById<ImageView>(R.id.img_tab).drawable)
        assertEquals("首页", text.text.toString())
        // Selection switches the text between the tab_text_color and tab_text_un_color values.
        tab.setCustomSelected(true)
        assertEquals(Color.RED, text.currentTextColor)
        tab.setCustomSelected(false)
        assertEquals(0xFF999999.toInt(), text.currentTextColor)

        // No selected colour in XML: the caller's pair makes a gradient.
        val plain = CustomTabItem(context, Robolectric.buildAttributeSet().build())
        plain.setCustomSelected(true, Color.RED to Color.BLUE)
        assertTrue(plain.findViewById<TextView>(R.id.tv_tab).paint.shader is LinearGradient)
    }

    @Test
    fun loadingDialogsShowAndDismiss() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val loading = LoadingDialog(activity)
        // LoadingDialog shows itself on construction. After dismissDialog, its nullable
        // isShowing() returns null rather than false, and the test pins that.
        assertEquals(true, loading.isShowing())
        loading.dismissDialog()
        assertNull(loading.isShowing())

        // DrawLoadingDialog is only constructed and not kept. The test finds it as ShadowDialog's
        // latest dialog and checks that it is showing and holds the loading view.
        DrawLoadingDialog(activity)
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertNotNull(shown.findViewById<View>(R.id.loading))
    }
}
