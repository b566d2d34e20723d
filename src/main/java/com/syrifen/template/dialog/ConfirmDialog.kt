/*
 * A centered popup that shows the given text in its title view and offers OK and Cancel buttons.
 * OK runs onConfirmClick and then closes, while Cancel only closes.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.widget.TextView
import com.syrifen.template.R
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 二次确认
 */
class ConfirmDialog(context: Context, val content: String) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = content

        findViewById<QMUIRoundButton>(R.id.btnOk).setOnClickListener {
            // The default no-op lambda means OK acts just like Cancel unless a caller assigns
            // onConfirmClick before the user taps.
            onConfirmClick.invoke()
            dismiss()
        }
        findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    // 回调函数
    var onConfirmClick: () -> Unit = {}
}
