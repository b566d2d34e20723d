/*
 * Shows either expense or income statistics for one period (week, month or year to date). It loads
 * the current user's bills of the selected bill type, groups them by useType, and shows the result
 * twice: as a per-category list in the adapter and as a bar chart. loadData runs again on
 * pull-to-refresh and on bill create, bill delete and bill-type change events. Each run ends in
 * toDataParse, which feeds the list and the chart from the same grouped map. When billType is 0
 * both views use fixed slots 0 to 14; otherwise they use slots 0 to 4. A list position or chart x
 * value is therefore the useType itself.
 */
package com.syrifen.template.ui.statistics

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrifen.template.R
import com.syrifen.template.adapter.BIllStatisticsAdapter
import com.syrifen.template.ext.format
import com.syrifen.template.ext.useTypeName
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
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
import kotlinx.android.synthetic.main.fragment_statistics_child.*

/**
 * 统计分析
 */
class StatisticsChildFragment : BaseFragment() {

    // The time constants are the values timeType may hold; getInstance stores billType and
    // timeType under the same keys that initArguments reads back.
    companion object {
        const val WEEK: Int = 0
        const val MONTH: Int = 1
        const val YEAR: Int = 2
        fun getInstance(billType: Int, timeType: Int): StatisticsChildFragment {
            val fragment = StatisticsChildFragment()
            val bundle = Bundle()
            bundle.putInt("billType", billType)
            bundle.putInt("timeType", timeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // A value of 0 selects the expense wording ("支出") and 15 category slots. Any other value
    // selects the income wording ("收入") and 5 slots.
    private var billType: Int = 0
    // Outside WEEK, MONTH and YEAR, start stays "NULL", the total text is empty and clicked rows
    // get the title "收支账单".
    private var timeType: Int = 0
    private val adapter: BIllStatisticsAdapter by lazy {
        // Created once with the billType current at first use and a 0.0 sum. Each load pushes the
        // current sum and type through billSum and billType.
        BIllStatisticsAdapter(requireContext(), billType, 0.0)
    }

    override fun initArguments() {
        super.initArguments()
        // arguments is non-null only when the fragment is built through getInstance; otherwise
        // this throws. A page first shown after a type switch takes the parent's current type.
        billType = (parentFragment as? StatisticsFragment)?.billType ?: arguments!!.getInt("billType")
        timeType = arguments!!.getInt("timeType")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics_child
    }

    override fun initView(view: View) {
        rvStatistics.layoutManager = LinearLayoutManager(requireContext())
        rvStatistics.adapter = adapter
        tvBillTab.text = if (billType == 0) "支出占比" else "收入占比"
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // The position equals the useType, because toListData fills slots in key order. For
            // example, with timeType MONTH, billType 0 and position 3, the title is "月" +
            // useTypeName(3, 0) + "支出".
            override fun onItemClick(view: View, position: Int) {
                val title = when (timeType) {
                    WEEK -> "周" + useTypeName(position, billType) + if (billType == 0) "支出" else "收入"
                    MONTH -> "月" + useTypeName(position, billType) + if (billType == 0) "支出" else "收入"
                    YEAR -> "年" + useTypeName(position, billType) + if (billType == 0) "支出" else "收入"
                    else -> "收支账单"
                }
                // The clicked slot's bill list, which may be empty, is serialized to JSON and
                // passed to the bill list page together with the title.
                val json = Gson().toJson(adapter.datas[position])
                ARouterUtil.toContainerActivity5(ARouterUtil.FRAGMENT_BILL_LIST, title, json)
            }
        })
        initBarChart()
    }

    override fun setListener() {
        super.setListener()
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // loadData ends the refresh itself, either at once when no user is logged in or after
            // the query result arrives.
            override fun onRefresh(it: RefreshLayout) {
                loadData()
            }
        })
    }

    override fun initLiveDataBus() {
        // The observers are tied to this fragment's lifecycle, and any create or delete event
        // reloads the page regardless of its payload.
        super.initLiveDataBus()
        // 收支账单新增
        LiveDataBus.get().with(LiveDataBusKeys.BILL_CREATE_SUCCESS, Boolean::class.java)
                .observe(this, object : Observer<Boolean> {
                    override fun onChanged(t: Boolean?) {
                        loadData()
                    }
                })
        // 收支账单删除
        LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE_SUCCESS, Long::class.java)
                .observe(this, object : Observer<Long> {
                    override fun onChanged(t: Long?) {
                        loadData()
                    }
                })

        // 收支类型切换
        LiveDataBus.get().with(LiveDataBusKeys.BILL_TYPE_CHANGED, Int::class.java)
                .observe(this, object : Observer<Int> {
                    override fun onChanged(t: Int?) {
                        // The `!!` throws if the bus delivers null. billType is updated before the
                        // reload, so the query, the tab label, the adapter and the x-axis
                        // formatter all pick up the new type.
                        billType = t!!
                        tvBillTab.text = if (billType == 0) "支出占比" else "收入占比"
                        loadData()
                    }
                })
    }

    // Dragging is allowed but zoom is off on both axes. Each x value is a useType index, and the y
    // axis is pinned to start at 0.
    private fun initBarChart() {
        barChart.noDataText = "暂无收支数据..."
        barChart.isDragEnabled = true
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false

        barChart.description.isEnabled = false

        barChart.legend.isEnabled = false

        // 动画
        barChart.animateY(1000)

        // X轴设定
        val xAxis = barChart.xAxis
        // This starting value of 15 is replaced on every load by toBarData, which sets 15 or 5 to
        // match the number of bars.
        xAxis.labelCount = 15
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelRotationAngle = 45F
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // billType is read each time a label is formatted rather than captured once, so
                // after a type switch the labels map indices to the new type's names.
                return useTypeName(value.toInt(), billType)
            }
        }

        // Y轴设定
        val axisLeft = barChart.axisLeft
        axisLeft.labelCount = 5
        axisLeft.axisMinimum = 0F

        barChart.axisRight.isEnabled = false

    }

    private fun initPieChart() {
        pieChart.visibility = View.GONE
        pieChart.description.isEnabled = false
        // 中心文字的显隐
        pieChart.setDrawCenterText(false)
        // 图例的显隐
        pieChart.legend.isEnabled = false
        // 可旋转
        pieChart.isRotationEnabled = false
        // 中心空白
        pieChart.holeRadius = 0F
    }

    // Builds the date range from the period start to today, queries the current user's bills of
    // billType, then parses the result into the views.
    override fun loadData() {
        // 防止user空指针
        if (UserManager.mUser == null) {
            mRefreshLayout.finishRefresh()
            return
        }
        // 统计起始日期
        var start = "NULL"
        when (timeType) {
            WEEK -> {
                start = DateUtils.getWeekStart()
            }
            MONTH -> {
                start = DateUtils.getMonthStart()
            }
            YEAR -> {
                start = DateUtils.getYearStart()
            }
        }
        // The end date is the current day in year-month-day form; the start comes from the
        // DateUtils helper matching timeType.
        val end = DateUtils.formatYYYYMMDD(System.currentTimeMillis())
        Log.d("StatisticsChildFragment", start)
        Log.d("StatisticsChildFragment", end)
        load {
            // UserManager.mUser was checked above, but the `!!` is evaluated again when this block
            // runs.
            DBDataManager.loadBillByBillTypeBetweenDate(UserManager.mUser!!.id, billType, start, end)
        }.then {
            // finishRefresh is called only if the layout does not already report RefreshFinish.
            if (mRefreshLayout.state != RefreshState.RefreshFinish) {
                mRefreshLayout.finishRefresh()
            }
            toDataParse(it)
        }
    }

    // Groups the bills by useType, totals them, then updates the sum text, the adapter and the
    // chart in that order. For example, bills (useType 2, 10.0), (2, 5.5) and (0, 3.0) give the
    // map {2: [10.0, 5.5], 0: [3.0]} and a billSum of 18.5.
    private fun toDataParse(bills: List<Bill>) {
        // 分组
        val map = mutableMapOf<Int, ArrayList<Bill>>()
        for (bill in bills) {
            val useType = bill.useType
            // An existing group is reused; a new list is created for the first bill of a useType.
            // Bills keep their query order within each group.
            val billGroups = map[useType] ?: arrayListOf()
            billGroups.add(bill)
            map[useType] = billGroups
        }

        // 总收支
        var billSum = 0.0
        // The total covers every bill returned, including any whose useType has no slot in the
        // list or chart.
        for (bill in bills) {
            billSum += bill.number
        }
        tvBillSum.text = when (timeType) {
            WEEK -> if (billType == 0) "周总支出: ${billSum.format()}" else "周总收入: ${billSum.format()}"
            MONTH -> if (billType == 0) "月总支出: ${billSum.format()}" else "月总收入: ${billSum.format()}"
            YEAR -> if (billType == 0) "年总支出: ${billSum.format()}" else "年总收入: ${billSum.format()}"
            else -> ""
        }
        // billSum and billType are set before updateData, so the rows are drawn against the new
        // total and type.
        adapter.billSum = billSum
        adapter.billType = billType
        adapter.updateData(toListData(map))
        // The chart is given a fresh BarData on each load; invalidate makes it redraw.
        barChart.data = toBarData(map)
        barChart.invalidate()
    }

    // Returns one list per slot in useType order, substituting a fresh empty list for a missing
    // key so positions never shift. For a billType other than 0, only slots 0 to 4 are added.
    private fun toListData(map: MutableMap<Int, ArrayList<Bill>>): MutableList<ArrayList<Bill>> {
        val allList = mutableListOf<ArrayList<Bill>>()
        allList.add(arrayListOf<Bill>().let {
            map[0] ?: it
        })
        allList.add(arrayListOf<Bill>().let {
            map[1] ?: it
        })
        allList.add(arrayListOf<Bill>().let {
            map[2] ?: it
        })
        allList.add(arrayListOf<Bill>().let {
            map[3] ?: it
        })
        allList.add(arrayListOf<Bill>().let {
            map[4] ?: it
        })
        // Slots 5 to 14 exist only for billType 0; with any other type, bills in those keys appear
        // in no row.
        if (billType == 0) {
            allList.add(arrayListOf<Bill>().let {
                map[5] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[6] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[7] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[8] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[9] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[10] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[11] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[12] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[13] ?: it
            })
            allList.add(arrayListOf<Bill>().let {
                map[14] ?: it
            })
        }
        return allList
    }

    // Builds one bar per slot, with x set to the useType and y to that group's summed number as a
    // Float. A missing key yields a zero bar so x positions stay continuous. For example, map[1]
    // holding 20.0 and 12.5 gives BarEntry(1F, 32.5F).
    private fun toBarData(map: MutableMap<Int, ArrayList<Bill>>): BarData {
        val allList = mutableListOf<BarEntry>()
        val type0 = if (map.containsKey(0)) {
            var sum = 0.0
            map[0]!!.forEach {
                sum += it.number
            }
            sum.toFloat()
        } else 0F
        allList.add(BarEntry(0F, type0))

        val type1 = if (map.containsKey(1)) {
            var sum = 0.0
            map[1]!!.forEach {
                sum += it.number
            }
            sum.toFloat()
        } else 0F
        allList.add(BarEntry(1F, type1))

        val type2 = if (map.containsKey(2)) {
            var sum = 0.0
            map[2]!!.forEach {
                sum += it.number
            }
            sum.toFloat()
        } else 0F
        allList.add(BarEntry(2F, type2))

        val type3 = if (map.containsKey(3)) {
            var sum = 0.0
            map[3]!!.forEach {
                sum += it.number
            }
            sum.toFloat()
        } else 0F
        allList.add(BarEntry(3F, type3))

        val type4 = if (map.containsKey(4)) {
            var sum = 0.0
            map[4]!!.forEach {
                sum += it.number
            }
            sum.toFloat()
        } else 0F
        allList.add(BarEntry(4F, type4))
        if (billType == 0) {
            // Fifteen labels match the fifteen expense bars, so each bar can get its own category
            // name.
            barChart.xAxis.labelCount = 15
            val type5 = if (map.containsKey(5)) {
                var sum = 0.0
                map[5]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(5F, type5))
            val type6 = if (map.containsKey(6)) {
                var sum = 0.0
                map[6]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(6F, type6))
            val type7 = if (map.containsKey(7)) {
                var sum = 0.0
                map[7]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(7F, type7))
            val type8 = if (map.containsKey(8)) {
                var sum = 0.0
                map[8]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(8F, type8))
            val type9 = if (map.containsKey(9)) {
                var sum = 0.0
                map[9]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(9F, type9))
            val type10 = if (map.containsKey(10)) {
                var sum = 0.0
                map[10]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(10F, type10))
            val type11 = if (map.containsKey(11)) {
                var sum = 0.0
                map[11]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(11F, type11))
            val type12 = if (map.containsKey(12)) {
                var sum = 0.0
                map[12]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(12F, type12))
            val type13 = if (map.containsKey(13)) {
                var sum = 0.0
                map[13]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(13F, type13))
            val type14 = if (map.containsKey(14)) {
                var sum = 0.0
                map[14]!!.forEach {
                    sum += it.number
                }
                sum.toFloat()
            } else 0F
            allList.add(BarEntry(14F, type14))
        } else {
            // Five labels match the five bars built above when billType is not 0.
            barChart.xAxis.labelCount = 5
        }
        // A null label is passed; the legend that would show it is disabled in initBarChart.
        val barSet = BarDataSet(allList, null)
        barSet.color = ContextCompat.getColor(requireContext(), R.color.theme)
        barSet.isHighlightEnabled = false
        // The number shown above each bar goes through the same Double format() extension as the
        // total text, so both use one style.
        barSet.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toDouble().format()
            }
        }
        return BarData(barSet)
    }


}
