/*
 * Before each test, opens Most Common Words from the More page and waits for its three titles. The
 * search test opens the SearchView from its toolbar icon. A mixed-case query keeps only the
 * matching title, and a blank query brings every row back. The heart test marks "the", turns
 * favorites-only on with the floating button and expects only marked rows, then turns it off
 * again.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items

import android.view.View
import android.widget.SearchView
import androidx.core.content.ContextCompat
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.openMore
import com.belbelio.edu.americanenglish.ui.presenter.navigation.row
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.titles
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ItemsFragmentTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main
    /**
     * The full list in display order, which both tests compare against after clearing their
     * filters.
     */
    private val all = listOf("the", "be", "have")

    @Before
    fun openMostCommonWords() {
        main.openMore()
        main.tap("Most Common Words")
        waitUntil { main.titles() == all }
    }

    @Test
    fun searchKeepsTitlesContainingTheQueryAndBlankRestores() {
        val search = main.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        // One tap on the search icon in the toolbar opens the text field.
        val icon = search.findViewById<View>(main.resources.getIdentifier("search_button", "id", "android"))
        assertTrue(icon.isShown)
        icon.performClick()
        // isIconified turns false once the tap has expanded the field.
        assertFalse(search.isIconified)
        // "hAV" matching "have" shows that the search ignores case.
        search.setQuery("hAV", false)
        waitUntil { main.titles() == listOf("have") }
        // A query of a single space counts as blank and restores every row.
        search.setQuery(" ", false)
        waitUntil { main.titles() == all }
    }

    @Test
    fun heartTogglesAndFavoritesOnlyShowsTheMarkedRows() {
        fun heart() = main.row("the").findViewById<View>(R.id.favoriteButton)
        // Compared by constantState, because getDrawable returns a new object each time.
        val favorited = ContextCompat.getDrawable(main, R.drawable.ic_action_favorited)!!.constantState
        heart().performClick()
        waitUntil { heart().background.constantState == favorited }
        val fab = main.screen.requireView().findViewById<View>(R.id.floatingActionButton)
        fab.performClick()
        // "be" is listed along with "the", so it was already a favorite before the tap.
        waitUntil { main.titles() == listOf("the", "be") }
        // A second tap on the same button turns favorites-only off.
        fab.performClick()
        waitUntil { main.titles() == all }
    }
}
