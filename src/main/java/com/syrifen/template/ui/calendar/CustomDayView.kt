/*
 * Draws one day cell of the calendar. On each call, refreshContent reads the cell's date, state
 * and mark from DayView and restyles the number and the mark dot. The styling cases are tried in
 * order, so a selected day wins over today, and the today ring appears only in the current month.
 */
package com.syrifen.template.ui.calendar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.ldf.calendar.component.State
import com.ldf.calendar.interf.IDayRenderer
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.DayView
import com.syrifen.template.R

/**
 * A bill calendar day: the day number, a filled circle when selected, a ring around today, and a
 * dot under days with bills (income "0" and expense "1" in different colours).
 */
class CustomDayView(context: Context?, layoutResource: Int) : DayView(context, layoutResource) {
    private val tvDay: TextView = findViewById(R.id.tvCalendarDay)
    private val vMark: View = findViewById(R.id.vCalendarMark)
    /**
     * Fixed when the cell is built and never refreshed, so isToday keeps comparing against that
     * value.
     */
    private val today = CalendarDate()

    override fun refreshContent() {
        val density = resources.displayMetrics.density
        val isToday = date == today
        tvDay.text = date.day.toString()
        tvDay.typeface = if (isToday) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        when {
            state == State.SELECT -> {
                tvDay.setTextColor(WHITE)
                tvDay.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(PURPLE) }
            }
            isToday && state == State.CURRENT_MONTH -> {
                tvDay.setTextColor(PURPLE)
                // The ring is 1 dp rounded to whole pixels: at density 2.75, (2.75 + 0.5).toInt()
                // gives 3 px.
                tvDay.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setStroke((density + 0.5f).toInt(), PURPLE) }
            }
            else -> {
                tvDay.setTextColor(if (state == State.OTHER_MONTH) GREY else DARK)
                // Cleared because an earlier call may have left the selected or today shape on
                // this cell.
                tvDay.background = null
            }
        }
        // Days of the neighbouring months show no mark.
        if (isMarked && state != State.OTHER_MONTH) {
            vMark.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (mark == "0") INCOME else EXPENSE)
            }
            vMark.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the dot's space, so day numbers line up whether or not a day is
            // marked.
            vMark.visibility = View.INVISIBLE
        }
    }

    override fun copy(): IDayRenderer = CustomDayView(context, layoutResource)

    private companion object {
        // The literals are Long; toInt() keeps the low 32 bits, which gives an ARGB Int with full
        // alpha.
        const val PURPLE = 0xFF673AB7.toInt()
        const val WHITE = 0xFFFFFFFF.toInt()
        const val DARK = 0xFF333333.toInt()
        const val GREY = 0xFFBBBBBB.toInt()
        const val INCOME = 0xFF43A047.toInt()
        const val EXPENSE = 0xFFE53935.toInt()
    }
}
