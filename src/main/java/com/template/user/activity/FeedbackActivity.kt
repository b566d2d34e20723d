/*
 * Sends feedback by mail. Send takes the trimmed text and stops with a toast when it is empty.
 * Otherwise it starts a mail app addressed to the contact_email string, with a fixed subject and
 * the text as the body.
 */
package com.template.user.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.user.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 意见反馈：交给邮件应用发到"关于我们"里的联系邮箱
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener { finish() }
        findViewById<View>(R.id.btnSend).setOnClickListener {
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.s(this, "请输入您的意见")
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto; with none
            // installed, startActivity throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈")
            intent.putExtra(Intent.EXTRA_TEXT, content)
            startActivity(intent)
        }
    }
}
