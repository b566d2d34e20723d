// Stand-in for the ldf calendar library (not served by any registry): one month page, a 5x7 or 6x7 grid of day cells.
package com.ldf.calendar.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ldf.calendar.component.CalendarAttr
import com.ldf.calendar.component.State
import com.ldf.calendar.interf.IDayRenderer
import com.ldf.calendar.model.CalendarDate
import java.util.Calendar

class MonthView internal constructor(
    context: Context,
    renderer: IDayRenderer,
    private val weekArrayType: CalendarAttr.WeekArrayType,
    private val onDayClick: (MonthView, DayView) -> Unit
) : ViewGroup(context) {
    /** The page's month: the selected day if it lies in this month, else the month's first day. */
    var seedDate: CalendarDate = CalendarDate().firstOfMonth(0)
        private set
    internal var position = 0
    private var rows = 6
    private val cells = List(42) { renderer.copy() as DayView }

    init {
        for (cell in cells) {
            cell.setOnClickListener { onDayClick(this, cell) }
            addView(cell)
        }
    }

    /** Lays out the month [first] (its first day), with [selected] highlighted and marks keyed "y-M-d". */
    internal fun show(first: CalendarDate, selected: CalendarDate, marks: Map<String, String>) {
        val c = Calendar.getInstance()
        c.clear()
        c.set(first.year, first.month - 1, 1)
        val dayOfWeek = c.get(Calendar.DAY_OF_WEEK) // Sunday = 1
        val lead = if (weekArrayType == CalendarAttr.WeekArrayType.Monday) (dayOfWeek + 5) % 7 else dayOfWeek - 1
        val days = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        rows = if (lead + days > 35) 6 else 5
        val inMonth = selected.year == first.year && selected.month == first.month
        seedDate = if (inMonth) selected.copy() else first
        cells.forEachIndexed { i, cell ->
            cell.visibility = if (i < rows * 7) View.VISIBLE else View.GONE
            val date = first.plusDays(i - lead)
            val state = when {
                date.year != first.year || date.month != first.month -> State.OTHER_MONTH
                date == selected -> State.SELECT
                else -> State.CURRENT_MONTH
            }
            cell.bind(date, state, marks[date.toString()])
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val cw = MeasureSpec.makeMeasureSpec(w / 7, MeasureSpec.EXACTLY)
        val ch = MeasureSpec.makeMeasureSpec(h / rows, MeasureSpec.EXACTLY)
        for (cell in cells) if (cell.visibility != View.GONE) cell.measure(cw, ch)
        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cw = (r - l) / 7
        val ch = (b - t) / rows
        cells.forEachIndexed { i, cell ->
            if (cell.visibility != View.GONE) {
                val x = (i % 7) * cw
                val y = (i / 7) * ch
                cell.layout(x, y, x + cw, y + ch)
            }
        }
    }
}
