// Stand-in for MagicIndicator (not served by any registry): the mark drawn under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerIndicator {
    /** The horizontal extent [left, right] of every title view, in the navigator's coordinates. */
    fun onPositionDataProvide(titleBounds: List<IntArray>)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
