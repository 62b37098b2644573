/*
 * Walks the category screens from home or from the More page through the navigation helpers on a
 * 1200dp-tall screen: tap by text, row by title, and titles of the shown list. Word categories
 * open ItemsFragment, vocabulary rows show their meaning in a dialog, and lesson rows start
 * LessonActivity and hand the whole list to the view model's playback controller. Hearts, the
 * favorites-only button, downloads served by a local media proxy, and the state a lesson leaves
 * behind are all checked on the rows' button backgrounds. Each asynchronous update is waited for.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonActivity
import com.belbelio.edu.americanenglish.ui.presenter.lesson.servingMedia
import com.belbelio.edu.americanenglish.ui.presenter.lesson.silence
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.destination
import com.belbelio.edu.americanenglish.ui.presenter.navigation.openMore
import com.belbelio.edu.americanenglish.ui.presenter.navigation.row
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.titles
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CateFragmentTest {
    @get:Rule val screen = MainScreenRule()
    /**
     * A getter, so each use reads the rule's current main screen rather than one captured when the
     * test object was built.
     */
    private val main get() = screen.main

    @Test
    fun wordCategoryOpensItsWords() {
        main.openMore()
        main.tap("Common Words by Categories")
        main.tap("Food")
        // The destination changes with the tap itself, while the words load later and are waited
        // for.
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
        // The meaning is shown in place, so the destination is still cate_fragment after the
        // dialog opens.
        assertEquals(R.id.cate_fragment, main.destination)
    }

    @Test
    fun lessonRowOpensTheLessonWithThePlaylist() {
        main.tap("America Is Great")
        main.row("A Day at the Beach").performClick()
        // Robolectric only records the start of LessonActivity, so the intent is read from the
        // shadow.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, started.component?.className)
        assertEquals("A Day at the Beach", started.getParcelableExtra<EntryItem>("item")?.title)
        val controller = (main.screen as CateFragment).viewModel.playbackController
        // The playlist holds the category's lessons in list order, not only the lesson that was
        // tapped.
        assertEquals(listOf("The National Parks", "A Day at the Beach"), controller.playlist.map { it.title })
    }

    @Test
    fun heartMarksALessonAndFavoritesOnlyListsAllTypes() {
        main.tap("American Culture and Customs")
        val heart = main.row("Thanksgiving Dinner").findViewById<View>(R.id.favoriteButton)
        heart.performClick()
        // Drawables are compared by constantState, because each getDrawable call gives a new
        // object that shares its constant state with others from the same resource.
        val favorited = ContextCompat.getDrawable(main, R.drawable.ic_action_favorited)!!.constantState
        // The row and its button are looked up again on each check, because the list may rebind
        // the row after the favorite changes.
        waitUntil { main.row("Thanksgiving Dinner").findViewById<View>(R.id.favoriteButton).background.constantState == favorited }
        main.screen.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        // The National Parks belongs to America Is Great, so favorites-only here lists favorites
        // from other categories as well.
        waitUntil { main.titles() == listOf("Thanksgiving Dinner", "Tipping in Restaurants", "The National Parks") }
    }

    @Test
    fun favoritesOnlyFiltersAListThatIsNotReloaded() {
        main.openMore()
        main.tap("English Idioms & Phrases")
        // Waiting for all three rows first makes the filter act on the loaded list. The test name
        // says this list is not reloaded when the button is tapped.
        waitUntil { main.titles().size == 3 }
        main.screen.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        waitUntil { main.titles() == listOf("piece of cake") }
    }

    @Test
    fun downloadButtonStoresTheLessonAndTheRowShowsItDownloaded() = servingMedia {
        main.tap("American Culture and Customs")
        main.row("Thanksgiving Dinner").findViewById<View>(R.id.downloadButton).performClick()
        val button = { main.row("Thanksgiving Dinner").findViewById<View>(R.id.downloadButton) }
        // The delete selector is how the row shows that a lesson is stored; the background's
        // resource id tells it apart from the download icon.
        waitUntil { shadowOf(button().background).createdFromResId == R.drawable.ic_delete_selector }
        // fileOf maps the lesson's audio URL to the file where the handler keeps it.
        val file = (main.screen as CateFragment).viewModel.playbackController.downloadHandler
            .fileOf("http://www.esl-stories.example/audio/lesson1.mp3")
        assertArrayEquals(silence(), file.readBytes())
    }

    @Test
    fun deleteIconOfALessonDrawnAgainStartsNoDownload() {
        main.tap("American Culture and Customs")
        waitUntil { main.titles().size == 2 }
        (main.screen as CateFragment).downloadHandler.fileOf("http://www.esl-stories.example/audio/lesson1.mp3")
            .apply { parentFile!!.mkdirs(); writeText("audio") }
        // The search draws the row again with a holder that showed an undownloaded lesson.
        (main.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("thanks", false)
        val button = { main.row("Thanksgiving Dinner").findViewById<View>(R.id.downloadButton) }
        // The wait covers both the filtered list and the delete icon on the rebound row.
        waitUntil { main.titles().size == 1 && shadowOf(button().background).createdFromResId == R.drawable.ic_delete_selector }
        // performClick returns false when no click listener ran, so tapping the delete icon here
        // does nothing.
        assertFalse(button().performClick())
    }

    @Test
    fun lessonListShowsWhatTheLessonStoredOnReturn() = servingMedia {
        main.tap("American Culture and Customs")
        waitUntil { main.titles().size > 1 }
        (main.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("thanks", false)
        // The search narrows the list to one row before that row is opened, and the same filter
        // must still hold after the return.
        waitUntil { main.titles() == listOf("Thanksgiving Dinner") }
        main.row("Thanksgiving Dinner").performClick()
        // The main activity is paused and stopped, as it would be while the lesson screen covers
        // it.
        screen.activity!!.pause().stop()
        // Auto download is switched on before the lesson is built, so opening the lesson stores
        // its audio.
        Pref.saveDownloadAuto(main, true)
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val toolbar = lesson.findViewById<Toolbar>(R.id.toolbar)
        waitUntil { toolbar.title == "Thanksgiving Dinner" }
        toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0)
        val file = (main.screen as CateFragment).viewModel.playbackController.downloadHandler
            .fileOf("http://www.esl-stories.example/audio/lesson1.mp3")
        // The lesson is finished only after both the stored file and the filled favorite icon are
        // in place.
        waitUntil { file.exists() && shadowOf(toolbar.menu.findItem(R.id.menu_favorite).icon).createdFromResId == R.drawable.ic_menu_favorited }
        lesson.finish()
        // Restart and resume bring the list back. It must keep the search and show the filled
        // heart and the delete icon stored by the lesson.
        screen.activity!!.restart().resume()
        val row = { main.row("Thanksgiving Dinner") }
        waitUntil {
            main.titles() == listOf("Thanksgiving Dinner") &&
                shadowOf(row().findViewById<View>(R.id.favoriteButton).background).createdFromResId == R.drawable.ic_action_favorited &&
                shadowOf(row().findViewById<View>(R.id.downloadButton).background).createdFromResId == R.drawable.ic_delete_selector
        }
    }
}
