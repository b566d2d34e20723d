// Stand-in for MPAndroidChart (not served by any registry): bar chart entries and the data set holding them.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.formatter.ValueFormatter

class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String?) {
    var color: Int = 0xFF8CEAFF.toInt()
    var isHighlightEnabled: Boolean = true
    var valueFormatter: ValueFormatter = ValueFormatter()
}

class BarData(val dataSet: BarDataSet)
