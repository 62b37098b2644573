/*
 * Loads the pronunciation categories into a state flow for PronounceFragment and plays a single
 * sound through the shared PlaybackController.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.usecase.AppUseCase
import com.app.module.domain.utils.Resource
import com.library.media.controller.PlaybackController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class PronounceViewModel @Inject constructor(
    private val appUseCase: AppUseCase,
    private val playbackController: PlaybackController
) : ViewModel() {

    /**
     * The sound categories, each with its sounds. Empty until loadData succeeds.
     */
    private val _state = MutableStateFlow<HashMap<Item, List<Base>>>(hashMapOf())
    val state: StateFlow<HashMap<Item, List<Base>>> get() = _state

    /**
     * Each call starts another collection in viewModelScope, which ends when the view model is
     * cleared.
     */
    fun loadData() {
        appUseCase.getPronunciation().onEach {
            // Anything but a Success, and also a Success whose data is null, becomes an empty map,
            // which the fragment shows as still loading.
            _state.value = if (it is Resource.Success) it.data ?: hashMapOf() else hashMapOf()
        }.launchIn(viewModelScope)
    }

    /**
     * The media id is the item's id as text, and the title is what the players display.
     */
    fun onPlayItem(item: EntryItem) {
        val media = MediaItem.Builder()
            .setUri(item.audio)
            .setMediaId(item.id.toString())
            .setMediaMetadata(MediaMetadata.Builder().setTitle(item.title).build())
            .build()

        // setMediaItem clears the lesson playlist, so no transition listener hears about this
        // sound, and true starts playback as soon as the player is prepared.
        playbackController.setMediaItem(media, true)
    }
}
