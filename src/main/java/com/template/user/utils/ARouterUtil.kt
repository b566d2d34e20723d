/*
 * Holds the route paths and small helpers that open those routes through ARouter. Each helper
 * builds a postcard for one path, adds its extras and calls navigation(). Paths are grouped by
 * module prefix (/app, /common, /user, /provider). The container helpers all open the same
 * container route. They set "fromContainer" to true and pass "path", naming the page the container
 * should host, plus a title. They differ only in which extra keys they add.
 */
package com.template.user.utils

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.data.db.Bill
import com.template.user.arouter.InteractApp

/**
 * 路由跳转工具类
 *
 */
object ARouterUtil {

    /*******************************
     * 业务
     */
    const val MAIN_ACTIVITY = "/app/MainActivity"

    /**
     * Each string must equal the path registered for its target with ARouter; if they differ,
     * navigation finds no route.
     */
    const val MESSAGE_LIST_ACTIVITY = "/app/Message"

    const val FRAGMENT_BILL_LIST = "/app/BillListFragment"
    const val FRAGMENT_STATISTICS = "/app/StatisticsFragment"
    const val FRAGMENT_MESSAGE = "/app/MessageFragment"
    const val FRAGMENT_CALENDAR = "/app/CalendarFragment"
    const val FRAGMENT_MESSAGE_LIST = "/app/MessageListFragment"
    const val FRAGMENT_PRODUCT_CHILD = "/app/ProductChildFragment"
    const val FRAGMENT_CREATE_BILL = "/app/CreateBillFragment"

    const val ACTIVITY_CREATE_BILL = "/app/CreateBillActivity"
    const val ACTIVITY_LIKE_PRODUCT = "/app/LikeProductActivity"
    const val ACTIVITY_LIKE_NEWS = "/app/LikeNewsActivity"
    const val ACTIVITY_LIKE_KNOWLEDGE = "/app/LikeKnowledgeActivity"
    const val ACTIVITY_SEARCH = "/app/SearchActivity"

    /*******************************
     * 公用
     */
    const val ACTIVITY_CONTAINER = "/common/ContainerActivity"

    /*******************************
     * 用户
     */
    const val LOGIN_ACTIVITY = "/user/login"
    const val REGISTER_ACTIVITY = "/user/register"
    const val USER_INFO_ACTIVITY = "/user/userInfo"
    const val ACTIVITY_ABOUT_US = "/user/aboutUs"
    const val ACTIVITY_FEEDBACK = "/user/feedback"

    /*******************************
     * Provider
     */
    const val PROVIDER_INTERACT_APP = "/provider/interact/app"

    /**
     * 创建InteractApp
     */
    fun newInteract(): InteractApp {
        // A provider route's navigation() returns the provider instance; if nothing is registered,
        // the null result fails the cast to the non-null InteractApp and throws.
        return ARouter.getInstance().build(PROVIDER_INTERACT_APP).navigation() as InteractApp
    }


    //登录，注册
    /**
     * 跳转到登录页
     */
    fun toLoginActivity() {
        ARouter.getInstance().build(LOGIN_ACTIVITY).navigation()
    }

    /**
     * 跳转到注册页
     *
     */
    fun toRegisterActivity() {
        ARouter.getInstance().build(REGISTER_ACTIVITY).navigation()
    }

    //公用
    /**
     * 跳转到个人信息页
     */
    fun toUserInfoActivity(context: Context) {
        ARouter.getInstance().build(USER_INFO_ACTIVITY).navigation()
    }

    /**
     * 跳转到关于我们
     */
    fun toAboutUsActivity() {
        ARouter.getInstance().build(ACTIVITY_ABOUT_US).navigation()
    }

    /**
     * 跳转到意见反馈
     */
    fun toFeedbackActivity() {
        ARouter.getInstance().build(ACTIVITY_FEEDBACK).navigation()
    }

    /**
     * 跳转到主界面
     *
     */
    fun toMainActivity() {
        ARouter.getInstance().build(MAIN_ACTIVITY).navigation()
    }

    /**
     * 跳转到主界面 第几个
     *
     */
    fun toMainActivity(index: Int) {
        // The tab number travels under the key "index"; for example, toMainActivity(2) puts
        // index=2 into the extras.
        ARouter.getInstance().build(MAIN_ACTIVITY).withInt("index", index).navigation()
    }

    /**
     * 跳转到搜索页面
     *
     */
    fun toSearchActivity() {
        ARouter.getInstance().build(ACTIVITY_SEARCH).navigation()
    }


    /**
     * 跳转到容器页
     *
     */
    fun toContainerActivity(path: String, title: String, messageType: Int? = null) {
        // The bundle goes in through with() before the withString calls, because with() installs
        // this bundle as the postcard's extras; calling it afterwards would drop path and title.
        val bundle = Bundle()
        bundle.putBoolean("fromContainer", true)
        // The key is only present when a value is given: toContainerActivity(p, t) omits
        // messageType, while toContainerActivity(p, t, 3) sets it to 3.
        if (messageType != null) {
            bundle.putInt("messageType", messageType)
        }
        ARouter.getInstance().build(ACTIVITY_CONTAINER).with(bundle)
                .withString("path", path)
                .withString("title", title)
                .navigation()
    }

    /**
     * The same string is sent as both the title and the "type" extra.
     */
    fun toContainerActivity2(path: String, type: String) {
        val bundle = Bundle()
        bundle.putBoolean("fromContainer", true)
        ARouter.getInstance().build(ACTIVITY_CONTAINER).with(bundle)
                .withString("path", path)
                .withString("title", type)
                .withString("type", type)
                .navigation()
    }


    /**
     * The "type" key here holds an Int, while toContainerActivity2 stores a String under the same
     * key, so the receiver must read the type that matches the helper used.
     */
    fun toContainerActivity3(path: String, title: String, type: Int) {
        val bundle = Bundle()
        bundle.putBoolean("fromContainer", true)
        ARouter.getInstance().build(ACTIVITY_CONTAINER).with(bundle)
                .withString("path", path)
                .withString("title", title)
                .withInt("type", type)
                .navigation()
    }

    /**
     * The bill object goes under "bill" and its type number under "billType", not under "type".
     */
    fun toContainerActivity4(path: String, title: String, type: Int, bill: Bill) {
        val bundle = Bundle()
        bundle.putBoolean("fromContainer", true)
        ARouter.getInstance().build(ACTIVITY_CONTAINER).with(bundle)
                .withString("path", path)
                .withString("title", title)
                .withInt("billType", type)
                .withSerializable("bill", bill)
                .navigation()
    }

    /**
     * The string goes under the key "billGson", alongside the usual path and title.
     */
    fun toContainerActivity5(path: String, title: String, billGson: String) {
        val bundle = Bundle()
        bundle.putBoolean("fromContainer", true)
        ARouter.getInstance().build(ACTIVITY_CONTAINER).with(bundle)
                .withString("path", path)
                .withString("title", title)
                .withSerializable("billGson", billGson)
                .navigation()
    }


    /**
     * 跳转到点赞产品
     */
    fun toLikeProductActivity(type: String) {
        // The "type" string is passed through unchanged; MineToggle, for example, passes "product"
        // or "footprint".
        ARouter.getInstance().build(ACTIVITY_LIKE_PRODUCT).withString("type", type).navigation()
    }

    /**
     * 跳转到点赞资讯
     */
    fun toLikeNewsActivity(type: String) {
        ARouter.getInstance().build(ACTIVITY_LIKE_NEWS).withString("type", type).navigation()
    }

    /**
     * 跳转到点赞知识
     */
    fun toLikeKnowledgeActivity(type: String) {
        ARouter.getInstance().build(ACTIVITY_LIKE_KNOWLEDGE).withString("type", type).navigation()
    }

    /**
     * 跳转到创建账单
     */
    fun toCreateBillActivity() {
        ARouter.getInstance().build(ACTIVITY_CREATE_BILL).navigation()
    }
}
