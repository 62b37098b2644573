/*
 * Opens a word list or a sentence list in ItemsFragment and taps the speak or translate button of
 * its first row. Before each test, a local TranslateServer is started on a free port from a TSV
 * dictionary and published through the translate.url system property. The same setup sets the
 * target language to "es" and shuts TTSHelper down; the server and property are removed
 * afterwards. Speech is read from the last TextToSpeech shadow. Word translations arrive as
 * toasts, and sentence translations arrive in a TranslateDialogFragment tagged "translate". The
 * offline and HTTP-error paths end in toast messages.
 */
package com.belbelio.edu.americanenglish.helper

import android.app.Application
import android.net.ConnectivityManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.dialog.TranslateDialogFragment
import com.belbelio.edu.americanenglish.ui.presenter.items.ItemsFragment
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.nav
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import translate.TranslateServer

/** A list row's speak and translate buttons, translating through the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class RowActionsTest {

    @get:Rule
    val main = MainScreenRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The dictionary path is relative, so it is resolved against the working directory the tests
     * run in.
     */
    private val server = TranslateServer(File("stubs/translate/dictionary.tsv"))
    /**
     * words has no id and uses the MOST_WORD table, while greetings is topic 1; the two lists give
     * word rows and sentence rows.
     */
    private val words = EntryItem(title = "Most common words", table = TABLE.MOST_WORD)
    private val greetings = EntryItem(id = 1, title = "Greetings", table = TABLE.TOPIC)

    @Before
    fun setUp() {
        // start(0) lets the server take any free port, and the address it returns becomes
        // translate.url for this test only.
        System.setProperty("translate.url", server.start(0))
        Pref.saveTranslate(app, "es")
        // Shutting TTSHelper down before each test keeps an engine from an earlier test from
        // carrying over, so the last TextToSpeech instance read by the speak test comes from its
        // own tap.
        TTSHelper.shutdown()
    }

    @After
    fun tearDown() {
        // The server is stopped and the property cleared, so a later test never reaches a stopped
        // server through a leftover address.
        server.stop()
        System.clearProperty("translate.url")
    }

    /** Opens a list and taps a button of its first row. */
    private fun tapFirstRow(list: EntryItem, button: Int): Fragment {
        // The list is passed under the "item" key of the navigation arguments, which is the key
        // ItemsFragment is opened with here.
        main.main.nav.navigate(R.id.items_fragment, bundleOf("item" to list))
        waitUntil { main.main.screen is ItemsFragment }
        val screen = main.main.screen
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first child is the first row because the list has just been opened at its top.
        waitUntil { rows.childCount > 0 }
        rows.getChildAt(0).findViewById<View>(button).performClick()
        return screen
    }

    @Test
    fun speakSaysTheRowTitle() {
        tapFirstRow(words, R.id.imageView)
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadowed engine never reports readiness by itself, so onInit is fired with SUCCESS
        // before reading what was spoken. The first row of the word list is "the".
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("the", engine.lastSpokenText)
    }

    @Test
    fun wordTranslationIsShownAsMessage() {
        tapFirstRow(words, R.id.translateButton)
        // The translation comes back from the local server after the tap, so the toast text is
        // waited for rather than asserted at once.
        waitUntil { ShadowToast.getTextOfLatestToast() == "el" }
    }

    @Test
    fun sentenceTranslationOpensSheetAboveOriginal() {
        val screen = tapFirstRow(greetings, R.id.translateButton)
        // A lambda, so each check looks the fragment up again; the result is null until the dialog
        // has been added under the "translate" tag.
        val sheet = { screen.childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment? }
        waitUntil { sheet()?.view != null }
        val view = sheet()!!.requireView()
        // The title shows the translation, then " | ", then the original. The description puts
        // three newlines between the translated text and the original text.
        assertEquals("Cómo estás tú haciendo? | How are you doing?", view.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Un amable manera a decir hola.\n\n\nA friendly way to say hello.",
            view.findViewById<TextView>(R.id.descriptionTextView).text.toString())
    }

    @Test
    fun noNetworkIsToldAndFailureShowsItsMessage() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // With the default network inactive, the no-connection toast is already there after the
        // tap, so it is asserted without waiting.
        network.setDefaultNetworkActive(false)
        tapFirstRow(words, R.id.translateButton)
        assertEquals(app.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast())

        network.setDefaultNetworkActive(true)
        // With the target language set to "xx", the server answers with status 400. The toast then
        // shows the failure text with that status.
        Pref.saveTranslate(app, "xx")
        tapFirstRow(words, R.id.translateButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Translation failed: HTTP 400" }
    }
}
