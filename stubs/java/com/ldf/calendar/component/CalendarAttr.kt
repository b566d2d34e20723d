// Stand-in for the ldf calendar library (not served by any registry): calendar layout options.
package com.ldf.calendar.component

class CalendarAttr {
    enum class CalendarType { MONTH }

    /** The first column of the month grid. */
    enum class WeekArrayType { Sunday, Monday }
}
