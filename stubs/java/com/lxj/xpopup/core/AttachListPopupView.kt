// Stand-in for XPopup (not served by any registry): a list of text rows shown under an anchor view.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.interfaces.OnSelectListener

class AttachListPopupView(
    context: Context,
    private val data: Array<String>,
    private val listener: OnSelectListener?
) : BasePopupView(context) {
    internal var atView: View? = null
    internal var isCenterHorizontal = false

    override val contentGravity: Int = Gravity.TOP or Gravity.START

    override fun getImplLayoutId(): Int = 0

    override fun createContent(): View {
        val density = resources.displayMetrics.density
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        list.elevation = 4 * density
        list.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        data.forEachIndexed { index, text ->
            val row = TextView(context)
            row.text = text
            row.textSize = 15f
            // Always 0 because the rows are built in code; XPopup's AttachListPopupView inflates a
            // list layout here instead.
            row.setTextColor(0xFF333333.toInt())
            row.gravity = Gravity.CENTER
            row.minWidth = (96 * density).toInt()
            row.setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
            row.setOnClickListener {
                listener?.onSelect(index, text)
                dismiss()
            }
            list.addView(row)
        }
        return list
    }

    // Places the list right under the anchor, aligned to its start or centred on it.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val anchor = atView ?: return
        val content = getChildAt(0) ?: return
        val a = IntArray(2)
        val me = IntArray(2)
        anchor.getLocationInWindow(a)
        getLocationInWindow(me)
        var x = a[0] - me[0]
        if (isCenterHorizontal) x += (anchor.width - content.measuredWidth) / 2
        x = x.coerceIn(0, maxOf(0, width - content.measuredWidth))
        // The list always opens below the anchor in this stub, while XPopup's attach popups open
        // above it when there is too little room below.
        val y = a[1] - me[1] + anchor.height
        content.layout(x, y, x + content.measuredWidth, y + content.measuredHeight)
    }
}
