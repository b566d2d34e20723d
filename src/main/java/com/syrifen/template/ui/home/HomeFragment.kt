/*
 * Shows the chosen month's bills for the logged-in user as a list with income, outlay and balance
 * totals, and lets the user switch between the current month and up to two earlier ones from a
 * popup on the title. The base class hooks set up views, listeners and bus observers, and
 * MineToggle's matching methods are called from each of them for the drawer. Pull to refresh, the
 * month choice and every bus event end in loadBill, which passes the query from load to then and
 * writes the list and totals. The loads counter is shared between loadBill calls, and currMonth
 * decides which month every query reads.
 */
package com.syrifen.template.ui.home

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrifen.template.R
import com.syrifen.template.adapter.BillAdapter
import com.syrifen.template.ext.format
import com.ldf.calendar.Utils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.db.Bill
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.manager.UserManager
import com.template.user.toggle.MineToggle
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Description:首页
 *
 */
class HomeFragment : BaseFragment() {

    /**
     * Its datas list is what the item click listener indexes by position, so the click always
     * reads the bills last passed to updateData.
     */
    private val billAdapter by lazy { BillAdapter(requireContext()) }

    private val mineToggle by lazy { MineToggle(this) }

    /**
     * Each loadBill call takes the next value; its then block only writes to the views if no later
     * call has taken one since.
     */
    private var loads = 0

    /**
     * Changed only by the title popup and never reset by a reload, so refreshes and bus events
     * keep querying the month last chosen.
     */
    var currMonth = Utils.getMonth()

    // 当前月份往前最多三个月
    val months by lazy {
        // In March (3) the list is "3月", "2月", "1月"; in January it is only "1月", since the loop
        // stops at zero instead of wrapping into the previous year.
        var month = Utils.getMonth()
        mutableListOf<String>().apply {
            while (month > 0 && size < 3) {
                add("${month}月")
                month--
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun initView(view: View) {
        // Title reads the month plus the tab_home string, with a down arrow on the right that
        // marks it as the trigger for the month popup set in setListener.
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text =
            "${currMonth}月${getString(R.string.tab_home)}"
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.gravity =
            Gravity.CENTER_VERTICAL
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                requireContext(), R.drawable.ic_down
            ), null
        )
        // MineToggle gets the drawer and its navigation view here; its loadData, setListener and
        // initLiveDataBus are called from the matching hooks below.
        mineToggle.initView(requireView().findViewById(R.id.drawerLayout), requireView().findViewById(R.id.navigationView))
        requireView().findViewById<RecyclerView>(R.id.rvBill).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvBill).adapter = billAdapter
    }

    override fun loadData() {
        super.loadData()
        mineToggle.loadData()
        loadBill()
    }

    override fun setListener() {
        mineToggle.setListener()
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            requireView().findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        }
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.setOnClickListener {
            ARouterUtil.toContainerActivity(ARouterUtil.FRAGMENT_CALENDAR, "账单日历")
        }
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setOnClickListener {
            XPopup.Builder(requireContext())
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(false) // 去掉半透明背景
                .isCenterHorizontal(true) //是否与目标横向居中对齐
                .popupAnimation(PopupAnimation.NoAnimation)
                .atView(requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(months.toTypedArray(), null) { position, _ ->
                    val month = months[position].substringBefore("月").toInt()
                    // The label is parsed back to its number, e.g. "2月" gives 2; choosing the
                    // month already shown changes nothing and starts no reload.
                    if (month != currMonth) {
                        currMonth = month
                        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text =
                            "${currMonth}月${getString(R.string.tab_home)}"
                        loadBill()
                    }
                }
                .show()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            loadBill()
        }
        billAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // billType 0 opens as an expense detail and any other value as income; the bill
                // and its type are passed on to the create-bill screen.
                val bill = billAdapter.datas[position]
                ARouterUtil.toContainerActivity4(
                    ARouterUtil.FRAGMENT_CREATE_BILL,
                    if (bill.billType == 0) "支出详情" else "收入详情", bill.billType, bill
                )
            }
        })
    }

    /**
     * All four events only trigger a full reload and ignore their payload, so the list follows
     * created or deleted bills and login or logout.
     */
    override fun initLiveDataBus() {
        super.initLiveDataBus()
        mineToggle.initLiveDataBus()
        //创建账单成功
        LiveDataBus.get().with(LiveDataBusKeys.BILL_CREATE_SUCCESS, Boolean::class.java)
            .observe(this, Observer {
                loadBill()
            })
        //移除账单成功
        LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE_SUCCESS, Long::class.java)
            .observe(this, Observer {
                loadBill()
            })
        //登录成功
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_SUCCESS, Boolean::class.java)
            .observe(this, Observer {
                loadBill()
            })
        //退出登录成功
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_OUT_SUCCESS, Boolean::class.java)
            .observe(this, Observer {
                loadBill()
            })
    }

    fun loadBill() {
        // With no logged-in user the list is emptied and all three totals show "--" instead of a
        // query; a pull to refresh is finished at once. A load that an earlier call started is
        // dropped when it ends.
        val thisLoad = ++loads
        if (UserManager.mUser == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
            billAdapter.updateData(listOf())
            requireView().findViewById<TextView>(R.id.tvIncome).text = "--"
            requireView().findViewById<TextView>(R.id.tvOutlay).text = "--"
            requireView().findViewById<TextView>(R.id.tvSettlement).text = "--"
        } else {
            load {
                // Month is zero-padded so the key is year plus "-MM": 3 gives "-03", 11 gives
                // "-11". The year always comes from Utils.getYear(), so an earlier month is read
                // in the current year.
                val month = if (currMonth < 10) {
                    "-0$currMonth"
                } else {
                    "-$currMonth"
                }
                DBDataManager.loadBillByDate(UserManager.mUser!!.id, "${Utils.getYear()}$month")
            }.then {
                if (thisLoad != loads) return@then
                // finishRefresh is skipped when the layout is already in RefreshFinish, which
                // leaves it alone on reloads not started by a pull.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).state != RefreshState.RefreshFinish) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
                billAdapter.updateData(it)
                // billType 1 sums into income and 0 into outlay, other types into neither; income
                // 100.0 and outlay 30.5 give a settlement of 69.5 before format, and an empty list
                // gives 0.0 for all three.
                val income = it.sumOf { if (it.billType == 1) it.number else 0.0 }
                val outlay = it.sumOf { if (it.billType == 0) it.number else 0.0 }
                requireView().findViewById<TextView>(R.id.tvIncome).text = income.format()
                requireView().findViewById<TextView>(R.id.tvOutlay).text = outlay.format()
                requireView().findViewById<TextView>(R.id.tvSettlement).text = (income - outlay).format()
            }
        }
    }

}
