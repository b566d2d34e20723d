// Stand-in for CommonTitleBar's utils (not served by any registry): lets the window resize for the soft keyboard.
package com.wuhenzhizao.titlebar.utils

import android.view.Window
import android.view.WindowManager

object KeyboardConflictCompat {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun assistWindow(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
