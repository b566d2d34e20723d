// The views of layout fragment_statistics_child by id, as the retired Kotlin Android Extensions plug-in gave them
package kotlinx.android.synthetic.main.fragment_statistics_child

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syrifen.template.R

/**
 * Each getter calls requireView(), so it works only while the fragment has a view. Before
 * onCreateView returns or after onDestroyView it throws IllegalStateException, and every read
 * searches the view tree again.
 */
val Fragment.rvStatistics: RecyclerView get() = requireView().findViewById(R.id.rvStatistics)
val Fragment.mRefreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.mRefreshLayout)
/**
 * A view of another class under this id fails only at the read, with ClassCastException.
 */
val Fragment.barChart: BarChart get() = requireView().findViewById(R.id.barChart)
val Fragment.pieChart: PieChart get() = requireView().findViewById(R.id.pieChart)
val Fragment.tvBillTab: TextView get() = requireView().findViewById(R.id.tvBillTab)
val Fragment.tvBillSum: TextView get() = requireView().findViewById(R.id.tvBillSum)
