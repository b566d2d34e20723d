/*
 * Hosts two CreateBillFragment pages, built with types 0 and 1, in a ViewPager2 that is kept in
 * step with a TabLayout in both directions. The title bar's left button closes the activity, and
 * its right button saves the bill on whichever page is showing.
 */
package com.syrifen.template.ui.bill

import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentActivityViewPagerAdapter
import com.template.common.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CreateBillActivity: BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_create_bill
    }

    override fun initView() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
        // Kept in a local list so the save handler reaches the same instances given to the
        // adapter, and each list index equals its ViewPager2 position.
        val fragments = arrayListOf<CreateBillFragment>()
        fragments.add(CreateBillFragment.getInstance(0))
        fragments.add(CreateBillFragment.getInstance(1))
        findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.setOnClickListener {
            // For example, currentItem 1 calls saveBill on the fragment built with type 1.
            fragments[findViewById<ViewPager2>(R.id.viewPager).currentItem].saveBill()
        }
        findViewById<ViewPager2>(R.id.viewPager).adapter = FragmentActivityViewPagerAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A swipe selects the matching tab, and the tab listener then writes the same
                // position back to currentItem.
                findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(position))
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The !! assumes the listener always receives a non-null tab.
                findViewById<ViewPager2>(R.id.viewPager).currentItem = tab!!.position
            }
        })
        // Selects the first tab at start, and ?. skips the call when there is no tab at index 0.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
    }
}
