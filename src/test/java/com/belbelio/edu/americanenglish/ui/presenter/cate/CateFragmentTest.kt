package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonActivity
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.destination
import com.belbelio.edu.americanenglish.ui.presenter.navigation.openMore
import com.belbelio.edu.americanenglish.ui.presenter.navigation.row
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.titles
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CateFragmentTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    @Test
    fun wordCategoryOpensItsWords() {
        main.openMore()
        main.tap("Common Words by Categories")
        main.tap("Food")
        assertEquals(R.id.items_fragment, main.destination)
        waitUntil { main.titles() == listOf("apple", "bread") }
    }

    @Test
    fun vocabularyRowShowsItsMeaning() {
        main.openMore()
        main.tap("3000 Words")
        main.row("ability").performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("The power to do something.", message.text.toString())
        assertEquals(R.id.cate_fragment, main.destination)
    }

    @Test
    fun lessonRowOpensTheLessonWithThePlaylist() {
        main.tap("America Is Great")
        main.row("A Day at the Beach").performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, started.component?.className)
        assertEquals("A Day at the Beach", started.getParcelableExtra<EntryItem>("item")?.title)
        val controller = (main.screen as CateFragment).viewModel.playbackController
        assertEquals(listOf("The National Parks", "A Day at the Beach"), controller.playlist.map { it.title })
    }

    @Test
    fun heartMarksALessonAndFavoritesOnlyListsAllTypes() {
        main.tap("American Culture and Customs")
        val heart = main.row("Thanksgiving Dinner").findViewById<View>(R.id.favoriteButton)
        heart.performClick()
        val favorited = ContextCompat.getDrawable(main, R.drawable.ic_action_favorited)!!.constantState
        waitUntil { main.row("Thanksgiving Dinner").findViewById<View>(R.id.favoriteButton).background.constantState == favorited }
        main.screen.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        waitUntil { main.titles() == listOf("Thanksgiving Dinner", "Tipping in Restaurants", "The National Parks") }
    }

    @Test
    fun favoritesOnlyFiltersAListThatIsNotReloaded() {
        main.openMore()
        main.tap("English Idioms & Phrases")
        waitUntil { main.titles().size == 3 }
        main.screen.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        waitUntil { main.titles() == listOf("piece of cake") }
    }

    @Test
    fun downloadButtonStoresTheLessonAndTheRowShowsItDownloaded() {
        // The lesson's internet address is reached through a local proxy that serves the file.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        proxy.createContext("/") { it.sendResponseHeaders(200, 5); it.responseBody.use { body -> body.write("sound".toByteArray()) } }
        proxy.start()
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", "${proxy.address.port}")
        try {
            main.tap("American Culture and Customs")
            main.row("Thanksgiving Dinner").findViewById<View>(R.id.downloadButton).performClick()
            val button = { main.row("Thanksgiving Dinner").findViewById<View>(R.id.downloadButton) }
            waitUntil { shadowOf(button().background).createdFromResId == R.drawable.ic_delete_selector }
            val file = (main.screen as CateFragment).viewModel.playbackController.downloadHandler
                .fileOf("http://www.esl-stories.example/audio/lesson1.mp3")
            assertEquals("sound", file.readText())
        } finally {
            proxy.stop(0)
            System.clearProperty("http.proxyHost"); System.clearProperty("http.proxyPort")
        }
    }
}
