/*
 * Hosts a media library session around PlaybackController's player so media controllers can reach
 * it while the service runs. The session is built in onCreate, handed to every controller by
 * onGetSession and released in onDestroy.
 */
package com.library.media.service

import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import com.library.media.controller.PlaybackController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Publishes the shared player of PlaybackController to media controllers (PlayerViewModel's
 * MediaBrowser, the media notification). The player outlives the service, so it is not released here.
 */
@AndroidEntryPoint(MediaLibraryService::class)
class PlaybackService : Hilt_PlaybackService() {

    @Inject
    lateinit var playbackController: PlaybackController

    private var mediaSession: MediaLibrarySession? = null

    override fun onCreate() {
        // The injected controller is available only after super.onCreate(), so the session is
        // built after that call.
        super.onCreate()
        mediaSession = MediaLibrarySession.Builder(
            this, playbackController.player, object : MediaLibrarySession.Callback {}
        ).build()
    }

    /**
     * Every controller gets the same session, and null once the service is destroyed.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? =
        mediaSession

    override fun onDestroy() {
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}
