/*
 * The same paging of a fixed fragment list, but hosted in a fragment, whose child fragment manager
 * and lifecycle then hold the pages.
 */
package com.template.common.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment 中 ViewPager2 的页面适配器
 */
class FragmentViewPagerAdapter(fragment: Fragment, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
