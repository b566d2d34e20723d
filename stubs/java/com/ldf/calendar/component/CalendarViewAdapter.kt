// Stand-in for the ldf calendar library (not served by any registry): the MonthPager's adapter, one month per page.
package com.ldf.calendar.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ldf.calendar.interf.IDayRenderer
import com.ldf.calendar.interf.OnSelectDateListener
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.DayView
import com.ldf.calendar.view.MonthPager
import com.ldf.calendar.view.MonthView

@Suppress("UNUSED_PARAMETER")
class CalendarViewAdapter(
    context: Context?,
    private val onSelectDateListener: OnSelectDateListener,
    calendarType: CalendarAttr.CalendarType,
    private val weekArrayType: CalendarAttr.WeekArrayType,
    private val dayRenderer: IDayRenderer
) : PagerAdapter() {
    /** The live month pages, by page position % size; a slot is null while its page is not instantiated. */
    val pagers: ArrayList<MonthView?> = arrayListOf(null, null, null)
    private var selected = CalendarDate()
    // The page at anchorPosition shows anchorDate's month; the others are counted from it.
    private var anchorDate = CalendarDate()
    private var anchorPosition = MonthPager.CURRENT_DAY_INDEX
    private var currentPosition = MonthPager.CURRENT_DAY_INDEX
    private var marks: Map<String, String> = emptyMap()
    private var onCalendarTypeChanged: (CalendarAttr.CalendarType) -> Unit = {}

    override fun getCount(): Int = Int.MAX_VALUE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = MonthView(container.context, dayRenderer, weekArrayType, ::onDayClick)
        page.position = position
        pagers[position % pagers.size] = page
        refresh(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        if (pagers[position % pagers.size] === obj) pagers[position % pagers.size] = null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        currentPosition = position
    }

    /** Re-seeds the pages: the current page shows [date]'s month, with [date] selected. */
    fun notifyDataChanged(date: CalendarDate) {
        selected = date
        anchorDate = date
        anchorPosition = currentPosition
        refreshAll()
    }

    /** Marks keyed by "y-M-d"; the value tells the kind of mark. Replaces the previous marks. */
    fun setMarkData(data: Map<String, String>) {
        marks = HashMap(data)
        refreshAll()
    }

    /** Only the month view exists here, so the listener is kept but never called. */
    fun setOnCalendarTypeChangedListener(listener: (CalendarAttr.CalendarType) -> Unit) {
        onCalendarTypeChanged = listener
    }

    private fun refreshAll() {
        for (page in pagers) if (page != null) refresh(page)
    }

    private fun refresh(page: MonthView) {
        page.show(anchorDate.firstOfMonth(page.position - anchorPosition), selected, marks)
    }

    private fun onDayClick(page: MonthView, cell: DayView) {
        val date = cell.date
        if (cell.state == State.OTHER_MONTH) {
            val seed = page.seedDate
            onSelectDateListener.onSelectOtherMonth(if (date.year * 12 + date.month < seed.year * 12 + seed.month) -1 else 1)
        } else {
            selected = date
            refreshAll()
            onSelectDateListener.onSelectDate(date)
        }
    }
}
