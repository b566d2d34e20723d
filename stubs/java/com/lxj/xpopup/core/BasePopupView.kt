// Stand-in for XPopup (not served by any registry): a popup is a full-screen layer added over the Activity's content.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    internal var hasShadowBg = true
    private var created = false

    /** Where the content (child 0) sits inside the layer. */
    protected open val contentGravity: Int = Gravity.CENTER

    protected abstract fun getImplLayoutId(): Int

    /** Runs once, on the first show, after the impl layout is inflated. */
    protected open fun onCreate() {}

    /** Builds the content (child 0); by default the impl layout. */
    protected open fun createContent(): View = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)

    val isShow: Boolean get() = parent != null

    open fun show(): BasePopupView {
        if (isShow) return this
        if (!created) {
            val content = createContent()
            val lp = content.layoutParams as? LayoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.gravity = contentGravity
            addView(content, lp)
            created = true
            onCreate()
        }
        setBackgroundColor(if (hasShadowBg) 0x80000000.toInt() else Color.TRANSPARENT)
        val root = findActivity(context).findViewById<ViewGroup>(android.R.id.content)
        root.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isFocusableInTouchMode = true
        requestFocus()
        return this
    }

    open fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    // The layer is modal: it takes every touch; a tap outside the content may close it.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0)
        if (event.action == MotionEvent.ACTION_UP && dismissOnTouchOutside &&
            (content == null || event.x < content.left || event.x > content.right || event.y < content.top || event.y > content.bottom)
        ) {
            dismiss()
        }
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun findActivity(c: Context): Activity = when (c) {
        is Activity -> c
        is ContextWrapper -> findActivity(c.baseContext)
        else -> throw IllegalStateException("A popup needs an Activity context")
    }
}
