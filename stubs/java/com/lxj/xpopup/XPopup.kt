// Stand-in for XPopup (not served by any registry): the builder that configures and creates popups.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.AttachListPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener

class XPopup {
    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var hasShadowBg = true
        private var isCenterHorizontal = false
        private var atView: View? = null

        fun dismissOnTouchOutside(value: Boolean) = apply { dismissOnTouchOutside = value }
        fun dismissOnBackPressed(value: Boolean) = apply { dismissOnBackPressed = value }
        fun hasShadowBg(value: Boolean) = apply { hasShadowBg = value }
        fun isCenterHorizontal(value: Boolean) = apply { isCenterHorizontal = value }

        /**
         * The animation is ignored in this stub, unlike XPopup, whose builder passes it on to the
         * popup it creates.
         */
        @Suppress("UNUSED_PARAMETER")
        fun popupAnimation(animation: PopupAnimation) = this

        fun atView(view: View) = apply { atView = view }

        /** iconIds is accepted for the callers' sake; rows are text only. */
        @Suppress("UNUSED_PARAMETER")
        fun asAttachList(data: Array<String>, iconIds: IntArray?, listener: OnSelectListener?): AttachListPopupView {
            val popup = AttachListPopupView(context, data, listener)
            popup.atView = atView
            popup.isCenterHorizontal = isCenterHorizontal
            return asCustom(popup)
        }

        fun <T : BasePopupView> asCustom(popup: T): T {
            popup.dismissOnTouchOutside = dismissOnTouchOutside
            popup.dismissOnBackPressed = dismissOnBackPressed
            popup.hasShadowBg = hasShadowBg
            return popup
        }
    }
}
