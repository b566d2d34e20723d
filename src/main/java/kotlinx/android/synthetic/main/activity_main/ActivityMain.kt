// The views of layout activity_main by id, as the retired Kotlin Android Extensions plug-in gave them
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Activity.mViewPager2: ViewPager2 get() = findViewById(R.id.mViewPager2)
val Activity.mMagicIndicator: MagicIndicator get() = findViewById(R.id.mMagicIndicator)
