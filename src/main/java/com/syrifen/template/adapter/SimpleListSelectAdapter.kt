/*
 * Shows a list of strings in which exactly one row, chosen by index, is drawn in the theme colour
 * and the rest in the dark text colour.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.okjizhang.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder

class SimpleListSelectAdapter(private val mContext: Context) : BaseRecyclerAdapter<String>(mContext) {
    /**
     * Defaults to 0, so the first row is highlighted until setData supplies another index.
     */
    private var mSelectIndex = 0

    /**
     * The index is stored before updateData so that the rebind triggered by the new data already
     * uses it.
     */
    fun setData(selectIndex: Int, data: List<String>) {
        mSelectIndex = selectIndex
        updateData(data)
    }

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val tvContent = holder.getView<TextView>(R.id.tvContent)

        tvContent.text = mDatas[position]
        // An index outside the list highlights nothing.
        if (mSelectIndex == holder.adapterPosition) {
            tvContent.setTextColor(ContextCompat.getColor(mContext, com.syrifen.template.R.color.theme))
        } else {
            tvContent.setTextColor(ContextCompat.getColor(mContext, com.syrifen.template.R.color.text_color_333333))
        }
    }

    override fun getItemLayoutId() = com.syrifen.template.R.layout.item_simple_text
}
