package com.syrifen.template

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.tools.ToastUtils
import com.syrifen.template.ui.MainActivity
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.manager.DatabaseManager
import com.template.user.R
import com.template.user.activity.SplashJavaActivity
import com.template.user.manager.UserManager
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs the app as a user would: screens started by the intents the app itself sends.
 * ARouter, the logged-in user and the database outlive a test in the JVM: each test starts clean.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun cleanDatabase() {
        DatabaseManager.getGreenDaoSession().allDaos.forEach { it.deleteAll() }
        UserManager.mUser = null
    }

    @After
    fun resetRouter() {
        ARouter.getInstance().destroy()
    }

    /** Idles the main looper (and waits for background work) until [done], at most 5 s. */
    protected fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Lets [ms] of the main looper's clock pass. */
    protected fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The next activity the app started, created and resumed. */
    protected fun <T : Activity> next(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no activity started", intent)
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The first start from the launcher: the privacy dialog is agreed to; returns MainActivity. */
    protected fun startAsNewUser(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashJavaActivity::class.java, launch).setup().get()
        splash.findViewById<View>(R.id.btnAgree).performClick()
        advance(1500)
        idleUntil { splash.isFinishing }
        return next(MainActivity::class.java).get()
    }

    protected fun logIn(phone: String): User {
        val user = User(null, phone, "用户$phone", null)
        DBDataManager.updateUser(user)
        UserManager.mUser = user
        return user
    }

    /** The view under [root] that shows exactly [text]. */
    protected fun withText(root: View, text: String): View {
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }

    protected fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** PictureSelector's toast drops a second toast within 1.5 s of the wall clock. */
    protected fun allowNextToast() {
        ToastUtils::class.java.getDeclaredField("lastToastTime").apply { isAccessible = true }.setLong(null, 0L)
    }
}
