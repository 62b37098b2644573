/*
 * Drives the player through the PlaybackService that MainScreenRule created. Media is put straight
 * into the service's PlaybackController. The tests check that MainActivity's mini player shows the
 * title, and that MaxPlayerFragment's buttons, seek bar and speed dialog change both the player
 * and the stored preferences. idle alternates real sleeps with fake main-looper time, so the
 * player's threads and the session connection make progress. Each lesson plays a one-minute local
 * file, so positions can be checked in exact milliseconds.
 */
package com.library.media.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.ui.presenter.lesson.silence
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.library.media.R
import com.library.media.controller.PlaybackController
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The player views in MainActivity over the app's PlaybackService, as MainActivity's
 * PlayerViewModel connects to it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerFragmentsTest {

    @get:Rule
    val screen = MainScreenRule()
    private val app = RuntimeEnvironment.getApplication()
    private val controller get() = screen.service.get().playbackController

    @Before
    fun launch() {
        // Ten steps of about 10 ms give MainActivity time to connect to the service before a test
        // starts.
        idle(10)
    }

    /**
     * Stops early once until holds but, unlike waitUntil, does not fail when it never does; the
     * default never holds, so idle(n) always runs all n steps.
     */
    private fun idle(steps: Int, until: () -> Boolean = { false }) {
        for (i in 1..steps) {
            if (until()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** One minute of silence. */
    private val audio by lazy {
        val file = File(app.filesDir, "lesson.wav")
        // Written on first use within a test, since JUnit makes a new instance for each test.
        file.writeBytes(silence(60))
        Uri.fromFile(file).toString()
    }

    private fun lesson(id: Int) = EntryItem(id = id, title = "Lesson $id", audio = audio)

    /**
     * The media ID is the lesson's id as text, matching the keys of the playlist map in the second
     * test.
     */
    private fun media(item: EntryItem) = MediaItem.Builder().setUri(item.audio).setMediaId(item.id.toString())
        .setMediaMetadata(MediaMetadata.Builder().setTitle(item.title).build()).build()

    @Test
    fun lessonReachesPlayerAndMiniPlayerShowsTitle() {
        controller.playMediaItem(media(lesson(7)), false)
        idle(5)
        assertEquals("7", controller.player.currentMediaItem?.mediaId)
        // MainActivity's PlayerViewModel has connected to the service's session.
        assertTrue(screen.service.get().sessions.single().connectedControllers.isNotEmpty())
        val mini = screen.main.supportFragmentManager
            .findFragmentById(com.belbelio.edu.americanenglish.R.id.fragment_min_player)!!.requireView()
        assertEquals("Lesson 7", mini.findViewById<TextView>(R.id.player_title).text.toString())
    }

    @Test
    fun maxPlayerEventsReachPlayerAndPlaylistChangesReachListener() {
        val lessons = listOf(lesson(1), lesson(2))
        val changed = mutableListOf<Base>()
        // The map is keyed by the same ID strings the media items carry.
        controller.addMediaItems(lessons.map(::media), HashMap(lessons.associateBy { it.id.toString() }))
        controller.setTransitionListener(object : PlaybackController.OnMediaItemTransition {
            override fun updateUiForPlayingMediaItem(item: Base) { changed += item }
        })
        controller.playMediaItem(media(lessons[0]), false)
        val fragment = MaxPlayerFragment()
        screen.main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val player = controller.player
        // Waits up to 500 steps for the file to become seekable, which the seek checks below need.
        idle(500) { player.isCurrentMediaItemSeekable }
        // Each click is followed by three idle steps so the player applies the command before it
        // is checked.
        fun click(id: Int) = fragment.requireView().findViewById<View>(id).performClick().also { idle(3) }

        val seekBar = fragment.requireView().findViewById<SeekBar>(R.id.player_seek_bar)
        seekBar.progress = 50
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Progress 50 lands at 30 000 ms, half of the 60-second file.
        assertEquals(30000, player.currentPosition)
        click(R.id.player_forward)
        // Forward moves 15 000 ms ahead, from 30 000 to 45 000.
        assertEquals(45000, player.currentPosition)
        click(R.id.player_backward)
        // Backward moves 5 000 ms back, to 40 000.
        assertEquals(40000, player.currentPosition)

        click(R.id.player_next)
        assertEquals(1, player.currentMediaItemIndex)
        click(R.id.player_previous)
        // Only the two skips are recorded, first to lesson 2, then back to lesson 1.
        assertEquals(listOf(lessons[1], lessons[0]), changed)

        click(R.id.player_repeat)
        // One press leaves repeat off in the player and 0 in the stored preference.
        assertEquals(Player.REPEAT_MODE_OFF to 0, player.repeatMode to Pref.getRepeat(app))
        click(R.id.player_speed)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
        assertEquals(1.5f to "1.5", player.playbackParameters.speed to Pref.getSpeed(app))
        click(R.id.player_play_pause)
        // The same button toggles between play and pause.
        assertEquals(true, player.playWhenReady)
        click(R.id.player_play_pause)
        assertEquals(false, player.playWhenReady)
    }
}
