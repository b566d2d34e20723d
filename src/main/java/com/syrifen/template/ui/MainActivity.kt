/*
 * Hosts the app's two top-level pages, home and statistics, in a ViewPager2 with a tab bar
 * underneath. Pages change through tab clicks or an index delivered to onNewIntent, since swiping
 * is turned off. A create button opens bill creation for a signed-in user and the login screen
 * otherwise.
 */
package com.syrifen.template.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrifen.template.R
import com.syrifen.template.ui.home.HomeFragment
import com.syrifen.template.ui.statistics.StatisticsFragment
import com.template.common.base.BaseActivity
import com.template.common.base.BaseFragment
import com.template.common.utils.ViewPager2Helper
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_main.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MainActivity: BaseActivity() {
    private val mTitleList = listOf(R.string.tab_home, R.string.tab_statistics)
    private val mTabNormal = listOf(R.drawable.ic_bill_default, R.drawable.ic_statistics_default)
    private val mTabSelect = listOf(R.drawable.ic_bill_selected, R.drawable.ic_statistics_selected)
    /**
     * Fragment instances are created once in initView and handed straight back by createFragment,
     * so the adapter shows these exact objects.
     */
    private lateinit var mFragmentList: ArrayList<BaseFragment>
    private lateinit var mAdapter: FragmentStateAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        //设置适配器
        mAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mFragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragmentList[position]
            }
        }

        mFragmentList = arrayListOf(HomeFragment(), StatisticsFragment.getInstance())
        mViewPager2.adapter = mAdapter
        // With swiping disabled the pager moves only through setCurrentItem calls, here from tab
        // clicks and onNewIntent.
        mViewPager2.isUserInputEnabled = false

        // 配置指示器
        mMagicIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the indicator's width instead of sizing each
        // title to its text.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // The navigator always supplies a context here, so the non-null assertion lets the
                // context be used directly in the calls below.
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context!!)
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.text_gray)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.main_purple)
                colorTransitionPagerTitleView.textSize = 12f
                colorTransitionPagerTitleView.gravity = Gravity.CENTER_VERTICAL
                colorTransitionPagerTitleView.text = context.getString(mTitleList[index])
                colorTransitionPagerTitleView.setPadding(0, UIUtil.dip2px(context, 5.0), 0, UIUtil.dip2px(context, 5.0))
                colorTransitionPagerTitleView.setOnClickListener{
                    // The false flag jumps straight to the page without a smooth scroll animation.
                    mViewPager2.setCurrentItem(index, false)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context!!)
                // MODE_EXACTLY draws the line at the fixed lineWidth set below, rather than
                // matching the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2f)
                indicator.lineWidth = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.main_purple))
                return indicator
            }
        }
        mMagicIndicator.navigator = navigator
        //绑定ViewPager
        ViewPager2Helper.bind(mMagicIndicator, mViewPager2)
    }

    override fun initData() {

    }

    override fun initLiveDataBus() {

    }

    override fun setListener() {
        //点击创建
        findViewById<ImageView>(R.id.ivCreate).setOnClickListener {
            // A null user means no one is signed in, so the tap leads to login instead of bill
            // creation.
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toCreateBillActivity()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra or null intent resolves to 0, the home page; any other index
        // smooth-scrolls the pager to that page.
        val index = intent?.getIntExtra("index", 0) ?: 0
        mViewPager2.setCurrentItem(index)
    }
}
