/*
 * Logs in by phone number alone. An existing User with that number becomes the current user;
 * otherwise a new one is saved, named after the number. Either way, UserManager.mUser is set,
 * LOGIN_SUCCESS is posted as true, and the screen closes.
 */
package com.template.user.activity

import android.view.View
import android.widget.EditText
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.R
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 登录：已有的手机号登录为该用户，新的手机号注册为新用户（昵称为手机号）
 */
class LoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener { finish() }
        findViewById<View>(R.id.btnLogin).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.s(this, "请输入手机号")
                return@setOnClickListener
            }
            val user = DBDataManager.getUserDataByPhoneNumber(phone)
                ?: User(null, phone, phone, null).also { DBDataManager.updateUser(it) }
            UserManager.mUser = user
            // postValue delivers later on the main thread, so subscribed observers still get it
            // after finish().
            LiveDataBus.get().with(LiveDataBusKeys.LOGIN_SUCCESS, Boolean::class.java).postValue(true)
            finish()
        }
    }
}
