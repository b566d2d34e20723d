// Stand-in for MagicIndicator (not served by any registry): a row of tab titles with an indicator under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context) {
    /** When true, the titles share the width evenly; otherwise each takes its own width. */
    var isAdjustMode = false
    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            build()
        }

    /**
     * A plain LinearLayout, so titles that are not in adjust mode and are wider than the navigator
     * get clipped; the real CommonNavigator puts them in a HorizontalScrollView and scrolls the
     * selected one into view.
     */
    private val titleContainer = LinearLayout(context)
    private val titles = ArrayList<IPagerTitleView>()
    private var indicator: IPagerIndicator? = null
    private var selectedIndex = 0

    private fun build() {
        removeAllViews()
        titleContainer.removeAllViews()
        titles.clear()
        indicator = null
        val a = adapter ?: return
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        for (i in 0 until a.getCount()) {
            val title = a.getTitleView(context, i)
            val lp = if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            titleContainer.addView(title as View, lp)
            titles.add(title)
        }
        val ind = a.getIndicator(context)
        addView(ind as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator = ind
        onPageSelected(selectedIndex.coerceIn(0, maxOf(0, titles.size - 1)))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicator?.onPositionDataProvide(titles.map { intArrayOf((it as View).left, it.right) })
    }

    /**
     * Only the indicator follows the scroll in this stub; in MagicIndicator the titles also get
     * onEnter and onLeave with the scroll fraction.
     */
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        selectedIndex = position
        titles.forEachIndexed { i, title ->
            if (i == position) title.onSelected(i, titles.size) else title.onDeselected(i, titles.size)
        }
        indicator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
