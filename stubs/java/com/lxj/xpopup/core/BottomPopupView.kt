// Stand-in for XPopup (not served by any registry): a popup whose content spans the bottom of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.View

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity: Int = Gravity.BOTTOM

    override fun createContent(): View = super.createContent().also {
        it.layoutParams.width = LayoutParams.MATCH_PARENT
    }
}
