/*
 * Runs the app's single ExoPlayer and turns its callbacks into a PlayerState flow. Callers either
 * load one sound with setMediaItem, or load a lesson list with addMediaItems and then start one
 * lesson from it with playMediaItem. Both paths clear or fill playlist and itemsById, which
 * playMediaItem and onMediaItemTransition read later. playable swaps in a downloaded file before
 * anything reaches the player, and playMediaItem may start such a download. UI commands arrive
 * through onPlayerEvent, and the speed and repeat mode are saved to preferences and restored at
 * construction.
 */
package com.library.media.controller

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Owns the one ExoPlayer of the app; PlaybackService publishes it in its media session.
 */
@Singleton
class PlaybackController @Inject constructor(
    @ApplicationContext private val context: Context,
    val downloadHandler: DownloadController
) : Player.Listener {

    /**
     * Speech content with audio focus handled (the true argument), and playback pauses when the
     * audio output becomes noisy, such as when headphones are unplugged.
     */
    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build(), true
        )
        .setHandleAudioBecomingNoisy(true)
        .build()

    /**
     * A StateFlow keeps only its newest value and skips a value equal to the current one, so a
     * slow collector can miss states emitted between two reads.
     */
    private val _state = MutableStateFlow<PlayerState>(PlayerState.Initial)
    val state: StateFlow<PlayerState> = _state

    /** The lessons given to addMediaItems, in the player's order. */
    var playlist: List<EntryItem> = emptyList()
        private set
    /**
     * Maps a media id to its lesson. It is empty while a single item plays, so transitions then
     * reach no listener.
     */
    private var itemsById = HashMap<String, EntryItem>()
    /**
     * Only one listener is held at a time, and setting another replaces it.
     */
    private var transitionListener: OnMediaItemTransition? = null
    /**
     * Progress ticks run on the main thread.
     */
    private val scope = MainScope()
    /**
     * The running progress ticker; there is at most one.
     */
    private var progressJob: Job? = null

    interface OnMediaItemTransition {
        fun updateUiForPlayingMediaItem(item: Base)
    }

    init {
        // The listener is added before the saved speed and repeat mode are applied, so any changes
        // they make also reach the callbacks below.
        player.addListener(this)
        player.setPlaybackSpeed(Pref.getSpeed(context).toFloat())
        player.repeatMode = Pref.getRepeat(context)
    }

    /**
     * Empty when nothing is loaded or when the item has no title.
     */
    fun currentMediaTitle(): String = player.currentMediaItem?.mediaMetadata?.title?.toString() ?: ""

    fun setTransitionListener(listener: OnMediaItemTransition) {
        transitionListener = listener
    }

    fun removeTransitionListener() {
        transitionListener = null
    }

    /** A single item (word, phrase, sound) replaces the playlist. */
    fun setMediaItem(mediaItem: MediaItem, play: Boolean) {
        // Clearing the playlist makes a later playMediaItem treat lessons as new single items
        // instead of seeking inside a stale list.
        playlist = emptyList()
        itemsById = HashMap()
        player.setMediaItem(playable(mediaItem))
        player.prepare()
        player.playWhenReady = play
    }

    fun addMediaItems(mediaItems: List<MediaItem>, itemsById: HashMap<String, EntryItem>) {
        this.itemsById = itemsById
        // Only media items with an entry in itemsById enter playlist, in the player's order.
        // playMediaItem seeks the player to a playlist index, so the two line up when every media
        // id has an entry.
        playlist = mediaItems.mapNotNull { itemsById[it.mediaId] }
        // Stopped, the new list stays idle until playMediaItem starts the lesson chosen from it.
        player.stop()
        player.setMediaItems(mediaItems.map { playable(it) })
    }

    /**
     * A lesson of the current playlist is played in place, any other becomes the only item. The
     * item already loaded keeps its state; a new playlist's first item is not loaded yet (idle).
     */
    fun playMediaItem(mediaItem: MediaItem, autoStart: Boolean) {
        // The comparison uses the item after the download swap, since that is the item the player
        // holds.
        val item = playable(mediaItem)
        // Right after addMediaItems the first lesson is already current but the player is idle, so
        // the idle check still loads it. Example with a new list A, B, C: playMediaItem(A) seeks
        // to 0 and playMediaItem(B) seeks to 1. A second playMediaItem(B) while B plays skips this
        // block and keeps its position.
        if (player.currentMediaItem != item || player.playbackState == Player.STATE_IDLE) {
            val index = playlist.indexOfFirst { it.id.toString() == mediaItem.mediaId }
            if (index >= 0) player.seekTo(index, 0) else {
                playlist = emptyList()
                itemsById = HashMap()
                player.setMediaItem(item)
            }
            player.playWhenReady = autoStart
            val url = mediaItem.localConfiguration?.uri.toString()
            // The item keeps playing from its url, and the downloaded file is used the next time
            // playable sees it.
            if (Pref.isDownloadAuto(context) && !downloadHandler.isDownloaded(url))
                downloadHandler.startDownload(mediaItem) {}
        }
        // prepare only acts on an idle player, so an item that is already loaded keeps its buffer
        // and position.
        player.prepare()
    }

    /**
     * UpdateProgress is a percentage: with a duration of 200000 ms, a value of 25 seeks to 200000
     * * 25 / 100 = 50000 ms.
     */
    fun onPlayerEvent(event: PlayerEvent) {
        when (event) {
            PlayerEvent.SkipPrevious -> player.seekToPreviousMediaItem()
            PlayerEvent.SkipNext -> player.seekToNextMediaItem()
            PlayerEvent.Backward -> player.seekBack()
            PlayerEvent.Forward -> player.seekForward()
            // Besides toggling, this prepares an idle player and restarts an ended one before
            // playing.
            PlayerEvent.PlayPause -> Util.handlePlayPauseButtonAction(player)
            PlayerEvent.Stop -> player.stop()
            is PlayerEvent.UpdateProgress -> player.seekTo(player.duration * event.newProgress / 100)
            is PlayerEvent.Speed -> {
                player.setPlaybackSpeed(event.newSpeed)
                // Saved so that init restores the speed on the next start.
                Pref.saveSpeed(context, event.newSpeed.toString())
            }

            is PlayerEvent.Repeat -> {
                player.repeatMode = event.repeatMode
                // Saved so that init restores the repeat mode on the next start.
                Pref.saveRepeat(context, event.repeatMode)
            }
        }
    }

    /** A downloaded file plays instead of its url. */
    private fun playable(mediaItem: MediaItem): MediaItem {
        // Items without a local configuration pass through unchanged.
        val url = mediaItem.localConfiguration?.uri?.toString() ?: return mediaItem
        return if (downloadHandler.isDownloaded(url))
            // Only the uri changes; the media id and metadata stay the same, so lookups by media
            // id still match.
            mediaItem.buildUpon().setUri(Uri.fromFile(downloadHandler.fileOf(url))).build()
        else mediaItem
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // The IDLE state is not reported.
            Player.STATE_BUFFERING -> _state.value = PlayerState.Buffering(player.currentPosition)
            Player.STATE_READY -> _state.value = PlayerState.Ready(player.duration)
            Player.STATE_ENDED -> _state.value = PlayerState.End
            else -> {}
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _state.value = PlayerState.Playing(isPlaying)
        // Cancelling first keeps a single ticker, and pausing leaves none, so Progress stops while
        // paused.
        progressJob?.cancel()
        if (isPlaying) progressJob = scope.launch {
            while (true) {
                // Fires every 500 ms while playing.
                delay(500)
                _state.value = PlayerState.Progress(player.currentPosition)
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        _state.value = PlayerState.Speed(playbackParameters.speed)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        _state.value = PlayerState.Change(mediaItem?.mediaMetadata?.title?.toString())
        // Null media ids and ids missing from itemsById, as with single items, skip the listener.
        itemsById[mediaItem?.mediaId]?.let { transitionListener?.updateUiForPlayingMediaItem(it) }
    }
}
