/*
 * Shows expense or income statistics as week, month and year pages, each a StatisticsChildFragment
 * built with the current billType. The pages sit in a ViewPager2 kept in step with a TabLayout.
 * Tapping the title opens an attached list popup. Its choice updates billType and the title, then
 * broadcasts the new value on the LiveDataBus BILL_TYPE_CHANGED key. The child pages get billType
 * when they are created, so later changes reach them through that broadcast rather than by
 * recreating them.
 */
package com.syrifen.template.ui.statistics

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.template.common.adapter.FragmentViewPagerAdapter
import com.template.common.base.BaseFragment
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import kotlinx.android.synthetic.main.fragment_active.view.*

class StatisticsFragment : BaseFragment() {
    companion object {
        fun getInstance() : StatisticsFragment {
            return StatisticsFragment()
        }
    }

    // 0 matches the first popup entry and 1 the second, since the popup index is stored as is.
    var billType: Int = 0

    override fun getLayoutId() = R.layout.fragment_active
    override fun initView(view: View) {
        arguments?.let {
            // When the fragment is embedded with fromContainer set, its own title bar is hidden.
            // getInstance sets no arguments, so instances made there skip this.
            if (it.getBoolean("fromContainer", false)) {
                requireView().titleBar.visibility = View.GONE
            }
        }
        requireView().titleBar.centerTextView.text = "支出统计"
        requireView().titleBar.centerTextView.gravity = Gravity.CENTER_VERTICAL
        // Puts the drawable at the end of the title to mark it as a menu opener.
        requireView().titleBar.centerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_down), null)
        val tabArray = listOf("周", "月", "年")
        val list = ArrayList<Fragment>()
        // Clearing before adding keeps the count at three tabs. Tab i must match page i in list,
        // so the tab labels and the child fragments must stay in the same order.
        requireView().tabLayout.removeAllTabs()
        for (tabText in tabArray){
            val newTab = requireView().tabLayout.newTab()
            newTab.text = tabText
            requireView().tabLayout.addTab(newTab)
        }
        list.add(StatisticsChildFragment.getInstance(billType, StatisticsChildFragment.WEEK))
        list.add(StatisticsChildFragment.getInstance(billType, StatisticsChildFragment.MONTH))
        list.add(StatisticsChildFragment.getInstance(billType, StatisticsChildFragment.YEAR))

        requireView().viewPager.adapter = FragmentViewPagerAdapter(this, list)
        requireView().viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                requireView().tabLayout.selectTab(requireView().tabLayout.getTabAt(position))
            }
        })
        requireView().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // tab!! throws if null is passed.
                requireView().viewPager.currentItem = tab!!.position
            }

        })
        // Makes the week tab the starting page.
        requireView().tabLayout.getTabAt(0)?.select()
    }

    override fun setListener() {
        super.setListener()
        requireView().titleBar.centerTextView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(false)
                    .isCenterHorizontal(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .atView(requireView().titleBar.centerTextView)
                    .asAttachList(
                        arrayOf("支出","收入"), null,
                        fun(i: Int, s: String?) {
                            // Picking the entry that is already active does nothing, so no
                            // duplicate broadcast is sent. For example, with billType 0, choosing
                            // the second entry gives i = 1: the title becomes that label plus 统计,
                            // and 1 is posted.
                            if (billType != i) {
                                billType = i
                                requireView().titleBar.centerTextView.text = s+"统计"
                                // postValue delivers on the main thread later. If several posts
                                // happen before delivery, only the last value reaches observers.
                                LiveDataBus.get().with(LiveDataBusKeys.BILL_TYPE_CHANGED, Int::class.java).postValue(billType)
                            }
                        })
                    .show()
            }
        })
    }
}
