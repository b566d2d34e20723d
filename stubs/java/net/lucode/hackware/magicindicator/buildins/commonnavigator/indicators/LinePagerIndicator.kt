// Stand-in for MagicIndicator (not served by any registry): a line under the selected tab that follows page scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    /**
     * Only modes 0 and 2 exist here, so any other value, including MagicIndicator's
     * MODE_WRAP_CONTENT (1), draws edge to edge like MODE_MATCH_EDGE.
     */
    companion object {
        /** The line spans the whole title. */
        const val MODE_MATCH_EDGE = 0
        /** The line is lineWidth wide, centred under the title. */
        const val MODE_EXACTLY = 2
    }

    var mode = MODE_MATCH_EDGE
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    var lineWidth = 0f
    private val lineHeight = 3 * resources.displayMetrics.density
    private var colors = intArrayOf(0xFF000000.toInt())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bounds: List<IntArray> = emptyList()
    private var position = 0
    private var offset = 0f

    fun setColors(vararg colors: Int) {
        if (colors.isNotEmpty()) this.colors = colors
        invalidate()
    }

    override fun onPositionDataProvide(titleBounds: List<IntArray>) {
        bounds = titleBounds
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        onPageScrolled(position, 0f, 0)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    private fun lineLeft(i: Int): Float = if (mode == MODE_EXACTLY) (bounds[i][0] + bounds[i][1] - lineWidth) / 2 else bounds[i][0].toFloat()

    private fun lineRight(i: Int): Float = if (mode == MODE_EXACTLY) (bounds[i][0] + bounds[i][1] + lineWidth) / 2 else bounds[i][1].toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bounds.isEmpty()) return
        val cur = position.coerceIn(0, bounds.size - 1)
        val next = (cur + 1).coerceAtMost(bounds.size - 1)
        // The left edge follows startInterpolator and the right edge endInterpolator, so the line stretches while moving.
        val l = lineLeft(cur) + (lineLeft(next) - lineLeft(cur)) * startInterpolator.getInterpolation(offset)
        val r = lineRight(cur) + (lineRight(next) - lineRight(cur)) * endInterpolator.getInterpolation(offset)
        // The colour jumps from one tab to the next here, whereas MagicIndicator blends the
        // current and next colours by the scroll offset.
        paint.color = colors[cur % colors.size]
        canvas.drawRoundRect(l, height - lineHeight, r, height.toFloat(), lineHeight / 2, lineHeight / 2, paint)
    }
}
