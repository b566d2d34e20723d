/*
 * Lays out category cells whose height is a fifth of the screen width, drawing their icon and name
 * from each type and the fixed billType. Selection is kept on the UseType items themselves.
 * notifySelected marks one item and rebinds the whole list, which then reflects the choice through
 * isSelected.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrifen.template.R
import com.syrifen.template.ext.useTypeImage
import com.syrifen.template.ext.useTypeName
import com.syrifen.template.ui.bill.CreateBillFragment
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.utils.ScreenUtil

class UseTypeAdapter(private val mContext: Context, private val billType: Int) :
    BaseRecyclerAdapter<CreateBillFragment.UseType>(mContext) {
    /**
     * Computed once at construction. For example, a 1080-pixel-wide screen gives 216-pixel cells.
     */
    private var itemHeight = ScreenUtil.getScreenWidth(mContext) / 5

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val useType = mDatas[position]
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvUseName = holder.getView<TextView>(R.id.tvUseName)

        llItem.layoutParams.height = itemHeight
        llItem.isSelected = useType.isSelected

        ivIcon.setImageResource(useTypeImage(useType.type, billType))
        tvUseName.text = useTypeName(useType.type, billType)
    }

    /**
     * Leaves at most one item selected; a position outside the list clears every selection.
     */
    fun notifySelected(position: Int) {
        mDatas.forEachIndexed { index, useType ->
            useType.isSelected = position == index
        }
        notifyDataSetChanged()
    }

    override fun getItemLayoutId() = R.layout.item_use_type
}
