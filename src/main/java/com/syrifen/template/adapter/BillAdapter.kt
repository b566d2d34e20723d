/*
 * Binds a list of bills, showing each date label only at the start of a run of equal dates. This
 * means the list is expected to arrive with bills of the same date next to each other. Bills with
 * billType 1 are shown in the theme colour with a plus sign. Every other type is shown in the dark
 * text colour with a minus sign.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrifen.template.R
import com.syrifen.template.ext.format
import com.syrifen.template.ext.useTypeImage
import com.syrifen.template.ext.useTypeName
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Bill

class BillAdapter(private val mContext: Context) : BaseRecyclerAdapter<Bill>(mContext) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val bill = mDatas[position]
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvDate = holder.getView<TextView>(R.id.tvDate)
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvNumber = holder.getView<TextView>(R.id.tvNumber)

        // Each branch sets visibility explicitly because rows are reused. With dates A, A, B the
        // labels at positions 0 and 2 show and position 1 hides.
        if (position > 0) {
            if (bill.billDate == mDatas[position - 1].billDate) {
                tvDate.visibility = View.GONE
            } else {
                tvDate.visibility = View.VISIBLE
            }
        } else {
            tvDate.visibility = View.VISIBLE
        }

        ivIcon.setImageResource(useTypeImage(bill.useType, bill.billType))
        tvDate.text = bill.billDate
        tvType.text = useTypeName(bill.useType, bill.billType)
        tvNumber.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (bill.billType == 1) R.color.theme else R.color.text_color_333333
            )
        )
        // The sign comes from billType alone, so bill.number is printed as formatted, without a
        // sign of its own.
        tvNumber.text = "${if (bill.billType == 1) "+" else "-"}${bill.number.format()}"
    }

    override fun getItemLayoutId() = R.layout.item_bill
}
