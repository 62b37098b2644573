/*
 * Keeps the player screen's state for the UI by collecting the playback controller's state flow
 * and spreading each PlayerState into separate observable flows plus an overall PlayerUIState.
 * User actions come in through onMediaEvent, run in viewModelScope, and are passed on to the
 * controller, with some values also written locally. Progress is held as a whole percentage of the
 * current duration, and the text form comes from formatDuration. initializeBrowser must run before
 * releaseFuture, which reads the lateinit future.
 */
package com.library.media.ui

import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionToken
import com.app.module.preferences.Pref
import com.google.common.util.concurrent.ListenableFuture
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerUIState
import com.library.media.controller.PlaybackController
import com.library.media.service.PlaybackService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.library.media.common.PlayerState

@Singleton
class PlayerViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val playbackController: PlaybackController
) : ViewModel() {

    private val _uiState = MutableStateFlow<PlayerUIState>(PlayerUIState.Initial)
    val uiState: StateFlow<PlayerUIState> = _uiState
    /**
     * Set only when a Ready state arrives; until then it stays 0 and every computed progress
     * percentage is 0.
     */
    var duration = MutableStateFlow(0L)
    var progress = MutableStateFlow(0)
    var progressString = MutableStateFlow("00:00")
    var isPlaying = MutableStateFlow(false)
    var visible = MutableStateFlow(false)
    var speedString = MutableStateFlow(Pref.getSpeed(context))
    var repeatMode = MutableStateFlow(Pref.getRepeat(context))
    var displayTitle = MutableStateFlow("")

    init {
        viewModelScope.launch {
            playbackController.state.collect { state ->
                when (state) {
                    PlayerState.Initial -> {}
                    is PlayerState.Buffering -> {
                        // Buffering refreshes the progress values first and then publishes the
                        // Buffering UI state.
                        calculateProgressValues(state.progress)
                        _uiState.value = PlayerUIState.Buffering
                    }

                    is PlayerState.Playing -> isPlaying.value = state.isPlaying
                    is PlayerState.Progress -> calculateProgressValues(state.progress)
                    is PlayerState.Ready -> {
                        // Duration is stored before Ready is published, so progress events after
                        // this point have a non-zero denominator.
                        duration.value = state.duration
                        // The title is read from the controller at the moment of Ready rather than
                        // taken from the state object.
                        displayTitle.value = playbackController.currentMediaTitle()
                        _uiState.value = PlayerUIState.Ready
                    }

                    is PlayerState.Speed -> speedString.value = state.speed.toString()
                    is PlayerState.End -> {
                        // End resets only the progress text and bar, and duration, title and
                        // isPlaying keep their last values.
                        progressString.value = "00:00"
                        progress.value = 0
                    }

                    is PlayerState.Change -> {
                        // A null title becomes an empty string, so the flow never holds null.
                        displayTitle.value = state.displayTitle ?: ""
                    }
                }
            }
        }
    }

    /**
     * Each event is launched as its own coroutine and the Job is returned; a Stop event does
     * nothing.
     */
    fun onMediaEvent(playerEvent: PlayerEvent): Job = viewModelScope.launch {
        when (playerEvent) {
            PlayerEvent.SkipPrevious -> playbackController.onPlayerEvent(PlayerEvent.SkipPrevious)
            PlayerEvent.SkipNext -> playbackController.onPlayerEvent(PlayerEvent.SkipNext)
            PlayerEvent.Backward -> playbackController.onPlayerEvent(PlayerEvent.Backward)
            PlayerEvent.Forward -> playbackController.onPlayerEvent(PlayerEvent.Forward)
            PlayerEvent.PlayPause -> playbackController.onPlayerEvent(PlayerEvent.PlayPause)
            is PlayerEvent.Stop -> { }

            is PlayerEvent.UpdateProgress -> {
                // Progress is written locally before the controller is told, so the bar shows the
                // new value without waiting for a state update.
                progress.value = playerEvent.newProgress
                playbackController.onPlayerEvent(playerEvent)
            }

            is PlayerEvent.Speed -> {
                playbackController.onPlayerEvent(playerEvent)
            }

            is PlayerEvent.Repeat -> {
                playbackController.onPlayerEvent(playerEvent)
                // Repeat mode is mirrored locally, while speed changes only reach speedString
                // through a later PlayerState.Speed.
                repeatMode.value = playerEvent.repeatMode
            }
        }
    }


    /**
     * Takes milliseconds; for example 125000 gives 2 minutes and 125 - 120 = 5 seconds, so
     * "02:05". Minutes are not wrapped into hours, so 3723000 gives "62:03".
     */
    fun formatDuration(duration: Long): String {
        val minutes = TimeUnit.MINUTES.convert(duration, TimeUnit.MILLISECONDS)
        val seconds = (TimeUnit.SECONDS.convert(
            duration,
            TimeUnit.MILLISECONDS
        ) - minutes * TimeUnit.SECONDS.convert(
            1,
            TimeUnit.MINUTES
        ))
        return String.format("%02d:%02d", minutes, seconds)
    }

    // Progress is kept as a percentage of the current media duration
    private fun calculateProgressValues(currentProgress: Long) {
        // Integer division truncates, so 30000 of 120000 gives 25 and 29999 gives 24; a zero
        // duration or progress yields 0 rather than dividing by zero.
        progress.value = if (currentProgress > 0 && duration.value > 0)
            ((currentProgress * 100) / duration.value).toInt()
        else
            0
        progressString.value = formatDuration(currentProgress)
    }

    fun setVisibility(value: Boolean) {
        visible.value = value
    }

    private lateinit var browserFuture: ListenableFuture<MediaBrowser>
    /**
     * Connects asynchronously to the session of PlaybackService and keeps the future for later
     * release.
     */
    fun initializeBrowser() {
        browserFuture =
            MediaBrowser.Builder(
                context, SessionToken(
                    context,
                    ComponentName(context, PlaybackService::class.java)
                )
            ).buildAsync()
    }

    fun releaseFuture(){
        try {
            // If initializeBrowser never ran, reading the lateinit field throws, and the catch
            // swallows it along with any other exception.
            MediaBrowser.releaseFuture(browserFuture)
        } catch (_: Exception) { }
    }

}
