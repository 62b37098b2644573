/*
 * Three display stages of the player: initial, buffering and ready.
 */
package com.library.media.common

sealed class PlayerUIState {
    object Initial : PlayerUIState()
    object Buffering : PlayerUIState()
    object Ready : PlayerUIState()
}
