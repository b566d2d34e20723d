// Stand-in for the ldf calendar library (not served by any registry): a ViewPager of month pages, one month per page.
package com.ldf.calendar.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MonthPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    companion object {
        /** The page that shows the current month at start; earlier pages are earlier months. */
        const val CURRENT_DAY_INDEX = 1000
    }

    /** Same callbacks as ViewPager's, reachable through this class's name. */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener

    private var viewHeight = 0

    /** Fixes the pager's height in pixels. */
    fun setViewHeight(height: Int) {
        viewHeight = height
        requestLayout()
    }

    /** Moves [offset] months from the current page. */
    fun selectOtherMonth(offset: Int) {
        currentItem += offset
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (viewHeight > 0) MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
