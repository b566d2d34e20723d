/*
 * Robolectric tests that drive the bill screens the way a user would: the home list and its
 * totals, the create screen's two tabs, the month popup, and the bill detail with its delete
 * confirmation. Each test seeds users or bills through DBDataManager, starts the main screen
 * through the AppTest helpers and clicks views. It then checks both the screen and the rows
 * GreenDao stored. The private helpers read the screen back as plain strings, so assertions
 * compare lists such as "date type amount" rows or the three totals. Much of the UI updates after
 * a delay, so the checks wait with idleUntil or advance before reading views.
 */
package com.syrifen.template

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.syrifen.template.adapter.BillAdapter
import com.syrifen.template.ui.bill.CreateBillActivity
import com.template.common.base.ContainerActivity
import com.template.common.data.db.Bill
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.manager.DatabaseManager
import com.template.user.activity.LoginActivity
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BillsTest : AppTest() {

    /**
     * A getter, so each access asks DatabaseManager for the session it holds at that moment rather
     * than one captured when the test object is built.
     */
    private val bills get() = DatabaseManager.getGreenDaoSession().billDao
    /**
     * Uses the same yyyy-MM-dd text that the date field shows and bills store, so it compares
     * directly with billDate and the home rows.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
    /**
     * The first seven characters, the yyyy-MM prefix; tests append a day such as "-02" to place
     * bills in the current month.
     */
    private val ym = today.take(7)

    /**
     * Stores a bill with a null id so the database assigns one, with an empty remark and a zero
     * last field. It returns the same object so a test can later load it by id. In these tests
     * type 0 shows as an expense with "-" and type 1 as income with "+".
     */
    private fun bill(user: User, type: Int, use: Int, n: Double, date: String) =
        Bill(null, user.id, type, use, n, "", date, 0L).also { DBDataManager.insertBill(it) }

    /**
     * Income, outlay and settlement as displayed, in that order; they read "--" with no user and
     * "0" for a user without bills.
     */
    private fun totals(a: Activity) = listOf(R.id.tvIncome, R.id.tvOutlay, R.id.tvSettlement).map { a.findViewById<TextView>(it).text.toString() }

    /** The home rows as shown: "date type amount", the date only where it is visible. */
    private fun rows(a: Activity): List<String> {
        // Lets the RecyclerView lay out pending changes first; rows that are not yet attached as
        // children are not counted.
        advance(50)
        val rv = a.findViewById<RecyclerView>(R.id.rvBill)
        // Only children holding a tvType view count as bill rows. The date is prefixed only while
        // tvDate is visible, so for two bills on one day only the first row carries it, e.g.
        // "<date> 工资 +3,000" then "交通 -10.25".
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvType) != null }.map { r ->
            val d = r.findViewById<TextView>(R.id.tvDate)
            (if (d.visibility == View.VISIBLE) "${d.text} " else "") + r.findViewById<TextView>(R.id.tvType).text + " " + r.findViewById<TextView>(R.id.tvNumber).text
        }
    }

    /**
     * Returns child indexes, which match adapter positions only while the grid starts at its first
     * item.
     */
    private fun selected(grid: RecyclerView) = (0 until grid.childCount).filter { grid.getChildAt(it).isSelected }

    /**
     * Finds the page fragment by the tag "f" plus its index; the !! fails the test if that page
     * has not been created yet, which is why the income test waits for "f1" first.
     */
    private fun page(a: FragmentActivity, i: Int) = a.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()

    private fun titleBar(a: Activity) = a.findViewById<CommonTitleBar>(R.id.titleBar)

    /**
     * Clears earlier toasts before the click, so the result is the toast that this click produced,
     * or null when it showed none.
     */
    private fun toastOn(click: View): String? {
        allowNextToast()
        ShadowToast.reset()
        click.performClick()
        return latestToast()
    }

    /**
     * Opens the date dialog from the page's date field and confirms it unchanged; the create test
     * checks that this fills in today's date.
     */
    private fun pickToday(a: Activity, page: View) {
        page.findViewById<View>(R.id.etDate).performClick()
        a.findViewById<View>(R.id.btnOk).performClick()
    }

    @Test
    fun loggedOutHomeShowsDashesAndTheCreateButtonLogsInANewNumber() {
        val main = startAsNewUser()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Pulling to refresh with nobody logged in must end with an empty list and the refresh
        // layout back to idle, not stuck refreshing.
        refresh.autoRefresh()
        idleUntil { rows(main).isEmpty() && refresh.state == RefreshState.None }
        assertEquals(listOf("--", "--", "--"), totals(main))
        // With no user, the create button opens login instead of the create screen.
        main.findViewById<View>(R.id.ivCreate).performClick()
        val login = next(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.etPhone).setText("13800000000")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertTrue(login.isFinishing)
        // Logging in with a number not yet stored creates a user named after that number and makes
        // it the current user.
        val user = DBDataManager.getUserDataByPhoneNumber("13800000000")!!
        assertEquals("13800000000", user.userName)
        assertEquals(user.id, UserManager.mUser!!.id)
        // The home screen follows the login by itself; the totals change from "--" to "0" once it
        // reloads for the new user.
        idleUntil { totals(main) == listOf("0", "0", "0") }
        assertEquals("13800000000", main.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun headerNameRefusesAnEmptyNumberAndLogsInAKnownOne() {
        // Stores the user beforehand, so the later login must find it rather than create a second
        // user, as the count check shows.
        val known = User(null, "13900000000", "老王", null).also { DBDataManager.updateUser(it) }
        val main = startAsNewUser()
        val name = main.findViewById<TextView>(R.id.tvName)
        name.performClick()
        val login = next(LoginActivity::class.java).get()
        // An empty number is refused with a toast and the login screen stays open.
        assertEquals("请输入手机号", toastOn(login.findViewById(R.id.btnLogin)))
        assertFalse(login.isFinishing)
        login.findViewById<EditText>(R.id.etPhone).setText("13900000000")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(known.id, UserManager.mUser!!.id)
        assertEquals(1L, DatabaseManager.getGreenDaoSession().userDao.count())
        idleUntil { name.text.toString() == "老王" }
        // Once logged in, tapping the name starts no activity.
        name.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun createsAnExpenseFromTheTitleBar() {
        val user = logIn("13800000000")
        val main = startAsNewUser()
        main.findViewById<View>(R.id.ivCreate).performClick()
        val create = next(CreateBillActivity::class.java).get()
        val page = page(create, 0)
        val grid = page.findViewById<RecyclerView>(R.id.rvUseType)
        // The expense tab offers 15 use types with the first one preselected.
        assertEquals(15, grid.adapter!!.itemCount)
        assertEquals(listOf(0), selected(grid))
        // Tapping the third item moves the selection there; advance lets the grid redraw before
        // isSelected is read.
        grid.getChildAt(2).performClick()
        advance(50)
        assertEquals(listOf(2), selected(grid))
        pickToday(create, page)
        assertEquals(today, page.findViewById<TextView>(R.id.etDate).text.toString())
        page.findViewById<EditText>(R.id.etNumber).setText("12.5")
        page.findViewById<EditText>(R.id.etRemark).setText("午饭")
        // The title bar's right image button saves, and the screen finishes after the insert.
        titleBar(create).rightImageButton.performClick()
        idleUntil { create.isFinishing }
        val b = bills.loadAll().single()
        // The stored bill holds the current user, type 0, use type 2, the amount, today's date and
        // the remark; on the home list this row reads "餐饮 -12.5".
        assertEquals(listOf<Any>(user.id, 0, 2, 12.5, today, "午饭"), listOf<Any>(b.userId, b.billType, b.useType, b.number, b.billDate, b.remark))
        idleUntil { rows(main) == listOf("$today 餐饮 -12.5") }
    }

    @Test
    fun incomeTabHasFiveTypesAndRefusesAMissingOrZeroAmountOrDate() {
        logIn("13800000000")
        val main = startAsNewUser()
        main.findViewById<View>(R.id.ivCreate).performClick()
        val create = next(CreateBillActivity::class.java).get()
        // Switching to the second tab creates its page later, so the test waits for its view
        // before looking the page up.
        create.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        idleUntil { create.supportFragmentManager.findFragmentByTag("f1")?.view != null }
        val page = page(create, 1)
        val grid = page.findViewById<RecyclerView>(R.id.rvUseType)
        advance(50)
        assertEquals(listOf("工资", "奖金", "兼职", "理财", "其他"), (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvUseName).text.toString() })
        assertEquals(listOf(0), selected(grid))
        val save = titleBar(create).rightImageButton
        val amount = page.findViewById<EditText>(R.id.etNumber)
        // An amount without a date is refused with the required-fields toast.
        amount.setText("5")
        assertEquals("金额和日期必填！", toastOn(save))
        // A date without an amount gets the same toast.
        pickToday(create, page)
        amount.setText("")
        assertEquals("金额和日期必填！", toastOn(save))
        // "0", "0.00" and a lone "." all count as zero and get the must-be-positive toast instead
        // of saving.
        for (zero in listOf("0", "0.00", ".")) {
            amount.setText(zero)
            assertEquals("金额必须大于0！", toastOn(save))
        }
        // Waits past any delayed finish to show that none of the refused saves closed the screen
        // or wrote a bill.
        advance(100)
        assertFalse(create.isFinishing)
        assertEquals(0L, bills.count())
        amount.setText("5000")
        save.performClick()
        idleUntil { create.isFinishing }
        val b = bills.loadAll().single()
        // The income tab saves type 1 with its preselected first use type.
        assertEquals(listOf(1, 0), listOf(b.billType, b.useType))
    }

    @Test
    fun homeShowsTheMonthNewestFirstWithTotalsAndRefreshes() {
        val user = logIn("13800000000")
        bill(user, 0, 2, 1234.5, "$ym-01")
        bill(user, 1, 0, 3000.0, "$ym-02")
        bill(user, 0, 4, 10.25, "$ym-02")
        // This bill belongs to another user and must not appear; logIn here also switches the
        // current user, so the next line switches back.
        bill(logIn("13900000000"), 1, 0, 99.0, "$ym-02")
        UserManager.mUser = user
        val main = startAsNewUser()
        // Newest date first; amounts drop a zero fraction and group thousands, so 3000.0 shows
        // "+3,000" and 1234.5 shows "-1,234.5".
        idleUntil { rows(main) == listOf("$ym-02 工资 +3,000", "交通 -10.25", "$ym-01 餐饮 -1,234.5") }
        // Income is 3000; outlay is 1234.5 + 10.25 = 1244.75; settlement is 3000 - 1244.75 =
        // 1755.25; the other user's 99 is left out.
        assertEquals(listOf("3,000", "1,244.75", "1,755.25"), totals(main))
        // A bill added after the screen loaded appears only after a pull to refresh, and it comes
        // first because its date is newest.
        bill(user, 0, 0, 1.0, "$ym-03")
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refresh.autoRefresh()
        idleUntil { rows(main).first() == "$ym-03 日常 -1" && refresh.state == RefreshState.None }
    }

    @Test
    fun billsAddedToTheEmptyListAreShown() {
        val adapter = BillAdapter(app)
        // The adapter starts from an empty list, and bills added afterwards must count toward
        // itemCount.
        adapter.updateData(listOf())
        adapter.addAll(listOf(Bill(), Bill()))
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun monthPopupReloadsTheChosenMonthOfThisYear() {
        val user = logIn("13800000000")
        val now = Calendar.getInstance()
        val (year, month) = now.get(Calendar.YEAR) to now.get(Calendar.MONTH) + 1
        // The popup offers at most three months and never reaches into last year: month 5 gives 5,
        // 4, 3, month 2 gives 2, 1 and month 1 only 1; last is the oldest entry.
        val last = maxOf(1, month - 2)
        val chosen = "%d-%02d-01".format(year, last)
        val current = "%d-%02d-02".format(year, month)
        bill(user, 0, 0, 1.0, chosen)
        // Same month one year earlier, which the chosen month must exclude.
        bill(user, 0, 0, 2.0, "%d-%02d-01".format(year - 1, last))
        bill(user, 0, 0, 3.0, current)
        val main = startAsNewUser()
        idleUntil { rows(main).isNotEmpty() }
        val title = titleBar(main).centerTextView
        title.performClick()
        // The popup is the last view added to the content frame; its first child holds one
        // TextView per month.
        val popup = main.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as ViewGroup }.getChildAt(0) as ViewGroup
        assertEquals((month downTo last).map { "${it}月" }, (0 until popup.childCount).map { (popup.getChildAt(it) as TextView).text.toString() })
        // Clicking the last entry picks the oldest month, last.
        popup.getChildAt(popup.childCount - 1).performClick()
        assertEquals("${last}月账单", title.text.toString())
        // In January last equals month, so the chosen month also holds the day-2 bill, listed
        // first as the newer date.
        idleUntil { rows(main) == if (last == month) listOf("$current 日常 -3", "$chosen 日常 -1") else listOf("$chosen 日常 -1") }
    }

    @Test
    fun detailShowsTheBillReadOnlyAndDeletesItAfterConfirming() {
        val user = logIn("13800000000")
        val expense = bill(user, 0, 3, 800.0, "$ym-02")
        bill(user, 1, 1, 50.0, "$ym-01")
        val main = startAsNewUser()
        idleUntil { rows(main).size == 2 }
        // The first row is the expense, whose date is newer.
        main.findViewById<RecyclerView>(R.id.rvBill).getChildAt(0).performClick()
        // Recreating the detail screen must leave a single fragment view in the container, not a
        // second copy.
        val detail = next(ContainerActivity::class.java).recreate().get()
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.fragment_container).childCount)
        assertEquals("支出详情", titleBar(detail).centerTextView.text.toString())
        val number = detail.findViewById<EditText>(R.id.etNumber)
        // The amount appears as plain Double text, "800.0", not in the home list's format.
        assertEquals("800.0", number.text.toString())
        assertFalse(number.isEnabled || detail.findViewById<View>(R.id.etDate).isEnabled)
        val grid = detail.findViewById<RecyclerView>(R.id.rvUseType)
        advance(50)
        // Tapping another use type leaves use type 3 selected because the detail is read-only.
        grid.getChildAt(0).performClick()
        assertEquals(listOf(3), selected(grid))
        val delete = titleBar(detail).rightTextView
        assertEquals("删除", delete.text.toString())
        delete.performClick()
        idleUntil { detail.findViewById<View>(R.id.btnCancel) != null }
        // Cancelling closes the confirmation and deletes nothing.
        detail.findViewById<View>(R.id.btnCancel).performClick()
        assertNull(detail.findViewById(R.id.btnCancel))
        assertEquals(2L, bills.count())
        delete.performClick()
        idleUntil { detail.findViewById<View>(R.id.btnOk) != null }
        // Confirming deletes the bill by id and closes the detail; the home list then reloads
        // without it.
        detail.findViewById<View>(R.id.btnOk).performClick()
        idleUntil { detail.isFinishing }
        assertNull(bills.load(expense.id))
        idleUntil { rows(main) == listOf("$ym-01 奖金 +50") }
        main.findViewById<RecyclerView>(R.id.rvBill).getChildAt(0).performClick()
        val other = next(ContainerActivity::class.java).get()
        advance(100)
        assertEquals("收入详情", titleBar(other).centerTextView.text.toString())
        // The income detail opens with no confirmation dialog showing.
        assertNull(other.findViewById(R.id.btnOk))
    }
}
