// Stand-in for the ldf calendar library (not served by any registry): date and size helpers.
package com.ldf.calendar

import android.content.Context
import android.content.res.Resources
import java.util.Calendar

object Utils {
    @JvmStatic
    fun getYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** The current month, 1..12. */
    @JvmStatic
    fun getMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    @JvmStatic
    fun dpi2px(context: Context?, dpi: Float): Int {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return (dpi * metrics.density + 0.5f).toInt()
    }
}
