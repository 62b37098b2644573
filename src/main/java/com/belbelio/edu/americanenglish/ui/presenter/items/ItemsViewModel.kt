/*
 * Holds the Base entries under one parent item and lets the user play an entry's audio, mark
 * favorites and switch between all entries and favorites only. loadData must run first: it stores
 * the parent in item, and onActionButtonClick reuses it after flipping the favorite filter.
 * Results flow from the use case into a StateFlow list that starts empty.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.domain.model.Base
import com.app.module.domain.model.TABLE
import com.app.module.domain.usecase.AppUseCase
import com.app.module.domain.utils.Resource
import com.belbelio.edu.americanenglish.R
import com.library.media.controller.PlaybackController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ItemsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appUseCase: AppUseCase,
    private val playbackController: PlaybackController,
) :
    ViewModel() {
    private val _state = MutableStateFlow<List<Base>>(emptyList())
    val state : StateFlow<List<Base>> = _state
    /**
     * Filter passed to getItems. It starts as false and only onActionButtonClick flips it.
     */
    private var favorite: Boolean = false
    lateinit var item : Base

    fun loadData(item: Base) {
        this.item = item
        appUseCase.getItems(item, favorite = favorite).onEach {
            if (it is Resource.Success) {
                _state.value = it.data ?: emptyList()
                // The hint toast shows on every Success emission for word or phrase tables, not
                // only the first one. Other tables show no hint.
                when(item.table) {
                    TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES -> Toast.makeText(context, context.getString(R.string.touch_word_audio_message), Toast.LENGTH_SHORT).show()
                    TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES -> Toast.makeText(context, context.getString(R.string.touch_phrase_audio_message), Toast.LENGTH_SHORT).show()
                    else -> {

                    }
                }
            } else {
                _state.value = emptyList()
            }
        }.launchIn(viewModelScope)
    }

    fun onItemClick(itemClick: Base) {
        // Only the four word and phrase tables lead to playback, and clicks on entries from any
        // other table do nothing.
        when (itemClick.table) {
            TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES -> {
                // The audio string is lowercased before it becomes the URI, and the numeric id
                // becomes the media id, so id 42 gives media id "42".
                val mediaItem =
                    MediaItem.Builder().setUri(itemClick.audio?.lowercase())
                        .setMediaId(itemClick.id.toString())
                        .setMediaMetadata(MediaMetadata.Builder().setTitle(itemClick.title).build()).build()
                playbackController.setMediaItem(mediaItem, true)
            }
            else -> { }
        }
    }

    fun onFavoriteItemClick(item: Base) = appUseCase.updateFavoriteItem(item)
    fun onActionButtonClick() {
        favorite = !favorite
        // Calling this before loadData throws UninitializedPropertyAccessException, because item
        // is lateinit. Each call also starts another collection in viewModelScope.
        loadData(item)
    }
}
