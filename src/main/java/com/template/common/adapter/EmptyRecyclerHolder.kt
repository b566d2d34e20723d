package com.template.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 空布局
 */
class EmptyRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
