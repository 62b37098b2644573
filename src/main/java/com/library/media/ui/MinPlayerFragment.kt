/*
 * Binds the compact player layout to PlayerViewModel. The root view follows the visibility flow,
 * and the title, progress bar and play/pause icon follow the other flows while the view is
 * started. Its only control sends PlayPause.
 */
package com.library.media.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.library.media.R
import com.library.media.common.PlayerEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The mini player: title, play/pause and progress. The host handles a tap on it.
 */
@AndroidEntryPoint(Fragment::class)
class MinPlayerFragment : Hilt_MinPlayerFragment() {

    @Inject
    lateinit var playerModel: PlayerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.player_min, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.player_title)
        val playPause = view.findViewById<ImageButton>(R.id.player_play_pause)
        val progress = view.findViewById<ProgressBar>(R.id.player_progress)
        // This is the only button; taps on the rest of the view are left to the host.
        playPause.setOnClickListener { playerModel.onMediaEvent(PlayerEvent.PlayPause) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Every collector is cancelled below STARTED and restarted when the view is started
            // again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Hides or shows the whole mini player, not just its content.
                launch { playerModel.visible.collect { view.isVisible = it } }
                launch { playerModel.displayTitle.collect { title.text = it } }
                // The bar shows the same progress value that the full player's seek bar uses.
                launch { playerModel.progress.collect { progress.progress = it } }
                launch {
                    playerModel.isPlaying.collect {
                        playPause.setImageResource(if (it) R.drawable.ic_player_pause else R.drawable.ic_player_play)
                    }
                }
            }
        }
    }
}
