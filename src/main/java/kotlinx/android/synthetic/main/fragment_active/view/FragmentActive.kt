// The views of layout fragment_active by id, as the retired Kotlin Android Extensions plug-in gave them
package kotlinx.android.synthetic.main.fragment_active.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

val View.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val View.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val View.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
