/*
 * A centered popup with a date picker that opens on today and accepts no date after the current
 * time. OK builds a zero-padded year-month-day string from the picker, passes it to onItemSelected
 * and then closes, while Cancel only closes.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.widget.DatePicker
import com.syrifen.template.R
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.Calendar

/**
 * 日期选择
 */
class MatchDateDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_date_selector
    }

    override fun onCreate() {
        super.onCreate()
        val datePicker = findViewById<DatePicker>(R.id.datePicker)
        // Setting maxDate to the current time keeps future dates out of reach.
        datePicker.maxDate = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null)
        findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<QMUIRoundButton>(R.id.btnOk).setOnClickListener {
            // DatePicker months are zero-based, so 1 is added first; for example, month index 2
            // becomes 3 and is padded to "03", and day 7 becomes "07".
            val month = (datePicker.month + 1).let {
                if (it < 10) { "0$it" } else { "$it" }
            }
            val day = datePicker.dayOfMonth.let {
                if (it < 10) { "0$it" } else { "$it" }
            }
            // The string is year, month and day joined by dashes, such as "Y-03-07" for year Y.
            onItemSelected(datePicker.year.toString() + "-" + month + "-" + day)
            dismiss()
        }
    }

    // 回调函数
    var onItemSelected: (String) -> Unit = { _ -> }
}
