/*
 * Commands the player screens send to PlaybackController.onPlayerEvent. UpdateProgress is a
 * percentage of the duration, Speed is the playback speed and Repeat is a Player repeat mode, and
 * the last two are also saved to preferences.
 */
package com.library.media.common

sealed class PlayerEvent {
    object SkipPrevious : PlayerEvent()
    object SkipNext : PlayerEvent()
    object Backward : PlayerEvent()
    object Forward : PlayerEvent()
    object PlayPause : PlayerEvent()
    object Stop : PlayerEvent()
    data class UpdateProgress(val newProgress: Int) : PlayerEvent()
    data class Speed(val newSpeed: Float) : PlayerEvent()
    data class Repeat(val repeatMode: Int) : PlayerEvent()
}
