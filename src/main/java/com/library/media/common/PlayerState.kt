/*
 * States PlaybackController publishes from its player callbacks. Buffering and Progress carry the
 * position and Ready the duration, in milliseconds, and Change carries the title of the item now
 * playing.
 */
package com.library.media.common

sealed class PlayerState {
    object Initial : PlayerState()
    data class Buffering(val progress: Long) : PlayerState()
    data class Playing(val isPlaying: Boolean) : PlayerState()
    data class Progress(val progress: Long) : PlayerState()
    data class Ready(val duration: Long) : PlayerState()
    data class Speed(val speed: Float) : PlayerState()
    object End : PlayerState()
    data class Change(val displayTitle: String?) : PlayerState()
}
