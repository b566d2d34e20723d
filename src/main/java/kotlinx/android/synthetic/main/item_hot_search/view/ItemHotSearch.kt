// The views of layout item_hot_search by id, as the retired Kotlin Android Extensions plug-in gave them
package kotlinx.android.synthetic.main.item_hot_search.view

import android.view.View
import android.widget.TextView
import com.syrifen.template.R

val View.tvContent: TextView get() = findViewById(R.id.tvContent)
