// Stand-in for MPAndroidChart (not served by any registry): a bar chart drawn on a Canvas, one bar per entry.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart(context, attrs) {
    /**
     * In this stub the drag and scale flags are only stored and no touch is handled, unlike
     * MPAndroidChart, where they switch panning and zooming by touch.
     */
    var isDragEnabled: Boolean = true
    var isScaleXEnabled: Boolean = true
    var isScaleYEnabled: Boolean = true
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var data: BarData? = null

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val axisPaint = Paint().apply { color = Color.LTGRAY; strokeWidth = density }
    private var phaseY = 1f

    /** Grows the bars from zero to full height over the given time. */
    fun animateY(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener { phaseY = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSet
        if (set == null || set.entries.isEmpty()) {
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, textPaint)
            return
        }
        val entries = set.entries
        val max = entries.maxOf { it.y }.coerceAtLeast(axisLeft.axisMinimum + 1f)
        // The minimum is always axisLeft.axisMinimum, which is 0 unless set. MPAndroidChart
        // instead computes the axis minimum from the data when no custom minimum was set.
        val min = axisLeft.axisMinimum
        val xFormatter = xAxis.valueFormatter
        // Room on the left for the value axis and at the bottom for the (rotated) x labels.
        val longestLabel = entries.maxOf { textPaint.measureText(xFormatter.getFormattedValue(it.x)) }
        val angle = Math.toRadians(xAxis.labelRotationAngle.toDouble())
        val labelHeight = (longestLabel * Math.sin(angle) + textPaint.textSize * Math.cos(angle)).toFloat() + 4 * density
        val left = if (axisLeft.isEnabled) textPaint.measureText(max.toInt().toString()) + 8 * density else 4 * density
        val top = textPaint.textSize * 2
        val bottom = height - labelHeight - 4 * density
        // Rotated labels run to the right of their bar: keep room for the last one.
        val right = if (xAxis.labelRotationAngle == 0f) 4 * density else (longestLabel * Math.cos(angle)).toFloat()
        val slot = (width - left - right) / entries.size
        val scale = (bottom - top) / (max - min)

        if (axisLeft.isEnabled && axisLeft.labelCount > 1) {
            textPaint.textAlign = Paint.Align.RIGHT
            for (i in 0 until axisLeft.labelCount) {
                val v = min + (max - min) * i / (axisLeft.labelCount - 1)
                val y = bottom - (v - min) * scale
                canvas.drawText(v.toInt().toString(), left - 4 * density, y + textPaint.textSize / 3, textPaint)
            }
        }
        canvas.drawLine(left, bottom, width.toFloat(), bottom, axisPaint)

        barPaint.color = set.color
        val labelStep = if (entries.size > xAxis.labelCount && xAxis.labelCount > 0) (entries.size + xAxis.labelCount - 1) / xAxis.labelCount else 1
        entries.forEachIndexed { i, e ->
            val cx = left + slot * (i + 0.5f)
            if (xAxis.drawGridLines) canvas.drawLine(cx, top, cx, bottom, axisPaint)
            val barTop = bottom - (e.y - min).coerceAtLeast(0f) * scale * phaseY
            canvas.drawRect(cx - slot * 0.35f, barTop, cx + slot * 0.35f, bottom, barPaint)
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText(set.valueFormatter.getFormattedValue(e.y), cx, barTop - 4 * density, textPaint)
            if (xAxis.isEnabled && i % labelStep == 0) {
                canvas.save()
                canvas.translate(cx, bottom + textPaint.textSize + 2 * density)
                canvas.rotate(xAxis.labelRotationAngle)
                textPaint.textAlign = if (xAxis.labelRotationAngle == 0f) Paint.Align.CENTER else Paint.Align.LEFT
                canvas.drawText(xFormatter.getFormattedValue(e.x), 0f, 0f, textPaint)
                canvas.restore()
            }
        }
    }
}
