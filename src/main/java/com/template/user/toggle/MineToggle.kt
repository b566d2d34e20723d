/*
 * Runs the navigation drawer's header (avatar and name) and its menu for a host fragment. initView
 * must run first: it stores the navigation view and its first header view, which the other methods
 * read. setListener only uses safe calls, so it quietly does nothing if called before initView.
 * Login state is read from UserManager.mUser, where null means logged out. loadData draws the
 * header once, and the bus observers redraw it after login, logout or a profile edit.
 */
package com.template.user.toggle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.navigation.NavigationView
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.common.utils.ZendeskUtils
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

/**
 * 我的fragment
 */
class MineToggle(var fragment: Fragment) {
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null
    /**
     * Header at index 0 of the navigation view; every avatar and name lookup goes through it, and
     * it stays null until initView.
     */
    private var headerView: View? = null

    fun initView(drawerLayout: DrawerLayout, navigationView: NavigationView) {
        this.drawerLayout = drawerLayout
        this.navigationView = navigationView
        // Requires the navigation view to already have at least one header view.
        this.headerView = navigationView.getHeaderView(0)
    }

    fun setListener() {
        //登录，注册
        headerView?.findViewById<TextView>(R.id.tvName)?.setOnClickListener {
            // Tapping the name opens login only while logged out; once a user exists the tap is
            // ignored.
            if (UserManager.mUser != null) {
                return@setOnClickListener
            }
            ARouterUtil.toLoginActivity()
        }

        // Info, starred products and footprint send logged-out users to login instead; service,
        // feedback and about open either way.
        navigationView?.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.tvInfo -> {
                    if (UserManager.mUser == null) {
                        ARouterUtil.toLoginActivity()
                    } else {
                        ARouterUtil.toUserInfoActivity(fragment.requireContext())
                    }
                }
                R.id.tvStarShop -> {
                    if (UserManager.mUser == null) {
                        ARouterUtil.toLoginActivity()
                    } else {
                        // Both list screens use one route, and the "type" extra ("product" or
                        // "footprint") selects the list.
                        ARouterUtil.toLikeProductActivity("product")
                    }
                }
                R.id.tvFootprint -> {
                    if (UserManager.mUser == null) {
                        ARouterUtil.toLoginActivity()
                    } else {
                        ARouterUtil.toLikeProductActivity("footprint")
                    }
                }
                R.id.tvOnlineService -> {
                    ZendeskUtils.toChat(fragment.requireContext())
                }
                R.id.tvFeedback -> {
                    ARouterUtil.toFeedbackActivity()
                }
                R.id.tvAboutUs -> {
                    ARouterUtil.toAboutUsActivity()
                }

            }

            // Returns true for every item id, unmatched ones included, so the selection is always
            // reported as handled.
            true
        }
    }

    fun initLiveDataBus() {
        // The fragment is the lifecycle owner, so each subscription ends with the fragment; the
        // Boolean payload is ignored and the header is re-read from UserManager.
        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_SUCCESS, Boolean::class.java).observe(fragment, Observer {
            updateUser()
        })

        LiveDataBus.get().with(LiveDataBusKeys.LOGIN_OUT_SUCCESS, Boolean::class.java).observe(fragment, Observer {
            updateUser()
        })

        LiveDataBus.get().with(LiveDataBusKeys.EDIT_USERINFO, Boolean::class.java).observe(fragment, Observer {
            updateUser()
        })

    }

    /**
     * Initial render; has no effect if initView has not run yet.
     */
    fun loadData() {
        updateUser()
    }

    private fun updateUser() {
        // This guard turns bus events that arrive before initView into no-ops instead of crashing.
        if (headerView == null) {
            return
        }

        if (UserManager.mUser == null) {
            headerView!!.findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.drawable.ic_avatar_default)
            headerView!!.findViewById<TextView>(R.id.tvName).text = "登录/注册"
        } else {
            // A null icon is passed on as an empty string, so the loader always receives a
            // non-null value.
            GlideImageLoader.create(headerView!!.findViewById<ImageView>(R.id.ivAvatar))
                    .loadCirclePortrait(UserManager.mUser!!.icon ?: "")

            headerView!!.findViewById<TextView>(R.id.tvName).text = UserManager.mUser!!.userName
        }
    }
}
