/*
 * Draws one segment of a line chart: a two-tone dot at the horizontal center for the current value
 * and, unless the point is final, a smooth curve from that dot to the right edge at the height of
 * the next value. setData stores the values and styling, copies colors and stroke width into the
 * three paints, sets the ready flag, and asks for a new layout and a redraw. onDraw draws nothing
 * until setData has run once. Both the dot and the curve get their y positions from getStartY, so
 * larger values sit higher.
 */
package com.sq.earning

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class WeatherIndexChartView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : View(context, attr) {

    companion object {
        /**
         * Maps value linearly into the vertical band, with maxValue at startEnableY and minValue
         * at endEnableY. For example, value 3 with range 1..9 and band 12..54 gives 12 + 42 * 6 /
         * 8 = 43.5. When max equals min, it returns the band midpoint, which avoids a division by
         * zero.
         */
        fun getStartY(
            value: Float,
            maxValue: Float,
            minValue: Float,
            startEnableY: Float,
            endEnableY: Float
        ): Float {
            return if (maxValue != minValue) {
                startEnableY + (endEnableY - startEnableY) * (maxValue - value) / (maxValue - minValue)
            } else {
                (startEnableY + endEnableY) / 2
            }
        }
    }

    private var init = false
    private var minValue = 1f
    private var maxValue = 9f
    private var currentValue = 1f
    private var nextValue: Float? = 9f
    private var startEnableY = SizeUtils.dp2px(12f).toFloat()
    private var endEnableY = SizeUtils.dp2px(54f).toFloat()
    private var needDrawCircle: Boolean = true
    private var circleCenterRadius: Int = SizeUtils.dp2px(3f)
    private var circleOutRadius: Int = SizeUtils.dp2px(5f)
    private var lineWidth: Int = SizeUtils.dp2px(2f)
    private var circleCenterColor: Int = Color.parseColor("#82B9FF")
    private var circleOutColor: Int = Color.parseColor("#FFFFFF")
    private var lineColor: Int = Color.parseColor("#FFFFFF")
    private var isFinal: Boolean = false

    private var circleCenterPaint: Paint? = Paint()
    private var circleOutPaint: Paint? = Paint()
    private var linePaint: Paint? = Paint().apply { style = Paint.Style.STROKE }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ready flag is set only by setData, so the defaults above are never drawn.
        if (!init) {
            return
        }
        val width = width

        val startX = width / 2f
        val startY = getStartY(currentValue, maxValue, minValue, startEnableY, endEnableY)

        // The curve is skipped for the final point. It runs from the center to the right edge, so
        // it covers only the right half of the view.
        if (!isFinal && nextValue != null) {
            val nextY = getStartY(nextValue!!, maxValue, minValue, startEnableY, endEnableY)
            // 从(startX, startY)到(width, nextY)画一条两端水平的三次贝塞尔曲线

            val start = Point()
            val end = Point()
            // The conversion to Int truncates both endpoints to whole pixels before the curve is
            // built.
            start.y = startY.toInt()
            start.x = startX.toInt()

            end.y = nextY.toInt()
            end.x = width

            // Both control points share the midpoint x, and each takes the y of its own end. For
            // example, start (50,43) and end (100,12) give controls (75,43) and (75,12).
            val controlX = (start.x + end.x) / 2

            val startControl = Point()
            val endControl = Point()
            startControl.y = start.y
            startControl.x = controlX

            endControl.y = end.y
            endControl.x = controlX

            val path = Path()

            path.moveTo(start.x.toFloat(), start.y.toFloat())

            path.cubicTo(
                startControl.x.toFloat(),
                startControl.y.toFloat(),
                endControl.x.toFloat(),
                endControl.y.toFloat(),
                end.x.toFloat(),
                end.y.toFloat()
            )

            linePaint?.let {
                canvas.drawPath(path, it)
            }
        }
        // With needDrawCircle false, only the curve is drawn.
        if (!needDrawCircle) {
            return
        }
        // The outer circle is painted first so the smaller center circle covers its middle,
        // leaving a ring circleOutRadius minus circleCenterRadius wide.
        circleOutPaint?.let {
            canvas.drawCircle(startX, startY, circleOutRadius.toFloat(), it)
        }

        circleCenterPaint?.let {
            canvas.drawCircle(startX, startY, circleCenterRadius.toFloat(), it)
        }
    }

    fun setData(
        minValue: Float,
        maxValue: Float,
        currentValue: Float,
        nextValue: Float,
        startEnableY: Float,
        endEnableY: Float,
        needDrawCircle: Boolean,
        circleCenterRadius: Int,
        circleOutRadius: Int,
        lineWidth: Int,
        circleCenterColor: Int,
        circleOutColor: Int,
        lineColor: Int,
        isFinal: Boolean
    ) {

        init = true

        this.minValue = minValue
        this.maxValue = maxValue
        this.currentValue = currentValue
        this.nextValue = nextValue
        this.startEnableY = startEnableY
        this.endEnableY = endEnableY
        this.needDrawCircle = needDrawCircle
        this.circleCenterRadius = circleCenterRadius
        this.circleOutRadius = circleOutRadius
        this.lineWidth = lineWidth
        this.circleCenterColor = circleCenterColor
        this.circleOutColor = circleOutColor
        this.lineColor = lineColor
        this.isFinal = isFinal
        // The paints are updated here because onDraw reads colors and stroke width only from them,
        // not from the fields.
        circleCenterPaint?.color = circleCenterColor
        circleOutPaint?.color = circleOutColor
        linePaint?.color = lineColor
        linePaint?.strokeWidth = lineWidth.toFloat()
        // invalidate triggers onDraw with the new values.
        requestLayout()
        invalidate()
    }
}
