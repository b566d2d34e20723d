// Stand-in for the ldf calendar library (not served by any registry): day tap callbacks.
package com.ldf.calendar.interf

import com.ldf.calendar.model.CalendarDate

interface OnSelectDateListener {
    /** A day of the shown month was tapped and is now selected. */
    fun onSelectDate(date: CalendarDate?)

    /** A day of the previous (-1) or next (+1) month was tapped. */
    fun onSelectOtherMonth(offset: Int)
}
