/*
 * Adds a divider between the rows of a vertical list, drawn with the given drawable; if that
 * resource resolves to null, the default divider stays.
 */
package com.syrifen.template.ext

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线
 */
fun RecyclerView.addDivider(context: Context, drawableId: Int) {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        ContextCompat.getDrawable(context, drawableId)?.let { setDrawable(it) }
    })
}
