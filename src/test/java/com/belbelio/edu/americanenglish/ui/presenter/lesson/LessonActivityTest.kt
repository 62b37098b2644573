/*
 * Opens lessons the way a user does, from a category row on the main screen, and builds
 * LessonActivity from the intent that tap recorded. Extension helpers read the HTML last loaded
 * into the lesson's WebView, the media3 player held by the LessonViewModel's playback controller,
 * and the URI of its current item. The tests cover shown content and audio, switching from the
 * playlist dialog, following the player's own moves, auto download, favorites stored in both
 * preferences and the database, and the Recent row. Each test starts with http and https sent to a
 * closed local port, and servingMedia swaps in a local server that answers with silence.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.back
import com.belbelio.edu.americanenglish.ui.presenter.navigation.row
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.title
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class LessonActivityTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    /**
     * Runs before each test, so no lesson or media request leaves the machine unless servingMedia
     * takes over.
     */
    @Before fun setUp() = keepMediaOffTheInternet()

    /** Home > [category] > [title], as a user opens it; returns the started lesson screen. */
    private fun openLesson(title: String, category: String = "American Culture and Customs"): LessonActivity {
        main.tap(category)
        main.row(title).performClick()
        // Robolectric only records the start, so the activity is built and set up from that
        // intent.
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The lesson counts as open once its HTML contains a closing h3, not merely when an empty
        // page has been loaded.
        waitUntil { lesson.html().contains("</h3>") }
        return lesson
    }

    private fun LessonActivity.html() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data ?: ""
    /**
     * ViewModelProvider on the activity returns the activity's own LessonViewModel, so this player
     * is the one the screen drives.
     */
    private fun LessonActivity.player() = ViewModelProvider(this)[LessonViewModel::class.java].playbackController.player
    /**
     * With no current item the URI is null and toString gives "null", so a comparison fails rather
     * than throwing.
     */
    private fun LessonActivity.audio() = player().currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun lessonShowsDecodedContentPlaysItsAudioAndSwitchesFromThePlaylist() {
        val lesson = openLesson("Thanksgiving Dinner")
        val toolbar = lesson.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(true, lesson.html().contains("<p>Families share a big turkey dinner in late November.</p>"))
        // The audio goes to the player after the content is shown, and starts: auto start is on.
        waitUntil { lesson.player().playWhenReady }
        // The title and the audio URL both belong to the tapped lesson.
        assertEquals("Thanksgiving Dinner", toolbar.title)
        assertEquals("http://www.esl-stories.example/audio/lesson1.mp3", lesson.audio())
        // Two items are queued, one for each lesson of the category.
        assertEquals(2, lesson.player().mediaItemCount)

        lesson.findViewById<View>(R.id.fabPlaylist).performClick()
        // The playlist opens as a dialog, which is the latest one shown after the button tap.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.playlistRecycleView)
        // Waiting until both rows are laid out lets the row be picked by title.
        waitUntil { list.childCount == 2 }
        (0 until 2).map { list.getChildAt(it) }.first { it.title() == "Tipping in Restaurants" }.performClick()
        // Choosing a row closes the dialog and loads that lesson, and its audio follows.
        waitUntil { lesson.html().contains("Most diners leave a tip") }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        waitUntil { lesson.audio() == "http://www.esl-stories.example/audio/lesson2.mp3" }
        assertEquals("Tipping in Restaurants", toolbar.title)

        // When the player moves on by itself, the screen follows it.
        lesson.player().seekToPreviousMediaItem()
        // Moving the player back on its own must bring the toolbar title and the content back to
        // the first lesson.
        waitUntil { toolbar.title == "Thanksgiving Dinner" && lesson.html().contains("Families share") }
    }

    @Test
    fun firstLessonOfAnotherListStartsAndDownloadsToo() = servingMedia {
        openLesson("The National Parks", "America Is Great").apply {
            waitUntil { player().playbackState == Player.STATE_READY }
            // Pausing before finishing keeps this player from still playing when the second lesson
            // opens.
            player().pause()
            finish()
        }
        // Back to home, where the second category is tapped.
        main.back()
        // Auto download is saved only now, so only the second lesson is expected to store its
        // audio.
        Pref.saveDownloadAuto(main, true)
        val lesson = openLesson("Thanksgiving Dinner")
        val downloads = ViewModelProvider(lesson)[LessonViewModel::class.java].playbackController.downloadHandler
        waitUntil { lesson.player().playWhenReady && downloads.isDownloaded("http://www.esl-stories.example/audio/lesson1.mp3") }
    }

    @Test
    fun favoriteButtonStoresTheNewStateAndThePlayerKeepsIt() {
        val lesson = openLesson("Thanksgiving Dinner")
        val toolbar = lesson.findViewById<Toolbar>(R.id.toolbar)
        fun icon() = shadowOf(toolbar.menu.findItem(R.id.menu_favorite).icon).createdFromResId
        assertEquals(R.drawable.ic_menu_favorite, icon())

        toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0)
        waitUntil { icon() == R.drawable.ic_menu_favorited }
        // The preference holds favorites as a JSON array of EntryItem whose favorite field is the
        // string "1". single() demands that exactly one entry is stored.
        assertEquals("1", Gson().fromJson(Pref.getFavoriteItems(lesson), Array<EntryItem>::class.java).single().favorite)
        // The database file name comes from Pref, and the read-only query checks that the favorite
        // column of lesson 1 was written as 1.
        val db = SQLiteDatabase.openDatabase(lesson.getDatabasePath(Pref.getDatabaseName(lesson)).path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT favorite FROM lesson WHERE id = 1", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }

        // Next and previous in the player bring the lesson back as stored.
        lesson.player().seekToNextMediaItem()
        // Next moves to the second lesson in the queue, and the screen follows the player.
        waitUntil { toolbar.title == "Tipping in Restaurants" }
        lesson.player().seekToPreviousMediaItem()
        // Coming back, the icon is still filled, so the lesson is reloaded with its stored
        // favorite rather than its first state.
        waitUntil { toolbar.title == "Thanksgiving Dinner" && icon() == R.drawable.ic_menu_favorited }
    }

    @Test
    fun recentReopensTheLastLessonOrTellsThereIsNone() {
        main.row("Recent").performClick()
        // With no lesson opened yet, Recent only shows a toast and starts nothing.
        assertEquals(main.getString(R.string.favorite_item_not_found), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // Opening and finishing a lesson is what makes it the recent one.
        openLesson("Tipping in Restaurants").finish()
        main.back()
        main.row("Recent").performClick()
        // The row now starts LessonActivity, and the reopened activity must load that lesson's
        // content.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, intent.component?.className)
        val reopened = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
        waitUntil { reopened.html().contains("Most diners leave a tip") }
    }
}

/** Sends the players' requests for lesson, sound and video files to a closed local port instead of the internet. */
fun keepMediaOffTheInternet() = listOf("http", "https").forEach {
    // Both schemes get the same proxy through the standard proxy system properties that Java's URL
    // connections read.
    System.setProperty("$it.proxyHost", "127.0.0.1"); System.setProperty("$it.proxyPort", "9")
}

/** [seconds] of 8 kHz 8-bit silence, as a WAV file. */
fun silence(seconds: Int = 1): ByteArray = (8000 * seconds).let { size ->
    ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        .put("data".toByteArray()).putInt(size).array() + ByteArray(size) { 0x80.toByte() }
}

/** Runs [block] while a local proxy answers every http address with a second of [silence]. */
fun <T> servingMedia(block: () -> T): T {
    // Port 0 lets the system choose a free port; the real port is read back from proxy.address.
    val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val wav = silence()
    // Every path gets status 200 with the WAV's full length as the content length, followed by the
    // whole file.
    proxy.createContext("/") { it.sendResponseHeaders(200, wav.size.toLong()); it.responseBody.use { body -> body.write(wav) } }
    proxy.start()
    // Only http is pointed at this proxy, while https keeps the closed port set by
    // keepMediaOffTheInternet.
    System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", "${proxy.address.port}")
    // finally stops the proxy and restores the closed port even when the block throws, so later
    // code never reaches the stopped proxy's port.
    try { return block() } finally { proxy.stop(0); keepMediaOffTheInternet() }
}
