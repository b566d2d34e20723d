// Stand-in for the ldf calendar library (not served by any registry): renders one day cell; each cell uses its own copy.
package com.ldf.calendar.interf

interface IDayRenderer {
    /** Shows the cell's current date, state and mark. */
    fun refreshContent()

    /** A new renderer of the same kind, for another cell. */
    fun copy(): IDayRenderer
}
