/*
 * A bottom popup that lists the given strings in a RecyclerView through a lazily created
 * SimpleListAdapter. Tapping a row sends its position and text to onItemSelected and closes the
 * popup, while Cancel closes without any callback. The list gets a fixed height when more than six
 * items are passed. The data list is read only in onCreate, so it must be set before the popup
 * builds its content.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.R
import com.syrifen.template.adapter.SimpleListAdapter
import com.syrifen.template.ext.addDivider
import com.lxj.xpopup.core.BottomPopupView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.ext.sp

/**
 * 查询下拉框
 */
class SimpleListDialog(context: Context, var data: List<String>) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_selector
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SimpleListDialog.context)
            addDivider(this@SimpleListDialog.context, R.drawable.shape_divider_1dp)
            // The qualified name is needed because a bare adapter inside apply would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@SimpleListDialog.adapter
            val params = layoutParams
            // With 7 items the height is fixed at 300 converted through sp, so the list scrolls;
            // with 6 or fewer the list wraps its content.
            if (data.size > 6) {
                params.height = 300f.sp.toInt()
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams = params
        }
        adapter.updateData(data)

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The text comes from adapter.datas at the tapped position rather than from data,
                // so it matches what updateData loaded.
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
    private val adapter: SimpleListAdapter by lazy { SimpleListAdapter(context) }
}
