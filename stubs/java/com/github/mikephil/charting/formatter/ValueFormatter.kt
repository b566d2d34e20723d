// Stand-in for MPAndroidChart (not served by any registry): turns a chart value into label text.
package com.github.mikephil.charting.formatter

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}
