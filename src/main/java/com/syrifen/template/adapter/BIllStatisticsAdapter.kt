/*
 * Binds one statistics row per group of bills, where the row position selects the category icon
 * and name through useTypeImage and useTypeName together with billType. Each row adds up its bills
 * and turns that sum's share of billSum into a percentage with rateScale. The same rate string
 * drives both the progress bar and the percentage label. billType and billSum are public vars that
 * are read on every bind.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syrifen.template.R
import com.syrifen.template.ext.format
import com.syrifen.template.ext.rateScale
import com.syrifen.template.ext.useTypeImage
import com.syrifen.template.ext.useTypeName
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Bill

class BIllStatisticsAdapter(private val mContext: Context, var billType: Int, var billSum: Double) :
    BaseRecyclerAdapter<List<Bill>>(mContext) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val bills = mDatas[position]
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvBillSum = holder.getView<TextView>(com.app.okjizhang.R.id.tvBillSum)
        val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
        val tvRate = holder.getView<TextView>(R.id.tvRate)

        ivIcon.setImageResource(useTypeImage(position, billType))
        tvType.text = useTypeName(position, billType)
        val rate: String
        // A zero total would make the percentage divide by zero, so the rate is set to "0" and the
        // amount label is hidden, as every group is then empty.
        if (billSum == 0.0) {
            rate = "0"
            tvBillSum.visibility = View.GONE

        } else {
            var sum = 0.0
            bills.forEach {
                sum += it.number
            }
            // The share is scaled to a percentage before rounding: a group summing 30 out of a
            // billSum of 120 passes 25.0 to rateScale.
            rate = rateScale((sum / billSum) * 100)
            // A group with no amount inside a non-zero total still shows its rate, but its amount
            // label is hidden and cleared.
            if (sum == 0.0) {
                tvBillSum.visibility = View.GONE
                tvBillSum.text = ""
            } else {
                tvBillSum.visibility = View.VISIBLE
                // Shows the bill count followed by the formatted group sum in parentheses.
                tvBillSum.text = "${bills.size}笔(${sum.format()})"
            }
        }
        // The progress bar needs a whole number, so the string from rateScale must parse as an Int
        // here.
        progressBar.progress = rate.toInt()
        tvRate.text = "$rate%"
    }

    override fun getItemLayoutId() = R.layout.item_bill_statistics
}
