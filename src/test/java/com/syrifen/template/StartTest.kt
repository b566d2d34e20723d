/*
 * Robolectric tests of the launch flow through SplashJavaActivity and MainActivity, using helpers
 * inherited from AppTest such as startAsNewUser, withText, idleUntil, advance and next. The first
 * test checks that MainActivity's ViewPager2 has two pages and that tapping "统计" shows
 * StatisticsFragment at page 1. The second launches the splash again after startAsNewUser. The
 * third cancels the splash.
 */
package com.syrifen.template

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.home.HomeFragment
import com.syrifen.template.ui.statistics.StatisticsFragment
import com.template.user.R
import com.template.user.activity.SplashJavaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun firstStartAsksForPrivacyThenShowsHomeAndStatistics() {
        val main = startAsNewUser()
        val pager = main.findViewById<ViewPager2>(com.syrifen.template.R.id.mViewPager2)
        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment })
        withText(main.window.decorView, "统计").performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is StatisticsFragment } }
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun secondStartSkipsTheDialog() {
        startAsNewUser()
        val splash = launch()
        // On this second launch no btnAgree view exists. After 1500 ms the splash must finish, and
        // MainActivity must be the next activity started.
        assertNull(splash.findViewById(R.id.btnAgree))
        advance(1500)
        idleUntil { splash.isFinishing }
        next(MainActivity::class.java)
    }

    @Test
    fun cancelClosesTheSplash() {
        val splash = launch()
        splash.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(splash.isFinishing)
        advance(1500)
        // Once the same 1500 ms have passed, the cancelled splash must have started no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * setup() runs the activity, built from the manifest's launcher intent, through create, start
     * and resume before get() returns it.
     */
    private fun launch() = Robolectric.buildActivity(
        SplashJavaActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
    ).setup().get()
}
