// Stand-in for MagicIndicator (not served by any registry): supplies the navigator's title views and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context

abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context?, index: Int): IPagerTitleView
    abstract fun getIndicator(context: Context?): IPagerIndicator
}
