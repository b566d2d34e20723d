/*
 * Fills a message row with its title, subtitle and time, and toggles the indicator view from the
 * message's isRead flag. Ids are looked up from two different generated R classes.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.okjizhang.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Message

class MessageAdapter(private val mContext: Context) : BaseRecyclerAdapter<Message>(mContext) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val message = mDatas[position]
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvSubTitle = holder.getView<TextView>(com.syrifen.template.R.id.tvSubTitle)
        val tvTime = holder.getView<TextView>(com.syrifen.template.R.id.tvTime)
        val vIsRead = holder.getView<View>(com.syrifen.template.R.id.vIsRead)

        tvTitle.text = message.title
        tvSubTitle.text = message.subTitle
        tvTime.text = message.time
        // Only the value 1 makes the indicator visible; any other value, including 0, hides it.
        vIsRead.visibility = if (message.isRead == 1) View.VISIBLE else View.GONE
    }

    override fun getItemLayoutId() = com.syrifen.template.R.layout.item_message
}
