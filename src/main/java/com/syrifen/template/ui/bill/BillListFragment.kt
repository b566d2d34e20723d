/*
 * Shows a list of bills decoded from the JSON string argument "billGson" and hands it to a
 * BillAdapter through refreshData when loadData runs. Tapping a row opens the create-bill screen,
 * passing the bill and its billType. A delete-success event on LiveDataBus removes the bill with
 * the matching id from the same list and refreshes it.
 */
package com.syrifen.template.ui.bill

import android.view.View
import androidx.lifecycle.Observer
import com.syrifen.template.adapter.BillAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.db.Bill
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.utils.ARouterUtil

class BillListFragment: BaseListFragment(){
    /**
     * Set in initArguments and read by loadData and the delete observer, so it must be assigned
     * before either runs.
     */
    lateinit var bills: List<Bill>

    override fun initArguments() {
        super.initArguments()
        // The arguments!! call throws if the fragment has no arguments, and the TypeToken keeps
        // the generic List<Bill> type for Gson.
        bills = Gson().fromJson(
            arguments!!.getString("billGson"),
            object : TypeToken<List<Bill>>() {}.type
        )
    }

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return BillAdapter(requireContext())
    }

    override fun onItemClick(view: View?, position: Int) {
        val bill = adapter.datas[position] as Bill
        // A billType of 0 picks the first title and any other value the second.
        ARouterUtil.toContainerActivity4(ARouterUtil.FRAGMENT_CREATE_BILL,
            if (bill.billType == 0) "支出详情" else "收入详情",
            bill.billType,
            bill)
    }

    override fun onItemChildClick(view: View?, position: Int) {

    }

    override fun initView(view: View) {
        super.initView(view)
        refreshLayout.setEnableLoadMore(false)

    }

    override fun initLiveDataBus() {
        super.initLiveDataBus()
        // Drop the deleted bill from the list and refresh
        LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE_SUCCESS, Long::class.java).observe(this, Observer<Long> { id ->
            val bill = bills.firstOrNull { it.id == id }
            (bills as MutableList<Bill>).remove(bill)
            // If no bill had that id, remove(null) changes nothing and the list is refreshed as it
            // was.
            refreshData(bills)
        })
    }

    override fun loadData() {
        super.loadData()
        refreshData(bills)
    }


}
