// Stand-in for MPAndroidChart (not served by any registry): a pie chart that keeps its settings and draws nothing (the app hides it).
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart(context, attrs) {
    var isRotationEnabled: Boolean = true
    var holeRadius: Float = 50f
    private var drawCenterText = true

    fun setDrawCenterText(enabled: Boolean) {
        drawCenterText = enabled
    }
}
