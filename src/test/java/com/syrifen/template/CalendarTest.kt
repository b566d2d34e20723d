/*
 * Robolectric tests of the bill calendar opened from the home title bar: the month pager, the day
 * marks, the list of the shown month's bills and the button that returns to today. Bills are
 * seeded for the logged-in user. The helpers read the screen as strings or colours: visible text,
 * bill dates in list order, and one day cell's mark colour. The first test also posts logout and
 * login events on LiveDataBus and expects the screen to reload for the current user.
 */
package com.syrifen.template

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ldf.calendar.component.State
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.DayView
import com.ldf.calendar.view.MonthPager
import com.syrifen.template.ui.calendar.CalendarFragment
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.ContainerActivity
import com.template.common.data.db.Bill
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.time.LocalDate

class CalendarTest : AppTest() {
    private val today = LocalDate.now()

    /**
     * Use type 2 and amount 10 are fixed; only the user, the type (0 expense, 1 income) and the
     * date vary.
     */
    private fun bill(user: Long, type: Int, date: LocalDate) =
        DBDataManager.insertBill(Bill(null, user, type, 2, 10.0, "", date.toString(), 0))

    private fun openCalendar(): ContainerActivity {
        val main = startAsNewUser()
        main.findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.performClick()
        return next(ContainerActivity::class.java).get()
    }

    /**
     * A hidden view reads as "", so a hidden today button and an empty label look the same.
     */
    private fun text(c: ContainerActivity, id: Int) = c.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /**
     * The bill dates held by the list's adapter, in display order.
     */
    private fun bills(c: ContainerActivity) =
        (c.findViewById<RecyclerView>(R.id.rvBill).adapter as BaseRecyclerAdapter<*>).datas.map { (it as Bill).billDate }

    private fun cell(c: ContainerActivity, d: LocalDate): DayView {
        val pager = c.findViewById<MonthPager>(R.id.monthPager)
        // The adapter keeps three reusable month pages, so currentItem modulo 3 picks the one on
        // screen; item 1000, for example, maps to page 1.
        val month = (c.fragment as CalendarFragment).calendarAdapter.pagers[pager.currentItem % 3]!!
        // Days from neighbouring months fill the grid edges and can carry the same date, so
        // OTHER_MONTH cells are skipped.
        return (0 until month.childCount).map { month.getChildAt(it) as DayView }
            .first { it.date == CalendarDate(d.year, d.monthValue, d.dayOfMonth) && it.state != State.OTHER_MONTH }
    }

    /**
     * The mark's fill colour, or null when the day shows no mark.
     */
    private fun mark(c: ContainerActivity, d: LocalDate) = cell(c, d).findViewById<View>(R.id.vCalendarMark)
        .let { if (it.visibility == View.VISIBLE) (it.background as GradientDrawable).color!!.defaultColor else null }

    @Test
    fun marksPagesTodayAndLogin() {
        val u = logIn("13800000001").id
        // Another day in this month: the 1st, or the 2nd when today is the 1st.
        val other = today.withDayOfMonth(if (today.dayOfMonth == 1) 2 else 1)
        bill(u, 0, today)
        bill(u, 1, other)
        bill(u, 0, today.minusMonths(1))
        bill(u, 0, today.minusYears(1))
        bill(u + 1, 0, today)
        val c = openCalendar()
        withText(c.window.decorView, "账单日历")
        assertEquals(View.GONE, c.fragment!!.requireView().findViewById<View>(R.id.titleBar).visibility)
        // Only this month's two bills, newest first; last month's, last year's and the other
        // user's bills are excluded.
        val month = listOf(today, other).sortedDescending().map { it.toString() }
        idleUntil { bills(c) == month }
        assertEquals("${today.year}年", text(c, R.id.tvYear))
        assertEquals("%02d月".format(today.monthValue), text(c, R.id.tvMonth))
        assertEquals("", text(c, R.id.tvToday))
        assertNotEquals(null, mark(c, today))
        // Expense days and income days get different colours.
        assertNotEquals(mark(c, today), mark(c, other))
        // One of days 1 to 3 that has no bill, which must show no mark.
        assertEquals(null, mark(c, today.withDayOfMonth((1..3).first { it != today.dayOfMonth && it != other.dayOfMonth })))

        // Selecting another day shows the today button but keeps the whole month in the list.
        cell(c, other).performClick()
        assertEquals("今天", text(c, R.id.tvToday))
        assertEquals(month, bills(c))
        // Paging back one month shows only that month's bill.
        c.findViewById<MonthPager>(R.id.monthPager).currentItem -= 1
        assertEquals("%02d月".format(today.minusMonths(1).monthValue), text(c, R.id.tvMonth))
        assertEquals(listOf(today.minusMonths(1).toString()), bills(c))
        c.findViewById<View>(R.id.tvToday).performClick()
        assertEquals("", text(c, R.id.tvToday))
        assertEquals(month, bills(c))

        // Logging out clears the list and the marks; logging in again restores both.
        UserManager.mUser = null
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_OUT_SUCCESS, Boolean::class.java).postValue(true)
        idleUntil { bills(c).isEmpty() }
        assertEquals(null, mark(c, today))
        UserManager.mUser = DBDataManager.getUserDataById(u)
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_SUCCESS, Boolean::class.java).postValue(true)
        idleUntil { bills(c) == month && mark(c, today) != null }
    }

    @Test
    fun monthListKeepsToItsYearAndPaddedMonth() {
        val u = logIn("13800000001").id
        for (d in listOf("${today.year}-01-15", "${today.year}-10-15", "${today.year - 1}-01-15")) bill(u, 0, LocalDate.parse(d))
        val c = openCalendar()
        // Pages back to January of this year, or zero steps when it already is January.
        c.findViewById<MonthPager>(R.id.monthPager).currentItem -= today.monthValue - 1
        idleUntil { bills(c).isNotEmpty() }
        assertEquals("01月", text(c, R.id.tvMonth))
        // October and last year's January must not match, so the month filter has to use the year
        // and the zero-padded month.
        assertEquals(listOf("${today.year}-01-15"), bills(c))
    }
}
