// Stand-in for MPAndroidChart (not served by any registry): what every chart view has (description, legend, no-data text).
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend

abstract class Chart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var noDataText: String = "No chart data available."
    val description = Description()
    val legend = Legend()
}
