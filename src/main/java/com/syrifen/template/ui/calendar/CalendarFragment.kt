/*
 * Shows a month calendar on a MonthPager with a list of bills for the selected date's month below
 * it. loadData fetches the user's bills into allBills, marks their dates on the calendar, then
 * filters them for the list. Each date change (tapping a day, swiping to another page, or pressing
 * the today button) sets currCalendarDate, then refreshes the today button, the year/month header
 * and the list, in that order. calendarAdapter is lateinit and set only in initCalendarView, so
 * initMarkData throws if it runs before initView. Login and logout events both reload the data.
 */
package com.syrifen.template.ui.calendar

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syrifen.template.R
import com.syrifen.template.adapter.BillAdapter
import com.syrifen.template.ext.addDivider
import com.ldf.calendar.Utils
import com.ldf.calendar.component.CalendarAttr
import com.ldf.calendar.component.CalendarViewAdapter
import com.ldf.calendar.interf.OnSelectDateListener
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.MonthPager
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.db.Bill
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.DBDataManager
import com.template.common.utils.DateUtils
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CalendarFragment : BaseFragment() {

    /**
     * Holds every loaded bill of the current user; the list only ever gets a filtered copy, so
     * changing the date never loses data.
     */
    private val allBills = ArrayList<Bill>()
    /**
     * Counts loadData calls so that a finished load can tell whether it is still the newest.
     */
    private var loads = 0
    private val todayCalendarDate = CalendarDate()
    /**
     * Starts as the same object as todayCalendarDate and is only ever reassigned, never changed in
     * place, so todayCalendarDate stays as it was.
     */
    private var currCalendarDate: CalendarDate = todayCalendarDate
    lateinit var calendarAdapter: CalendarViewAdapter

    /**
     * Lazy, so requireContext is called only once the adapter is first used.
     */
    private val billAdapter: BillAdapter by lazy { BillAdapter(requireContext()) }

    override fun getLayoutId() = R.layout.fragment_calendar

    override fun initView(view: View) {
        val bundle = arguments
        // With no arguments or no flag, the title bar stays visible.
        val fromContainer = if (bundle != null) {
            bundle.getBoolean("fromContainer", false)
        } else {
            false
        }
        if (fromContainer) {
            requireView().findViewById<CommonTitleBar>(R.id.titleBar).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.rvBill).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvBill).adapter = billAdapter
        requireView().findViewById<RecyclerView>(R.id.rvBill).addDivider(
            requireContext(),
            R.drawable.shape_divider_1dp
        )

        // The header is filled from currCalendarDate before the calendar exists, so it shows the
        // starting date at once.
        initOrUpdateYearMonth()
        initCalendarView()

    }

    override fun loadData() {
        super.loadData()
        // Cleared first so that reloading after login or logout never duplicates bills; a load
        // that an earlier call started is dropped when it ends.
        allBills.clear()
        // Captured before the async load so the callback can compare it with the counter later.
        val thisLoad = ++loads
        // Logged out: allBills is already empty, so the calendar marks and the list are both
        // cleared.
        if (UserManager.mUser == null) {
            initMarkData(allBills)
            billAdapter.updateData(allBills)
            return
        }

        load {
            DBDataManager.loadAllBill(UserManager.mUser!!.id)
        }.then {
            if (thisLoad != loads) return@then
            allBills.addAll(it)
            // The marks are built from the fetched list, then initBillData filters allBills for
            // the month currently selected.
            initMarkData(it)
            initBillData()
        }

    }


    override fun setListener() {
        super.setListener()
        billAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // billType 0 picks the "支出详情" title, and any other value picks "收入详情".
                val bill = billAdapter.datas[position]

                ARouterUtil.toContainerActivity4(
                    ARouterUtil.FRAGMENT_CREATE_BILL,
                    if (bill.billType == 0) "支出详情" else "收入详情",
                    bill.billType,
                    bill
                )

            }
        })

        requireView().findViewById<TextView>(R.id.tvToday).setOnClickListener {
            // Resets to the shared starting date and moves the calendar's selection back to it.
            currCalendarDate = todayCalendarDate
            calendarAdapter.notifyDataChanged(currCalendarDate)

            isShowTodayButton()
            initOrUpdateYearMonth()
            initBillData()
        }

    }

    override fun initLiveDataBus() {
        super.initLiveDataBus()

        // Both events reload, so the bills shown always follow the user who is logged in.
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_SUCCESS, Boolean::class.java).observe(this, Observer {
            loadData()
        })

        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_OUT_SUCCESS, Boolean::class.java)
            .observe(this, Observer {
                loadData()
            })

    }


    private fun initCalendarView() {
        // 270 dp is converted to pixels for the pager height.
        requireView().findViewById<MonthPager>(R.id.monthPager).setViewHeight(
            Utils.dpi2px(context, 270F)
        )
        calendarAdapter = CalendarViewAdapter(
            context,
            object : OnSelectDateListener {
                override fun onSelectDate(date: CalendarDate?) {
                    //点击某一天的时候会触发此回调
                    if (date == null) {
                        return
                    }

                    currCalendarDate = date
                    isShowTodayButton()
                    initOrUpdateYearMonth()
                    initBillData()
                }

                override fun onSelectOtherMonth(offset: Int) {
                    //点击其它月份日期会触发此回调
                    //offset：月份偏移量，用于切换 MonthPager 到对应月份
                    requireView().findViewById<MonthPager>(R.id.monthPager)
                        .selectOtherMonth(offset)
                }
            },
            CalendarAttr.CalendarType.MONTH,
            CalendarAttr.WeekArrayType.Monday,
            CustomDayView(context, R.layout.layout_custom_day)
        )

        calendarAdapter.setOnCalendarTypeChangedListener {
            //监听周/月切换
        }
        requireView().findViewById<MonthPager>(R.id.monthPager).adapter = calendarAdapter
        requireView().findViewById<MonthPager>(R.id.monthPager).currentItem =
            MonthPager.CURRENT_DAY_INDEX
        // Alpha is the square root of 1 minus the distance from center: a centered page is fully
        // opaque, and a page half off screen gets about 0.71.
        requireView().findViewById<MonthPager>(R.id.monthPager).setPageTransformer(
            false,
            ViewPager.PageTransformer { page, position ->
                page.alpha = Math.sqrt((1 - Math.abs(position)).toDouble()).toFloat()
            })

        requireView().findViewById<MonthPager>(R.id.monthPager).addOnPageChangeListener(
            object :
                MonthPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Pager positions run past the adapter's number of views, so the modulo reuses
                    // them: with 3 views, position 1000 maps to index 1.
                    val view = calendarAdapter.pagers[position % calendarAdapter.pagers.size]
                    // If there is no view yet, the selection and the list stay unchanged.
                    if (view != null) {
                        // The page's seed date becomes the selection, so swiping shows that page's
                        // month in the list.
                        currCalendarDate = view.seedDate
                        isShowTodayButton()
                        initOrUpdateYearMonth()
                        initBillData()
                    }
                }
            })

    }

    /**
     * 初始化或更新年月信息
     */
    private fun initOrUpdateYearMonth() {
        requireView().findViewById<TextView>(R.id.tvYear).text =
            "${currCalendarDate.year}" + "年"
        // Months below 10 get a leading zero: 3 becomes "03月".
        requireView().findViewById<TextView>(R.id.tvMonth).text =
            "${if (currCalendarDate.month < 10) "0" else ""}${currCalendarDate.month}" + "月"
    }

    private fun isShowTodayButton() {
        // Hidden only when year, month and day all equal the starting date.
        requireView().findViewById<TextView>(R.id.tvToday).visibility = if (
            currCalendarDate.year == todayCalendarDate.year // 年
            && currCalendarDate.month == todayCalendarDate.month // 月
            && currCalendarDate.day == todayCalendarDate.day// 日
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }

    /**
     * 标记数据
     */
    private fun initMarkData(list: List<Bill>) {
        // Keyed by the formatted date, so several bills on one day leave one mark, and the last
        // bill in the list decides its value.
        val markData: MutableMap<String, String> = HashMap()
        for (bill in list) {
            // Type 1 is stored as "0", and any other type as "1".
            markData.put(
                DateUtils.formatYYYYMD(bill.billDate),
                if (bill.billType == 1) "0" else "1"
            )
        }
        calendarAdapter.setMarkData(markData)
    }


    /**
     * 初始化账单列表数据
     */
    private fun initBillData() {
        // Same zero padding as the header: 3 gives "03", 12 gives "12".
        val month =
            "${if (currCalendarDate.month < 10) "0" + currCalendarDate.month.toString() else "${currCalendarDate.month}"}"
        val desDate = "${currCalendarDate.year}-$month"

        // Substring match: a year Y and month 3 give "Y-03", which matches any billDate that
        // contains that text anywhere.
        val list = allBills.filter { it.billDate.contains(desDate) }.toMutableList()

        billAdapter.updateData(list)

    }
}
