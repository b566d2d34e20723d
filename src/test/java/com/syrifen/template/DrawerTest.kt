/*
 * Robolectric tests of the home screen's side drawer and the user pages it opens: login from the
 * header, user info with rename and logout, starred and footprint lists, online service, mail
 * feedback, about us and the policy page address. openDrawer starts a fresh home screen, stores it
 * in main and opens the drawer. Tests therefore call it before using name, avatar or tap. Several
 * checks read started intents from the Robolectric application shadow, or toasts through the
 * AppTest helpers. R here is the user module's R, so the ids and the default avatar come from
 * there.
 */
package com.syrifen.template

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.ui.MainActivity
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.manager.DatabaseManager
import com.template.common.widget.ProgressLoading
import com.template.user.R
import com.template.user.activity.AboutUsActivity
import com.template.user.activity.FeedbackActivity
import com.template.user.activity.LikeProductActivity
import com.template.user.activity.LoginActivity
import com.template.user.activity.UserInfoActivity
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.template.user.utils.PrivacyUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import supportchat.ChatActivity
import supportchat.SupportChat
import java.io.File

class DrawerTest : AppTest() {

    private lateinit var main: MainActivity
    private val name get() = main.findViewById<TextView>(R.id.tvName)
    /**
     * The resource id the avatar drawable was made from; a picture loaded from a file gives -1
     * instead, which the header test waits for.
     */
    private val avatar get() = main.findViewById<ImageView>(R.id.ivAvatar).drawable?.let { shadowOf(it).createdFromResId }

    private fun openDrawer() {
        main = startAsNewUser()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        main.findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.performClick()
        // Thirty 16 ms steps cover about 480 ms of the opening animation.
        repeat(30) { advance(16); drawer.computeScroll() } // the frames LEGACY graphics do not draw
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    /**
     * Menu texts sit inside a row view, so the click goes to the text's parent.
     */
    private fun tap(item: String) = (withText(main.findViewById(R.id.navigationView), item).parent as View).performClick()

    /**
     * A row is either a group whose first child holds the text or the text view itself.
     */
    private fun rows(a: LikeProductActivity) = a.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
        (0 until rv.childCount).map { ((rv.getChildAt(it) as? ViewGroup)?.getChildAt(0) ?: rv.getChildAt(it)) as TextView }.map { it.text.toString() }
    }

    @Test
    fun headerLogsInAndShowsTheUsersNameAndIcon() {
        // Writes an 8x8 PNG to a temp file so that the user's icon path points at a real image.
        val icon = File.createTempFile("icon", ".png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        DBDataManager.updateUser(User(null, "139", "小明", icon.path))
        openDrawer()
        // Logged out, the header shows the login prompt and the bundled default avatar.
        assertEquals("登录/注册", name.text.toString())
        assertEquals(R.drawable.ic_avatar_default, avatar)
        name.performClick()
        next(LoginActivity::class.java).get().run {
            findViewById<EditText>(R.id.etPhone).setText("139")
            findViewById<View>(R.id.btnLogin).performClick()
        }
        // The icon loaded from the file replaces the default, and the name follows.
        idleUntil { avatar == -1 }
        assertEquals("小明", name.text.toString())
        // Logged in, tapping the name starts nothing.
        name.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun userInfoRenamesAndLogsOut() {
        val user = logIn("13800000000")
        openDrawer()
        val income = main.findViewById<TextView>(R.id.tvIncome)
        // Waits for the home totals to load, so the later "--" shows that the logout reset them.
        idleUntil { income.text.isNotEmpty() && income.text != "--" }
        tap("个人信息")
        val info = next(UserInfoActivity::class.java).get()
        assertEquals("13800000000", info.findViewById<TextView>(R.id.tvPhone).text.toString())
        info.findViewById<EditText>(R.id.etName).setText("小红")
        info.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { name.text.toString() == "小红" }
        // Clears GreenDao's session cache so the next read comes from the database rather than
        // from the cached user.
        DatabaseManager.getGreenDaoSession().clear()
        assertEquals("小红", DBDataManager.getUserDataById(user.id)!!.userName)
        // Logout closes user info, clears the current user and resets the header and the totals.
        info.findViewById<View>(R.id.btnLogout).performClick()
        idleUntil { name.text.toString() == "登录/注册" }
        assertTrue(info.isFinishing)
        assertNull(UserManager.mUser)
        assertEquals("--", income.text.toString())
    }

    @Test
    fun starredAndFootprintListTheUsersLikesOfThatType() {
        val other = logIn("137")
        val user = logIn("138")
        // Like type "product" feeds the starred list and "footprint" the footprint list; the other
        // user's footprint must not show.
        DBDataManager.insertLike(user.id, "电饭煲", "product", 0L)
        DBDataManager.insertLike(user.id, "台灯", "footprint", 0L)
        DBDataManager.insertLike(other.id, "别人的", "footprint", 0L)
        openDrawer()
        tap("收藏")
        assertEquals(listOf("电饭煲"), rows(next(LikeProductActivity::class.java).get()))
        tap("足迹")
        assertEquals(listOf("台灯"), rows(next(LikeProductActivity::class.java).get()))
        // Switching to a user with no likes leaves only the empty placeholder row.
        UserManager.mUser = other
        tap("收藏")
        assertEquals(listOf("暂无数据"), rows(next(LikeProductActivity::class.java).get()))
    }

    @Test
    fun onlineServiceOpensTheChatAndFeedbackGoesToTheMailApp() {
        // Sets SupportChat's static accountKey field to null through reflection before the chat
        // opens.
        SupportChat::class.java.getDeclaredField("accountKey").apply { isAccessible = true }.set(null, null)
        openDrawer()
        tap("在线客服")
        withText(next(ChatActivity::class.java).get().window.decorView, "在线客服")
        tap("意见反馈")
        next(FeedbackActivity::class.java).get().run {
            findViewById<EditText>(R.id.etContent).setText("很好用")
            findViewById<View>(R.id.btnSend).performClick()
        }
        // Sending feedback starts a SENDTO mail intent carrying the text as EXTRA_TEXT.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:service@example.com", mail.dataString)
        assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aboutUsShowsVersionCopiesTheEmailOpensThePagesAndChecksTheVersion() {
        openDrawer()
        tap("关于我们")
        val about = next(AboutUsActivity::class.java).get()
        allowNextToast()
        fun text(id: Int) = about.findViewById<TextView>(id).text.toString()
        assertEquals("V1.0", text(R.id.tvVersionName))
        assertEquals("©2022 记账本", text(R.id.tvCopyright))
        about.findViewById<View>(R.id.llEmail).performClick()
        // Tapping the email row copies the address to the clipboard and shows a toast.
        assertEquals("service@example.com", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("复制到粘贴板", latestToast())
        // Each link loads a page from the app's assets; opening the asset also fails the test if
        // the file is missing.
        for ((id, page) in listOf(R.id.tvZhengChe to "privacy_policy.html", R.id.tvXieyi to "user_agreement.html")) {
            about.findViewById<View>(id).performClick()
            assertEquals("file:///android_asset/$page", shadowOf(next(WebActivity::class.java).get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            app.assets.open(page).close()
        }
        allowNextToast()
        // The version check shows a progress dialog; after 1.5 s it hides it and toasts that the
        // version is current.
        about.findViewById<View>(R.id.tvVersionUpdate).performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? ProgressLoading)?.isShowing == true }
        advance(1500)
        idleUntil { latestToast() == "已是最新版本" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun loggedOutAccountItemsOpenLogIn() {
        openDrawer()
        // With nobody logged in, each account item must open login.
        for (item in listOf("个人信息", "收藏", "足迹")) {
            tap(item)
            next(LoginActivity::class.java)
        }
    }

    @Test
    fun emptyNameAndEmptyFeedbackAreRefused() {
        val user = logIn("137")
        ARouterUtil.toUserInfoActivity(app)
        allowNextToast()
        next(UserInfoActivity::class.java).get().run {
            // A lone space counts as empty and is refused.
            findViewById<EditText>(R.id.etName).setText(" ")
            findViewById<View>(R.id.btnSave).performClick()
        }
        assertEquals("请输入昵称", latestToast())
        // Clears the session cache so the stored name is read from the database; it stays as it
        // was.
        DatabaseManager.getGreenDaoSession().clear()
        assertEquals("用户137", DBDataManager.getUserDataById(user.id)!!.userName)
        allowNextToast()
        ARouterUtil.toFeedbackActivity()
        // Empty feedback is refused and no mail intent starts.
        next(FeedbackActivity::class.java).get().findViewById<View>(R.id.btnSend).performClick()
        assertEquals("请输入您的意见", latestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun policyAddressWithoutAChannelFallsBackToTheBundledPage() {
        // Removes the CHANNEL_NAME meta-data from the installed package info, so getUrl must fall
        // back to the bundled privacy page.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.remove("CHANNEL_NAME")
        assertEquals("file:///android_asset/privacy_policy.html", PrivacyUtils.getUrl(app))
    }
}
