/*
 * Base RecyclerView adapter that works in two modes: with data it shows one row per item of
 * mDatas, using the subclass's item layout and onBindView; with no data it shows a single
 * empty-state row. mType holds the mode and drives the item count, the view type and which holder
 * is created, so it must change together with mDatas and be followed by a notify call. Clicks on
 * data rows reach the registered listener only while items are enabled.
 */
package com.template.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.template.common.common.R

abstract class BaseRecyclerAdapter<T>(private var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener? = null
    /**
     * Starts in data mode, so a new adapter with no items shows zero rows, not the empty layout,
     * until setData or updateData gets an empty list.
     */
    private var mType = TYPE_HAS_DATA
    private var isItemEnable = true

    protected val mDatas = arrayListOf<T>()

    companion object {
        const val TYPE_EMPTY = 1
        const val TYPE_HAS_DATA = 2
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    //返回空数据时的布局 layoutId
    open fun getEmptyLayoutId(): Int {
        return R.layout.item_empty
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on mType rather than viewType; they agree because getItemViewType returns mType
        // for every position.
        return when (mType) {
            TYPE_EMPTY -> {
                //返回空布局 EmptyRecyclerHolder
                EmptyRecyclerHolder(
                    LayoutInflater.from(context).inflate(getEmptyLayoutId(), parent, false)
                )
            }
            TYPE_HAS_DATA -> {
                //返回当前的布局 BaseRecyclerHolder
                BaseRecyclerHolder(
                    LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false)
                )
            }
            else -> {
                //返回当前的布局 BaseRecyclerHolder
                BaseRecyclerHolder(
                    LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return when (mType) {
            TYPE_EMPTY -> {
                //空布局只显示一项
                1
            }
            TYPE_HAS_DATA -> {
                //将视图数量返回数据源数量
                mDatas.size
            }
            else -> {
                //将视图数量返回数据源数量
                mDatas.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EmptyRecyclerHolder rows fall through with no binding and no click handling.
        when (holder) {
            is BaseRecyclerHolder -> {

                // The click listener is replaced on each bind and reports the position passed to
                // that bind.
                holder.itemView.setOnClickListener {
                    if (isItemEnable) listener?.onItemClick(it, position)
                }

                onBindView(holder, position)
            }
        }
    }

    /**
     * 需要添加的布局
     */
    abstract fun getItemLayoutId(): Int

    /**
     * 绑定控件
     */
    abstract fun onBindView(holder: BaseRecyclerHolder, position: Int)

    /**
     * 外部点击
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setItemEnable(itemEnabled: Boolean) {
        isItemEnable = itemEnabled
    }

    fun addAll(datas: List<T>) {
        // Adding 2 items to 3 notifies an insert at 3 with count 2; an empty list adds nothing and
        // sends no notify. Items added to the empty view replace it, so the whole list changes.
        val oldSize = mDatas.size
        if (mDatas.addAll(datas)) {
            if (mType == TYPE_EMPTY) {
                mType = TYPE_HAS_DATA
                notifyDataSetChanged()
            } else notifyItemRangeInserted(oldSize, mDatas.size - oldSize)
        }
    }

    fun updateData(datas: List<T>) {
        mDatas.clear()
        // Empty input switches to the empty mode, where getItemCount returns 1 for the single
        // empty row.
        if (datas.isEmpty())
            mType = TYPE_EMPTY
        else {
            mType = TYPE_HAS_DATA
            mDatas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    /**
     * Same state change as updateData but sends no notify, so the caller must notify, or call this
     * before the adapter is attached.
     */
    fun setData(datas: List<T>) {
        mDatas.clear()
        if (datas.isEmpty())
            mType = TYPE_EMPTY
        else {
            mType = TYPE_HAS_DATA
            mDatas.addAll(datas)
        }
    }

    /**
     * Returns the backing list itself as a read-only List, so later adds and clears show through
     * it.
     */
    val datas: List<T>
        get() {
        return mDatas
    }

}
