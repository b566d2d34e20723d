/*
 * Shows each string of the list in the single text view of a plain text row.
 */
package com.syrifen.template.adapter

import android.content.Context
import com.app.okjizhang.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder

class SimpleListAdapter(private val mContext: Context) : BaseRecyclerAdapter<String>(mContext) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val data = mDatas[position]
        holder.setText(R.id.tvContent, data)
    }

    override fun getItemLayoutId() = com.syrifen.template.R.layout.item_simple_text
}
