// Stand-in for the ldf calendar library (not served by any registry): a calendar day (month is 1-based).
package com.ldf.calendar.model

import java.io.Serializable
import java.util.Calendar

data class CalendarDate(var year: Int, var month: Int, var day: Int) : Serializable {
    /** Today. */
    constructor() : this(Calendar.getInstance())

    private constructor(c: Calendar) : this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    /** The first day of the month that lies [months] months away from this date's month. */
    fun firstOfMonth(months: Int): CalendarDate {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        c.add(Calendar.MONTH, months)
        return CalendarDate(c)
    }

    /** This date plus [days] days. */
    fun plusDays(days: Int): CalendarDate {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, day)
        c.add(Calendar.DAY_OF_MONTH, days)
        return CalendarDate(c)
    }

    override fun toString(): String = "$year-$month-$day"
}
