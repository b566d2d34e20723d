// Stand-in for the ldf calendar library (not served by any registry): the state of one day cell.
package com.ldf.calendar.component

enum class State {
    /** The selected day. */
    SELECT,
    /** A day of the page's month. */
    CURRENT_MONTH,
    /** A day of the previous or next month, filling the grid. */
    OTHER_MONTH
}
