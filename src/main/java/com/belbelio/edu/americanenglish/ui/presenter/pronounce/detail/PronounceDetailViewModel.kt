/*
 * Holds the pronunciation list shown on the detail screen and starts audio playback for a chosen
 * entry. loadData collects the use case's flow in viewModelScope and maps every emission onto
 * state. A Success replaces the list with its data, and any other result clears the list.
 * onPlayItem packs an entry's audio URI, id and title into a Media3 MediaItem and passes it to the
 * playback controller.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail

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
class PronounceDetailViewModel@Inject constructor(
   private val appUseCase: AppUseCase,
   private val playbackController: PlaybackController
) : ViewModel() {
    private val _state = MutableStateFlow<List<Item>>(mutableListOf())
    val state: StateFlow<List<Item>> get() = _state

    fun loadData(item: Base) {
        appUseCase.getPronunciationItems(item = item).onEach {
            if (it is Resource.Success) {
                // A Success whose data is null gives an empty list, the same result as a
                // non-success emission.
                _state.value = (it.data?.toMutableList() ?: mutableListOf())
            } else {
                _state.value = mutableListOf()
            }
        }.launchIn(viewModelScope)
    }
    fun onPlayItem(item: EntryItem) {
        val media = MediaItem.Builder().apply {
            setUri(item.audio)
            // Media3 media IDs are strings, so the numeric id is converted.
            setMediaId(item.id.toString())
            setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .build()
            )
        }.build()

        playbackController.setMediaItem(media, true)
    }
}
