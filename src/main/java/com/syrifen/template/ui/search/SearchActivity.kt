/*
 * Runs a search screen with two panels. The first is a history panel of tappable chips read from
 * DBDataManager under type 1. The second is a results panel whose ViewPager2 is kept in step with
 * a TabLayout. A query submitted from the keyboard's search action, or by tapping a chip, is saved
 * as type-1 history and passed to toSearch. toSearch swaps the panels and publishes the text on
 * the LiveDataBus TO_SEARCH key. Clearing the field swaps the panels back and reloads the chips.
 * In the shown code the activity is registered as a click listener only on chip text views.
 */
package com.syrifen.template.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentActivityViewPagerAdapter
import com.template.common.base.BaseActivity
import com.template.common.data.db.SearchHistory
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.item_hot_search.view.*

class SearchActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {
        titleBar.centerSearchEditText.hint = getString(R.string.txt_search_hint)
        initSearchHistory()
        val fragmentList = listOf<Fragment>()
        vpSearchResult.adapter = FragmentActivityViewPagerAdapter(this, fragmentList)
        // The list here is empty, so the limit keeps its default. ViewPager2 rejects a limit of
        // zero, which is why the size is applied only when there is at least one page.
        if (fragmentList.isNotEmpty()) vpSearchResult.offscreenPageLimit = fragmentList.size
        // Tab and pager drive each other. The loop ends because selecting a tab that is already
        // selected goes to onTabReselected, which does nothing.
        vpSearchResult.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tlSearchResult.selectTab(tlSearchResult.getTabAt(position))
            }
        })
        tlSearchResult.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // tab!! throws if TabLayout ever passes null.
                vpSearchResult.currentItem = tab!!.position
            }

        })
    }

    private fun initSearchHistory() {
        // Clearing first means every call rebuilds the chips from the database instead of
        // appending duplicates, so it can be rerun after each insert or reset.
        flSearchHistory.removeAllViews()
        // Type 1 is the same type that every insert in this class writes, so new searches appear
        // on the next rebuild.
        val searchHistoryByType = DBDataManager.getSearchHistoryByType(1)
        for (history in searchHistoryByType) {
            val inflate = View.inflate(this, R.layout.item_hot_search, null)
            inflate.tvContent.text = history.content
            inflate.tvContent.setOnClickListener(this)
            flSearchHistory.addView(inflate)
        }
    }

    override fun initData() {
    }


    override fun setListener() {
        super.setListener()
        titleBar.rightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        titleBar.centerSearchRightImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                titleBar.centerSearchEditText.setText("")
            }
        })
        ibDeleteSearchHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DBDataManager.deleteSearchHistory()
                // The chip views are cleared directly rather than rebuilt from the database.
                flSearchHistory.removeAllViews()
            }
        })
        titleBar.centerSearchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // An empty field returns false, so nothing is saved or searched and the event is
                // not consumed. With text present, any action returns true, including actions
                // other than search.
                if (titleBar.centerSearchEditText.text.toString().isEmpty()) {
                    return false
                }
                when(actionId) {
                    EditorInfo.IME_ACTION_SEARCH ->{
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // HIDE_NOT_ALWAYS with toggleSoftInput hides the keyboard that is open
                        // while typing.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                        DBDataManager.insertSearchHistory(
                            SearchHistory(
                                null,
                                titleBar.centerSearchEditText.text.toString(),
                                1,
                                ""
                            )
                        )
                        // The chips are rebuilt before searching so the new entry is already shown
                        // when the history panel returns.
                        initSearchHistory()
                        toSearch(titleBar.centerSearchEditText.text.toString())
                    }
                }
                return true
            }
        })
        titleBar.centerSearchEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the change to an empty field matters here, e.g. deleting the last character
                // or the clear button's setText(""). Either one restores the history panel and
                // refreshes the chips.
                if (titleBar.centerSearchEditText.text.toString().isEmpty()) {
                    llHotSearch.visibility = View.VISIBLE
                    llSearchResult.visibility = View.GONE
                    initSearchHistory()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun toSearch(txt: String) {
        llHotSearch.visibility = View.GONE
        llSearchResult.visibility = View.VISIBLE
        // Observers of TO_SEARCH receive the query text, e.g. the word on a tapped chip, after the
        // results panel is shown.
        LiveDataBus.get().with(LiveDataBusKeys.TO_SEARCH, String::class.java).value = txt
    }

    override fun onClick(v: View?) {
        if (v is TextView) {
            v.let {
                // setText fires onTextChanged, but because the text is non-empty no panel swap
                // happens there. Unlike the keyboard path, the chips are not rebuilt on this path.
                titleBar.centerSearchEditText.setText(it.text.toString())
                DBDataManager.insertSearchHistory(
                    SearchHistory(
                        null,
                        it.text.toString(),
                        1,
                        ""
                    )
                )
                toSearch(it.text.toString())
            }
        }

    }
}
