/*
 * Shows the page from the "url" extra in a WebView, loaded once in initView; the title bar's back
 * button finishes the activity instead of going back through the page history.
 */
package com.template.user.activity

import android.webkit.WebView
import com.template.common.base.BaseActivity
import com.template.user.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 网页：显示 "url" 指向的页面
 */
class WebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web

    override fun initView() {
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener { finish() }
    }
}
