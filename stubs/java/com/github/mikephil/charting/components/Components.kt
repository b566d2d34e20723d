// Stand-in for MPAndroidChart (not served by any registry): chart parts that can be switched on/off and configured.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled: Boolean = true
}

class Description : ComponentBase()

class Legend : ComponentBase()

class XAxis : ComponentBase() {
    enum class XAxisPosition { BOTTOM }

    /** At most this many labels are drawn; more bars than that skip labels evenly. */
    var labelCount: Int = 6
    var position: XAxisPosition = XAxisPosition.BOTTOM
    var labelRotationAngle: Float = 0f
    var valueFormatter: ValueFormatter = ValueFormatter()
    internal var drawGridLines = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}

class YAxis : ComponentBase() {
    var labelCount: Int = 6
    var axisMinimum: Float = 0f
}
