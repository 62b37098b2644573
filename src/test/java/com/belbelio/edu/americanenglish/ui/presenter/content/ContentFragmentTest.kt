/*
 * Opens English Tenses from the More page and taps Past Simple. It checks that ContentFragment
 * becomes the destination with the row title in the toolbar and the row's HTML loaded into its
 * WebView. It then checks that going back through the toolbar returns to the category list. The
 * content arrives after navigation, so the WebView's last loadDataWithBaseURL call is polled.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content

import android.webkit.WebView
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.destination
import com.belbelio.edu.americanenglish.ui.presenter.navigation.openMore
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbarBack
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ContentFragmentTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    @Test
    fun tenseRowShowsItsContentUnderItsTitle() {
        main.openMore()
        main.tap("English Tenses")
        main.tap("Past Simple")
        assertEquals(R.id.content_fragment, main.destination)
        assertEquals("Past Simple", main.toolbar.title)
        // The shadow keeps the data of the last loadDataWithBaseURL call, which is null until the
        // content is loaded.
        val web = shadowOf(main.screen.requireView().findViewById<WebView>(R.id.webView))
        waitUntil { web.lastLoadDataWithBaseURL?.data == "<p>I <b>worked</b> yesterday.</p>" }
        main.toolbarBack()
        // Back leads to cate_fragment, the list the row was tapped in.
        assertEquals(R.id.cate_fragment, main.destination)
    }
}
