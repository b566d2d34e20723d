/*
 * Robolectric tests of the statistics screen. Bills are inserted through DBDataManager for a user
 * from logIn, and the "统计" tab then opens StatisticsFragment, whose period pages are child
 * fragments of a ViewPager2. Checks wait with idleUntil until the UI shows the expected text and
 * then assert it, so data loaded after layout still passes. The first test follows a year row into
 * its bill list and a bill's detail, deletes the bill and checks the totals and labels. The second
 * checks that pull-to-refresh and the BILL_CREATE_SUCCESS bus event reload the totals.
 */
package com.syrifen.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.syrifen.template.ui.statistics.StatisticsFragment
import com.template.common.base.ContainerActivity
import com.template.common.data.db.Bill
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class StatisticsTest : AppTest() {
    private val today = LocalDate.now()

    /**
     * In the assertions below, type 0 bills count toward the 支出 totals and type 1 bills toward 收入.
     * The date defaults to today.
     */
    private fun bill(user: Long, type: Int, use: Int, n: Double, date: LocalDate = today) =
        DBDataManager.insertBill(Bill(null, user, type, use, n, "", date.toString(), 0))

    private fun openStatistics(): StatisticsFragment {
        val main = startAsNewUser()
        withText(main.window.decorView, "统计").performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is StatisticsFragment } }
        return main.supportFragmentManager.fragments.first { it is StatisticsFragment } as StatisticsFragment
    }

    private fun page(st: StatisticsFragment, tab: Int): View {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so tab 0 is "f0". The
        // wait lasts until that fragment has a view.
        idleUntil { st.childFragmentManager.findFragmentByTag("f$tab")?.view != null }
        return st.childFragmentManager.findFragmentByTag("f$tab")!!.requireView()
    }

    private fun expect(text: String, view: () -> TextView) {
        // A failed wait is swallowed, so the assertEquals below reports the expected and actual
        // text instead of the wait's own error.
        runCatching { idleUntil { view().text.toString() == text } }
        assertEquals(text, view().text.toString())
    }

    /**
     * findViewByPosition gives null for a row that is not laid out, so the !! fails the test
     * there.
     */
    private fun row(page: View, i: Int) = page.findViewById<RecyclerView>(R.id.rvStatistics).layoutManager!!.findViewByPosition(i)!!

    private fun row(page: View, i: Int, id: Int) = row(page, i).findViewById<TextView>(id)

    @Test
    fun typesAndPeriodsThenRowBillsAndDeleteInDetail() {
        val u = logIn("13800000001").id
        bill(u, 0, 2, 25.0)
        bill(u, 0, 4, 75.0)
        bill(u, 0, 4, 1000.0, today.plusDays(1))
        bill(u, 1, 1, 50.0)
        bill(u + 1, 0, 2, 300.0)
        val st = openStatistics()
        val week = page(st, 0)
        // Worked total: 25 + 75 = 100. The 1000 dated tomorrow and the 300 of user u + 1 are left
        // out.
        expect("周总支出: 100") { week.findViewById(R.id.tvBillSum) }
        assertEquals(15, week.findViewById<RecyclerView>(R.id.rvStatistics).adapter!!.itemCount)
        // Row 4 holds the one use-4 bill of today, which is 75 of the 100 week total, hence 75%.
        assertEquals("1笔(75)", row(week, 4, R.id.tvBillSum).text)
        assertEquals("75%", row(week, 4, R.id.tvRate).text)
        assertEquals("0%", row(week, 0, R.id.tvRate).text)
        assertEquals(75f, week.findViewById<BarChart>(R.id.barChart).data!!.dataSet.entries[4].y)

        withText(st.requireView(), "支出统计").performClick()
        withText(st.requireActivity().window.decorView, "收入").performClick()
        expect("周总收入: 50") { week.findViewById(R.id.tvBillSum) }
        (withText(st.requireView(), "年").parent as View).performClick()
        // The click above goes to the parent of the "年" label. Page 2 is then the year page.
        val year = page(st, 2)
        expect("年总收入: 50") { year.findViewById(R.id.tvBillSum) }
        assertEquals("收入统计", st.requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text)
        assertEquals("收入占比", year.findViewById<TextView>(R.id.tvBillTab).text)
        assertEquals(5, year.findViewById<BarChart>(R.id.barChart).data!!.dataSet.entries.size)
        // The one income bill (use 1) fills row 1 at 100%.
        assertEquals("100%", row(year, 1, R.id.tvRate).text)

        row(year, 1).performClick()
        val list = next(ContainerActivity::class.java).get()
        withText(list.window.decorView, "年奖金收入")
        val bills = list.findViewById<RecyclerView>(com.template.common.common.R.id.recyclerView)
        assertEquals(1, bills.adapter!!.itemCount)
        bills.getChildAt(0).performClick()
        val detail = next(ContainerActivity::class.java).get()
        withText(detail.window.decorView, "删除").performClick()
        idleUntil { detail.findViewById<View>(R.id.btnOk) != null }
        detail.findViewById<View>(R.id.btnOk).performClick()
        idleUntil { detail.isFinishing }
        // After the delete, the list's only child is the "暂无数据" text. The year page must then drop
        // to 0 and show no stale "1笔(50)" label.
        expect("暂无数据") { bills.getChildAt(0) as TextView }
        expect("年总收入: 0") { year.findViewById(R.id.tvBillSum) }
        assertTrue("stale count label", ArrayList<View>().also { year.findViewsWithText(it, "1笔(50)", View.FIND_VIEWS_WITH_TEXT) }.isEmpty())
    }

    @Test
    fun pullRefreshEndsLoggedOutAndPullOrCreateReloads() {
        val week = page(openStatistics(), 0)
        val refresh = week.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // This runs before logIn. After 3000 ms the refresh must have ended back in
        // RefreshState.None.
        refresh.autoRefresh()
        advance(3000)
        assertEquals(RefreshState.None, refresh.state)
        val u = logIn("13800000001").id
        bill(u, 0, 3, 10.0)
        refresh.autoRefresh()
        expect("周总支出: 10") { week.findViewById(R.id.tvBillSum) }
        bill(u, 0, 3, 5.0)
        // There is no refresh here: posting true on BILL_CREATE_SUCCESS alone must make the page
        // reload to 10 + 5 = 15.
        LiveDataBus.get().with(LiveDataBusKeys.BILL_CREATE_SUCCESS, Boolean::class.java).postValue(true)
        expect("周总支出: 15") { week.findViewById(R.id.tvBillSum) }
    }
}
