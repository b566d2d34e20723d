// Stand-in for XPopup (not served by any registry): a popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.View

abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    override fun createContent(): View = super.createContent().also {
        val lp = it.layoutParams as LayoutParams
        val margin = (32 * resources.displayMetrics.density).toInt()
        lp.setMargins(margin, margin, margin, margin)
    }
}
