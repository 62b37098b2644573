/*
 * Checks the pronunciation screens: the two sound groups and their chips, a chip's speak button
 * that loads its audio into the activity's player, and a chip tap that opens a detail screen. On
 * that screen the header and the word rows are checked. Rows and chips are read from what is laid
 * out on screen, and playing() reads back which URI the player holds.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.lesson.keepMediaOffTheInternet
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.destination
import com.belbelio.edu.americanenglish.ui.presenter.navigation.row
import com.belbelio.edu.americanenglish.ui.presenter.navigation.rows
import com.belbelio.edu.americanenglish.ui.presenter.navigation.tap
import com.belbelio.edu.americanenglish.ui.presenter.navigation.title
import com.belbelio.edu.americanenglish.ui.presenter.navigation.titles
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PronounceFragmentTest {
    @get:Rule val screen = MainScreenRule()
    private val main get() = screen.main

    /**
     * JUnit runs this after MainScreenRule's before(), so the activity is already launched when it
     * is called.
     */
    @Before fun setUp() = keepMediaOffTheInternet()

    private fun chips(row: View) = row.findViewById<ViewGroup>(R.id.predicate_layout).children.toList()
    /**
     * Searches the chips of every laid-out row; first throws if no chip has that title.
     */
    private fun chip(title: String) = main.rows().flatMap(::chips).first { it.title() == title }
    /**
     * Yields the string "null" when the player holds no item, so a missing load shows up as a
     * mismatch rather than an exception.
     */
    private fun playing() = main.playerModel.playbackController.player.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun soundChipsSpeakAndOpenTheirDetailWhoseWordsPlay() {
        main.tap("Pronunciation")
        // Sorted, so the check does not depend on the order the groups are listed in.
        waitUntil { main.titles().sorted() == listOf("Consonants", "Vowels") }
        assertEquals(listOf("Short Vowels 1", "Short Vowels 2", "Long Vowels", "Diphthongs"), chips(main.row("Vowels")).map { it.title() })
        assertEquals(listOf("Voiced Consonants", "Voiceless Consonants"), chips(main.row("Consonants")).map { it.title() })

        chip("Short Vowels 2").findViewById<View>(R.id.buttonSpeak).performClick()
        // Checked straight after the click with no wait, so the media item must be set while the
        // click is handled.
        assertEquals("https://raw.githubusercontent.com/example-user/pronunciation/master/short_vowels2.mp3", playing())

        chip("Short Vowels 1").performClick()
        // The first row is a header titled after the chip, followed by one row per example word.
        waitUntil { main.destination == R.id.pronunciationDetailFragment && main.titles() == listOf("Short Vowels 1", "cat", "bed") }
        val header = main.rows().first()
        assertEquals("Short vowels as in cat and bed.", header.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        val image = header.findViewById<ImageView>(R.id.illustrationImageView).drawable
        assertEquals(R.drawable.short_vowels1, shadowOf(image).createdFromResId)
        assertNotNull(header.findViewById<PlayerView>(R.id.videoView).player)

        // Tapping a word row plays that word's own audio file.
        main.row("bed").performClick()
        assertEquals("https://raw.githubusercontent.com/example-user/pronunciation/master/words/bed.mp3", playing())
    }
}
