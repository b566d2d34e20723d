/*
 * Sets up process-wide services when the application starts, in this order: ARouter, its route
 * table, the database, then an optional LeanCloud server. addRoutes registers the routes in four
 * groups, each pairing a path constant with the activity, fragment or provider class ARouter
 * should build for it. All of this runs in onCreate, before any activity starts, so the first
 * navigation already finds its route and the DAO session already exists.
 */
package com.syrifen.template

import android.app.Application
import android.content.pm.ApplicationInfo
import cn.leancloud.AVOSCloud
import cn.leancloud.core.AVOSService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.syrifen.template.arouter.InteractAppImpl
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.bill.BillListFragment
import com.syrifen.template.ui.bill.CreateBillActivity
import com.syrifen.template.ui.bill.CreateBillFragment
import com.syrifen.template.ui.calendar.CalendarFragment
import com.syrifen.template.ui.search.SearchActivity
import com.syrifen.template.ui.statistics.StatisticsFragment
import com.template.common.base.ContainerActivity
import com.template.common.manager.DatabaseManager
import com.template.user.activity.AboutUsActivity
import com.template.user.activity.FeedbackActivity
import com.template.user.activity.LikeProductActivity
import com.template.user.activity.LoginActivity
import com.template.user.activity.UserInfoActivity
import com.template.user.utils.ARouterUtil

/**
 * The start: ARouter with every route the app opens, the database, and the LeanCloud server.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Debug mode is switched on only when the manifest marks the build debuggable, and it is
        // switched on before init, the order ARouter needs for it to apply.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            ARouter.openDebug()
        }
        ARouter.init(this)
        // No annotation processor runs here, so the routes are registered by hand, one group each
        addRoutes(
            "app",
            Triple(ARouterUtil.MAIN_ACTIVITY, RouteType.ACTIVITY, MainActivity::class.java),
            Triple(ARouterUtil.ACTIVITY_CREATE_BILL, RouteType.ACTIVITY, CreateBillActivity::class.java),
            Triple(ARouterUtil.ACTIVITY_SEARCH, RouteType.ACTIVITY, SearchActivity::class.java),
            Triple(ARouterUtil.ACTIVITY_LIKE_PRODUCT, RouteType.ACTIVITY, LikeProductActivity::class.java),
            Triple(ARouterUtil.FRAGMENT_CREATE_BILL, RouteType.FRAGMENT, CreateBillFragment::class.java),
            Triple(ARouterUtil.FRAGMENT_CALENDAR, RouteType.FRAGMENT, CalendarFragment::class.java),
            Triple(ARouterUtil.FRAGMENT_BILL_LIST, RouteType.FRAGMENT, BillListFragment::class.java),
            Triple(ARouterUtil.FRAGMENT_STATISTICS, RouteType.FRAGMENT, StatisticsFragment::class.java)
        )
        addRoutes("common", Triple(ARouterUtil.ACTIVITY_CONTAINER, RouteType.ACTIVITY, ContainerActivity::class.java))
        addRoutes(
            "user",
            Triple(ARouterUtil.LOGIN_ACTIVITY, RouteType.ACTIVITY, LoginActivity::class.java),
            Triple(ARouterUtil.USER_INFO_ACTIVITY, RouteType.ACTIVITY, UserInfoActivity::class.java),
            Triple(ARouterUtil.ACTIVITY_ABOUT_US, RouteType.ACTIVITY, AboutUsActivity::class.java),
            Triple(ARouterUtil.ACTIVITY_FEEDBACK, RouteType.ACTIVITY, FeedbackActivity::class.java)
        )
        // PROVIDER routes are services: code in other modules can look up InteractAppImpl by this
        // path instead of naming the class.
        addRoutes("provider", Triple(ARouterUtil.PROVIDER_INTERACT_APP, RouteType.PROVIDER, InteractAppImpl::class.java))
        // The database is opened here so every screen can use
        // DatabaseManager.getGreenDaoSession(); a repeated init returns without reopening it.
        DatabaseManager.init(this)
        // app.server (a system property) points LeanCloud at that server, e.g. one on this machine
        System.getProperty("app.server")?.let { AVOSCloud.setServer(AVOSService.API, it) }
    }

    /**
     * Registers one route group. ARouter hands the lambda a map, and each Triple becomes a
     * RouteMeta stored under its path with this group name, priority -1 and extra Int.MIN_VALUE.
     * If one call repeats a path, only its last Triple is kept.
     */
    private fun addRoutes(group: String, vararg routes: Triple<String, RouteType, Class<*>>) {
        ARouter.getInstance().addRouteGroup { map ->
            for ((path, type, destination) in routes) {
                map[path] = RouteMeta.build(type, destination, path, group, -1, Int.MIN_VALUE)
            }
        }
    }
}
