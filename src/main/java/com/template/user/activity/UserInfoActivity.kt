/*
 * Edits the current user. initView shows the phone and name from UserManager.mUser. Save writes a
 * non-empty trimmed name to the database and posts EDIT_USERINFO. Log out clears mUser, posts
 * LOGIN_OUT_SUCCESS and closes the screen.
 */
package com.template.user.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.R
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 个人信息：修改昵称、退出登录
 */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user_info

    override fun initView() {
        // With nobody logged in, both fields get null and show empty.
        findViewById<TextView>(R.id.tvPhone).text = UserManager.mUser?.phoneNumber
        findViewById<EditText>(R.id.etName).setText(UserManager.mUser?.userName)
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener { finish() }
        findViewById<View>(R.id.btnSave).setOnClickListener {
            val name = findViewById<EditText>(R.id.etName).text.toString().trim()
            // Checked before the name, so without a user the click does nothing, not even the
            // empty-name toast.
            val user = UserManager.mUser ?: return@setOnClickListener
            if (name.isEmpty()) {
                ToastUtils.s(this, "请输入昵称")
                return@setOnClickListener
            }
            // The User held by UserManager changes in place, before the database write.
            user.userName = name
            DBDataManager.updateUser(user)
            LiveDataBus.get().with(LiveDataBusKeys.EDIT_USERINFO, Boolean::class.java).postValue(true)
            ToastUtils.s(this, "保存成功")
        }
        findViewById<View>(R.id.btnLogout).setOnClickListener {
            // Only the in-memory user is cleared; the row stays, so LoginActivity finds it again
            // by phone number.
            UserManager.mUser = null
            LiveDataBus.get().with(LiveDataBusKeys.LOGIN_OUT_SUCCESS, Boolean::class.java).postValue(true)
            finish()
        }
    }
}
