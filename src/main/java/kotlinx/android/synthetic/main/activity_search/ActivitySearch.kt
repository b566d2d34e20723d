// The views of layout activity_search by id, as the retired Kotlin Android Extensions plug-in gave them
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Each getter calls findViewById on every read. Before setContentView, or with a layout that lacks
 * the id, the null result fails the non-null type with NullPointerException.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.vpSearchResult: ViewPager2 get() = findViewById(R.id.vpSearchResult)
val Activity.tlSearchResult: TabLayout get() = findViewById(R.id.tlSearchResult)
/**
 * Typed only as ViewGroup, so callers can add and remove children without depending on the
 * layout's concrete container class.
 */
val Activity.flSearchHistory: ViewGroup get() = findViewById(R.id.flSearchHistory)
val Activity.ibDeleteSearchHistory: View get() = findViewById(R.id.ibDeleteSearchHistory)
val Activity.llHotSearch: View get() = findViewById(R.id.llHotSearch)
val Activity.llSearchResult: View get() = findViewById(R.id.llSearchResult)
