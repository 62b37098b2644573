/*
 * Checks that the bottom bar, list rows, back navigation and Home's menu reach the expected
 * destinations and contents, each test starting from a freshly launched Home screen.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation

import android.view.View
import com.belbelio.edu.americanenglish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A 1200dp-tall screen lets more rows be laid out at once, since the helpers only see rows that
 * are on screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NavigationTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    @Test
    fun bottomBarSwitchesBetweenHomeAndMore() {
        main.openMore()
        assertTrue("Most Common Words" in main.titles())
        main.bottomBar.selectedItemId = R.id.navigation_home
        waitUntil { main.destination == R.id.navigation_home && "America Is Great" in main.titles() }
    }

    @Test
    fun homeLessonCategoryOpensThatTypesLessons() {
        main.tap("America Is Great")
        assertEquals(R.id.cate_fragment, main.destination)
        assertEquals("America Is Great", main.toolbar.title)
        // The exact list, in order, shows the category holds only lessons of the tapped type.
        waitUntil { main.titles() == listOf("The National Parks", "A Day at the Beach") }
        assertEquals(View.GONE, main.bottomBar.visibility)
    }

    @Test
    fun moreRowsOpenItemsOrCategoryScreen() {
        main.openMore()
        main.tap("Most Common Words")
        assertEquals(R.id.items_fragment, main.destination)
        // Back pops to More, so the second tap starts from the same list.
        main.back()
        main.tap("English Idioms & Phrases")
        assertEquals(R.id.cate_fragment, main.destination)
        waitUntil { "piece of cake" in main.titles() }
    }

    @Test
    fun homeMenuRecentAndSettings() {
        // performIdentifierAction is retried until it returns true, meaning the toolbar's menu
        // handled the item.
        fun menu(id: Int) = waitUntil { main.toolbar.menu.performIdentifierAction(id, 0) }
        menu(R.id.menu_recent)
        assertEquals(1, ShadowToast.shownToastCount()) // "no recent lesson yet"
        menu(R.id.menu_settings)
        waitUntil { main.destination == R.id.settingsFragment }
    }
}
