/*
 * A bottom popup that lists the given strings and hands both selectedIndex and the strings to a
 * lazily created SimpleListSelectAdapter through setData. Tapping a row sends its position and
 * text to onItemSelected and closes the popup, while Cancel only closes. Unlike SimpleListDialog,
 * this popup never caps the list height.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.R
import com.syrifen.template.adapter.SimpleListSelectAdapter
import com.syrifen.template.ext.addDivider
import com.lxj.xpopup.core.BottomPopupView
import com.template.common.adapter.BaseRecyclerAdapter

/**
 * 查询下拉框
 */
class SimpleListSelectDialog(context: Context, var data: List<String>, var selectedIndex: Int) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_selector
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SimpleListSelectDialog.context)
            addDivider(this@SimpleListSelectDialog.context, R.drawable.shape_divider_1dp)
            // The qualified name refers to the dialog's lazy adapter; a bare adapter here would
            // resolve to the RecyclerView's own property.
            adapter = this@SimpleListSelectDialog.adapter
        }
        // selectedIndex and data are read only here, so changing them after onCreate does not
        // change the list shown by this code.
        adapter.setData(selectedIndex, data)

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes adapter.datas, the list given to setData, so the reported
                // text belongs to the tapped row.
                onItemSelected(position, adapter.datas[position])
                dismiss()
            }
        })
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    // 回调函数
    var onItemSelected: (Int, String) -> Unit = { _: Int, _: String -> }

    /**
     * The adapter is created on first use in onCreate with the popup's context.
     */
    private val adapter: SimpleListSelectAdapter by lazy { SimpleListSelectAdapter(context) }
}
