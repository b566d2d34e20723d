/*
 * Plain JUnit checks of the date-period starts and of share rounding, run without Robolectric.
 */
package com.syrifen.template

import com.syrifen.template.ext.rateScale
import com.template.common.utils.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

class RulesTest {

    @Test
    fun periodsStartOnMondayFirstOfMonthAndNewYearWhateverTheLocale() {
        val today = LocalDate.now()
        // The default locale is global to the JVM, so it is restored in finally even when an
        // assertion fails.
        val saved = Locale.getDefault()
        try {
            // Weeks starting on Sunday, Saturday and Friday: a wrong Monday shows on some weekdays.
            for (locale in listOf(Locale.US, Locale("ar", "EG"), Locale("dv", "MV"))) {
                Locale.setDefault(locale)
                // LocalDate.with(MONDAY) gives the ISO Monday of this week whatever the locale.
                assertEquals("$locale", today.with(DayOfWeek.MONDAY).toString(), DateUtils.getWeekStart())
            }
        } finally {
            Locale.setDefault(saved)
        }
        assertEquals(today.withDayOfMonth(1).toString(), DateUtils.getMonthStart())
        assertEquals("${today.year}-01-01", DateUtils.getYearStart())
    }

    @Test
    fun shareRoundsAnyFractionUpButNotTheDivisionNoise() {
        // 25 / 200 * 100 = 12.5, which rounds up to 13.
        assertEquals("13", rateScale(25.0 / 200 * 100))
        // 7.0 / 100 * 100 is 7.000000000000001 in doubles, and it must still give 7, not 8.
        assertEquals("7", rateScale(7.0 / 100 * 100))
    }
}
