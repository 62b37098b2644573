/*
 * Opens the quiz from Home, checks its renew menu item and the hidden bottom bar, then returns to
 * Home with the toolbar's back button.
 */
package com.belbelio.edu.americanenglish.ui.presenter.quiz

import android.view.View
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.bottomBar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.destination
import com.belbelio.edu.americanenglish.ui.presenter.navigation.home.HomeFragmentDirections
import com.belbelio.edu.americanenglish.ui.presenter.navigation.nav
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbarBack
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizFragmentTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    @Test
    fun quizIsReachedFromHomeAndGoesBack() {
        // Navigates directly with Home's generated action instead of tapping a row.
        main.nav.navigate(HomeFragmentDirections.actionNavigationHomeToQuizFragment())
        waitUntil { main.destination == R.id.quizFragment }
        // True only if the quiz screen's menu handled the renew item.
        assertTrue(main.toolbar.menu.performIdentifierAction(R.id.menu_renew, 0))
        assertEquals(View.GONE, main.bottomBar.visibility)
        main.toolbarBack()
        // No extra wait is needed, because toolbarBack already waited for Home's view.
        assertEquals(R.id.navigation_home, main.destination)
    }
}
