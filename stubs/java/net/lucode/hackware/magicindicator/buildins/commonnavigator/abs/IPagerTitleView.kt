// Stand-in for MagicIndicator (not served by any registry): a tab title that is told when it gets or loses the selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
}
