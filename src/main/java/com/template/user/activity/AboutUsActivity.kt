package com.template.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.user.R
import com.template.user.utils.ARouterUtil
import com.template.user.utils.PrivacyUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {

        findViewById<TextView>(R.id.tvCopyright).apply {

            // The year is fixed text and only the app name comes from resources, e.g. "©2022 "
            // followed by the app_name string.
            text = String.format("©2022 %s", getString(R.string.app_name))
        }

        findViewById<TextView>(R.id.tvVersionName).apply {

            // The version name comes from the object that ARouterUtil.newInteract() returns.
            text = ARouterUtil.newInteract().versionName
        }
    }

    override fun setListener() {

        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.also {

            it.setOnClickListener { finish() }
        }

        //复制邮箱
        findViewById<FrameLayout>(R.id.llEmail).also {

            // Copies whatever tvEmail currently shows, so changing that text in the layout changes
            // what is copied; "email" is only the clip's label.
            it.setOnClickListener {

                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText("email", findViewById<TextView>(R.id.tvEmail).text.toString())
                )

                ToastUtils.s(this, "复制到粘贴板")
            }
        }

        //查看政策
        findViewById<TextView>(R.id.tvZhengChe).also {

            it.setOnClickListener {

                val intent = Intent(this, WebActivity::class.java)
                // The policy URL is looked up with this context, while the agreement URL below is
                // looked up without one.
                intent.putExtra("url",PrivacyUtils.getUrl(this))
                startActivity(intent)
            }
        }

        //查看协议
        findViewById<TextView>(R.id.tvXieyi).also {

            it.setOnClickListener {

                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url",PrivacyUtils.getAgreementUrl())
                startActivity(intent)
            }
        }

        //版本更新
        findViewById<TextView>(R.id.tvVersionUpdate).also {

            it.setOnClickListener {

                // This handler reads no version data: load gets 1500 ms and a block that shows the
                // loading dialog, and the then block hides it and toasts that the app is already
                // the newest version.
                load(1500L) {

                    showDialogLoading()
                }
                    .then {

                        hideDialogLoading()
                        ToastUtils.s(this,"已是最新版本")
                    }
            }
        }
    }
}
