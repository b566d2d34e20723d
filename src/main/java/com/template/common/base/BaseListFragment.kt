/*
 * Pull-to-refresh list. initView finds the refresh layout and RecyclerView in fragment_base_list,
 * attaches the subclass's adapter with a vertical LinearLayoutManager, and sends row clicks to
 * onItemClick. Each pull reruns loadData, and refreshData fills the adapter.
 */
package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.common.R

/**
 * 列表页：下拉刷新 + RecyclerView
 */
abstract class BaseListFragment : BaseFragment() {

    lateinit var refreshLayout: SmartRefreshLayout

    lateinit var adapter: BaseRecyclerAdapter<*>

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    abstract fun onItemClick(view: View?, position: Int)

    abstract fun onItemChildClick(view: View?, position: Int)

    override fun getLayoutId() = R.layout.fragment_base_list

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // adapter and refreshLayout are set only here, so calling refreshData before initView
        // throws UninitializedPropertyAccessException.
        adapter = initAdapter()
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // this@BaseListFragment selects the fragment's method, not the listener's own
                // onItemClick of the same name.
                this@BaseListFragment.onItemClick(view, position)
            }
        })
        refreshLayout.setOnRefreshListener { loadData() }
    }

    /**
     * Shows the list (the empty row when it has none) and ends a running refresh.
     */
    @Suppress("UNCHECKED_CAST")
    fun refreshData(datas: List<*>) {
        (adapter as BaseRecyclerAdapter<Any?>).updateData(datas)
        refreshLayout.finishRefresh()
    }
}
