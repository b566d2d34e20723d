// Stand-in for the ldf calendar library (not served by any registry): a day cell view built from a layout, to be subclassed.
package com.ldf.calendar.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ldf.calendar.component.State
import com.ldf.calendar.interf.IDayRenderer
import com.ldf.calendar.model.CalendarDate

abstract class DayView(context: Context?, @JvmField protected val layoutResource: Int) : FrameLayout(context), IDayRenderer {
    var date: CalendarDate = CalendarDate()
        private set
    var state: State = State.CURRENT_MONTH
        private set
    /** The mark value of this day ("0", "1", ...), or null when the day has no mark. */
    var mark: String? = null
        private set
    val isMarked: Boolean get() = mark != null

    init {
        LayoutInflater.from(getContext()).inflate(layoutResource, this, true)
    }

    internal fun bind(date: CalendarDate, state: State, mark: String?) {
        this.date = date
        this.state = state
        this.mark = mark
        refreshContent()
    }
}
