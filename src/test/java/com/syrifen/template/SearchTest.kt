/*
 * Robolectric tests of the search screen: searching from the keyboard, the saved history shown as
 * chips, the clear and delete buttons, and the switch between the history and results panels.
 * searchFor fills the title bar's search field and fires the IME search action, as the keyboard
 * would. saved reads the stored history of type 1 and chips reads the chip texts, so each check
 * compares the database with the screen.
 */
package com.syrifen.template

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.manager.DBDataManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SearchTest : AppTest() {

    private lateinit var search: SearchActivity
    private val bar get() = search.findViewById<CommonTitleBar>(R.id.titleBar)
    private val field get() = bar.centerSearchEditText

    private fun searchFor(text: String) {
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun saved() = DBDataManager.getSearchHistoryByType(1).map { it.content }

    private fun chips() = search.findViewById<ViewGroup>(R.id.flSearchHistory).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }

    /**
     * The hot-search panel and the results panel show one at a time; true means the history panel.
     */
    private fun assertPanel(history: Boolean) {
        assertEquals(history, search.findViewById<View>(R.id.llHotSearch).visibility == View.VISIBLE)
        assertEquals(!history, search.findViewById<View>(R.id.llSearchResult).visibility == View.VISIBLE)
    }

    @Test
    fun searchSavesTheTextShowsItInTheHistoryAndSwitchesToTheResults() {
        ARouterUtil.toSearchActivity()
        search = next(SearchActivity::class.java).get()
        assertEquals("请输入搜索内容", field.hint.toString())
        searchFor("午餐")
        assertEquals(listOf("午餐"), saved())
        assertEquals(listOf("午餐"), chips())
        assertPanel(history = false)
        bar.rightTextView.performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun emptyTextDoesNothingSameTextIsSavedOnceClearAndDeleteEmptyIt() {
        // Built directly instead of through the router, since this test needs only the screen.
        search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Empty text saves nothing and the history panel stays.
        searchFor("")
        assertEquals(listOf<String>(), saved())
        assertPanel(history = true)
        searchFor("午餐")
        // The same text searched twice is stored once.
        searchFor("午餐")
        // The clear icon empties the field and returns to the history panel.
        bar.centerSearchRightImageView.performClick()
        assertEquals("", field.text.toString())
        assertPanel(history = true)
        // Tapping a chip searches that text again without adding a duplicate.
        withText(search.findViewById(R.id.flSearchHistory), "午餐").performClick()
        assertEquals("午餐", field.text.toString())
        assertPanel(history = false)
        assertEquals(listOf("午餐"), saved())
        assertEquals(listOf("午餐"), chips())
        // The delete button empties both the stored history and the chips.
        search.findViewById<View>(R.id.ibDeleteSearchHistory).performClick()
        assertEquals(listOf<String>(), saved())
        assertEquals(listOf<String>(), chips())
    }
}
