/*
 * Loading dialog. Its layout is set once in init, and setCancelable(false) stops the back key from
 * closing it, so hideLoading must be called.
 */
package com.template.common.widget

import android.app.Dialog
import android.content.Context
import com.template.common.common.R

/**
 * 加载框
 */
class ProgressLoading(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
    }

    fun showLoading() = show()

    fun hideLoading() = dismiss()
}
