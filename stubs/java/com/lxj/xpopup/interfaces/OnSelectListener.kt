// Stand-in for XPopup (not served by any registry): callback of an attach-list popup row tap.
package com.lxj.xpopup.interfaces

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
