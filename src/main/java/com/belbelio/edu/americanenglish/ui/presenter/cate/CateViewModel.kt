/*
 * Holds a category screen's list of Base items as a StateFlow, fetched through AppUseCase and
 * filtered by a favorite flag. loadData records the item and fetches only when the list is empty
 * or the table is LESSON. onActionButtonClick flips the flag, clears the list and reruns loadData.
 * The loaded list also feeds createMediaPlaylist, which hands it to PlaybackController, while
 * onDownloadItem downloads one item's audio.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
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
class CateViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val appUseCase: AppUseCase,
    val playbackController: PlaybackController
) : ViewModel() {

    private val _state = MutableStateFlow<List<Base>>(emptyList())
    val state: StateFlow<List<Base>> = _state
    /**
     * Set by loadData and reused by onActionButtonClick; reading it before loadData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: Base
    var isFavorite = MutableStateFlow(false)

    fun loadData(item: Base) {
        this.item = item
        // A TOPIC table loaded twice keeps the first list, while LESSON refetches on every call.
        if (_state.value.isEmpty() || isReload(item.table)) {
            // Each fetch starts a new collection in viewModelScope that lives until the ViewModel
            // is cleared.
            appUseCase.getMainItems(item, isFavorite.value).onEach {
                if (it is Resource.Success) {
                    // Null data becomes an empty list, and the hint toast shows on every
                    // successful emission.
                    _state.value = it.data ?: emptyList()
                    when (item.table) {
                        TABLE.TOPIC_IDIOMS,
                        TABLE.TOPIC,
                        TABLE.MOST_WORD_CATEGORIES,
                        TABLE.MOST_PHRASE_CATEGORIES ->
                            Toast.makeText(
                                context,
                                context.getString(R.string.touch_to_detail_message),
                                Toast.LENGTH_SHORT
                            ).show()

                        TABLE.VOCAB_3000 ->
                            Toast.makeText(
                                context,
                                context.getString(R.string.touch_mean_message),
                                Toast.LENGTH_SHORT
                            ).show()

                        else -> {}
                    }
                } else {
                    // Any emission that is not Resource.Success clears the list.
                    _state.value = emptyList()
                }
            }.launchIn(viewModelScope)
        }
    }

    private fun isReload(table: TABLE): Boolean {
        return when (table) {
            TABLE.LESSON -> true
            else -> false
        }
    }

    fun getMeaningWord(item: Base) = appUseCase.getMeaningWord(item)
    fun onFavoriteClick(item: Base) = appUseCase.updateFavorite(item)

    /**
     * Requires loadData to have run first, because item is lateinit. The list is emptied so that
     * loadData refetches with the flipped flag for every table.
     */
    fun onActionButtonClick() {
        isFavorite.value = isFavorite.value.not()
        _state.value = emptyList()
        loadData(this.item)
    }

    fun onDownloadItem(item: Base, onFinish: (item: Base) -> Unit) {
        val mediaItem = MediaItem.Builder()
            .setUri(item.audio)
            .setMediaId(item.id.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .build()
            ).build()

        // The completion callback passes the original Base back to the caller.
        playbackController.downloadHandler.startDownload(mediaItem) {
            onFinish(item)
        }
    }

    fun createMediaPlaylist() {

        val hashMap = HashMap<String, EntryItem>()
        val listMedia: MutableList<MediaItem> = ArrayList()

        _state.value.forEach {
            val mediaItem = MediaItem.Builder()
                .setUri(it.audio)
                .setMediaId(it.id.toString())
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(it.title)
                        .build()
                )
                .build()
            listMedia.add(mediaItem)
            // Every item in the list must be an EntryItem, or the cast throws. Keys are the id
            // strings, so two items with the same id keep only the last one in the map, while the
            // list keeps both.
            hashMap[mediaItem.mediaId] = it as EntryItem
        }

        // An empty list here passes an empty list and an empty map.
        playbackController.addMediaItems(listMedia, hashMap)
    }

}
