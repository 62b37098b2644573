/*
 * Binds the full player layout to PlayerViewModel. Button taps, seek bar releases, the speed
 * dialog and the repeat button become PlayerEvents passed to onMediaEvent, and each
 * PlayerViewModel flow updates one view while the view is started.
 */
package com.library.media.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
 * The full player: title, seek bar with elapsed time and duration, skip previous/next,
 * backward/forward, play/pause, speed and repeat.
 */
@AndroidEntryPoint(Fragment::class)
class MaxPlayerFragment : Hilt_MaxPlayerFragment() {

    @Inject
    lateinit var playerModel: PlayerViewModel

    // Indexed by Player.REPEAT_MODE_OFF, REPEAT_MODE_ONE, REPEAT_MODE_ALL.
    private val repeatIcons = intArrayOf(
        R.drawable.ic_player_repeat_off, R.drawable.ic_player_repeat_one, R.drawable.ic_player_repeat_all
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.player_max, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.player_title)
        val seekBar = view.findViewById<SeekBar>(R.id.player_seek_bar)
        val elapsed = view.findViewById<TextView>(R.id.player_elapsed)
        val duration = view.findViewById<TextView>(R.id.player_duration)
        val playPause = view.findViewById<ImageButton>(R.id.player_play_pause)
        val speed = view.findViewById<TextView>(R.id.player_speed)
        val repeat = view.findViewById<ImageButton>(R.id.player_repeat)

        // Each button id maps to the event its tap sends.
        mapOf(
            R.id.player_previous to PlayerEvent.SkipPrevious,
            R.id.player_backward to PlayerEvent.Backward,
            R.id.player_play_pause to PlayerEvent.PlayPause,
            R.id.player_forward to PlayerEvent.Forward,
            R.id.player_next to PlayerEvent.SkipNext
        ).forEach { (id, event) ->
            view.findViewById<View>(id).setOnClickListener { playerModel.onMediaEvent(event) }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The seek is sent only when the finger lifts, not during the drag. PlaybackController
            // reads the progress value as a percentage of the duration.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                playerModel.onMediaEvent(PlayerEvent.UpdateProgress(seekBar.progress))
            }
        })
        speed.setOnClickListener {
            // The entry values run parallel to the entries shown, so the index of the current
            // speed text marks the checked row. When the current speed is not among them, the
            // index is -1 and no row is checked.
            val values = resources.getStringArray(R.array.speed_entryValues)
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.player_speed)
                .setSingleChoiceItems(R.array.speed_entries, values.indexOf(playerModel.speedString.value)) { dialog, which ->
                    playerModel.onMediaEvent(PlayerEvent.Speed(values[which].toFloat()))
                    // The choice is applied and the dialog closes at once, with no confirm button.
                    dialog.dismiss()
                }
                .show()
        }
        // Off, one, all, off, ...
        repeat.setOnClickListener {
            // The icon count doubles as the number of repeat modes: all (2) goes to (2 + 1) % 3 =
            // 0, which is off.
            playerModel.onMediaEvent(PlayerEvent.Repeat((playerModel.repeatMode.value + 1) % repeatIcons.size))
        }

        // Each collect never returns, so every flow gets its own child coroutine. All of them stop
        // when the view drops below STARTED and restart when it is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { playerModel.displayTitle.collect { title.text = it } }
                launch { playerModel.progress.collect { seekBar.progress = it } }
                launch { playerModel.progressString.collect { elapsed.text = it } }
                // The duration is formatted here, while the elapsed time already arrives as text.
                launch { playerModel.duration.collect { duration.text = playerModel.formatDuration(it) } }
                // The speed text is shown through the player_speed_value format string.
                launch { playerModel.speedString.collect { speed.text = getString(R.string.player_speed_value, it) } }
                // The repeat mode indexes repeatIcons, so it has to stay within 0 to 2.
                launch { playerModel.repeatMode.collect { repeat.setImageResource(repeatIcons[it]) } }
                launch {
                    playerModel.isPlaying.collect {
                        playPause.setImageResource(if (it) R.drawable.ic_player_pause else R.drawable.ic_player_play)
                    }
                }
            }
        }
    }
}
