/*
 * Pages a fixed list of ready-made fragments in an activity's ViewPager2: the page count is the
 * list size, and page n shows fragments[n].
 */
package com.template.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Activity 中 ViewPager2 的页面适配器
 */
class FragmentActivityViewPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
