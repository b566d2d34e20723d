/*
 * Centred popup that reports the user's choice. Each button first dismisses the popup, then calls
 * onAgreed or onCancel on the listener given at construction, which decides what follows.
 */
package com.template.user.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.template.user.R

/**
 * 隐私政策与用户协议：同意后继续，不同意则退出
 */
class PrivacyDialog(context: Context, private val listener: PrivacyListener) : CenterPopupView(context) {

    interface PrivacyListener {
        fun onCancel()

        fun onAgreed()
    }

    override fun getImplLayoutId() = R.layout.dialog_privacy

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            dismiss()
            listener.onAgreed()
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }
}
