/*
 * Loads an entry's lesson text, wraps it as HTML for the WebView and starts its audio through the
 * shared playback controller; when the player moves to another item, the transition callback
 * reloads text, title and favorite state for that item. The last shown entry is kept as JSON in
 * preferences, and favorite toggling and printing read it back from there, so they act on whatever
 * was saved last. Favorite changes are also merged into a JSON list in preferences, matched by id.
 * The transition listener is registered at construction and removed in onCleared.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.usecase.AppUseCase
import com.app.module.domain.utils.Resource
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.helper.createWebPrintJob
import com.belbelio.edu.americanenglish.helper.execute
import com.belbelio.edu.americanenglish.helper.wrapStringToHtml
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.library.media.controller.PlaybackController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class LessonViewModel @Inject constructor(
    @ApplicationContext private val context: Context, private val appUseCase: AppUseCase, val playbackController: PlaybackController
) : ViewModel(), PlaybackController.OnMediaItemTransition {

    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content

    /**
     * Holds "1" or "0"; a null favorite on the entry is published as "0".
     */
    val isFavorite = MutableStateFlow("0")

    /** The title of the lesson whose content is shown, for the toolbar. */
    val title = MutableStateFlow("")

    init {
        playbackController.setTransitionListener(this)
    }

    /**
     * On a successful emission it sets the favorite flag, builds the HTML, then sets content and
     * title and starts playback; any other Resource clears the content. Each call starts another
     * collector, so the returned Job lets the caller cancel it.
     */
    fun loadContentWithItem(item: EntryItem): Job = appUseCase.getContentWithItem(item).onEach {
        if (it is Resource.Success) {
            execute(scope = viewModelScope, preProcess = {
                isFavorite.value = item.favorite ?: "0"
            }, action = {
                context.wrapStringToHtml(item.title, it.data ?: "")
            }, postProcess = { html ->
                _content.value = html
                title.value = item.title
                playLesson(item)
            })
        } else _content.value = ""
    }.launchIn(viewModelScope)

    /**
     * The player calls this on each transition. It saves the entry as recent itself, since no
     * playLesson call happens on this path.
     */
    override fun updateUiForPlayingMediaItem(item: Base) {
        appUseCase.getContentWithItem(item).onEach {
            if (it is Resource.Success) {
                execute(viewModelScope, {
                    Pref.saveRecent(context, Gson().toJson(item))
                }, {
                    context.wrapStringToHtml(item.title, it.data ?: "")
                }, {
                    _content.value = it
                    title.value = item.title
                    isFavorite.value = item.favorite ?: "0"
                })
            } else _content.value = ""
        }.launchIn(viewModelScope)
    }

    fun onFavoriteClick() {
        val item = Gson().fromJson(Pref.getRecent(context), EntryItem::class.java)
        execute(viewModelScope, {}, {
            // Only a return of 1 counts as success; on any other value the favorite stays
            // unchanged, yet the state is still republished and saved.
            appUseCase.updateFavorite(item) == 1
        }, {
            if (it) {
                // Toggles: "1" becomes "0"; anything else, including null, becomes "1".
                item.favorite = if (item.favorite == "1") "0" else "1"
                addItemToFavoriteChange(item)
            }
            isFavorite.value = item.favorite ?: "0"
            // The player's own copy too, which updateUiForPlayingMediaItem shows when it comes back.
            playbackController.playlist.firstOrNull { it.id == item.id }?.favorite = item.favorite
            Pref.saveRecent(context, Gson().toJson(item))
        })
    }

    private fun addItemToFavoriteChange(item: EntryItem) {
        val listType = object : TypeToken<ArrayList<EntryItem>>() {
        }.type
        val items = Gson().fromJson<ArrayList<EntryItem>>(Pref.getFavoriteItems(context), listType)
        val element = items.firstOrNull { it.id == item.id }
        // An entry with the same id is updated in place, otherwise appended, so the list gains no
        // duplicates by id.
        if (element == null) items.add(item) else element.favorite = item.favorite
        Pref.saveFavoriteItems(context, Gson().toJson(items))
    }

    /**
     * Saving the entry as recent first keeps onFavoriteClick and printLesson aimed at the lesson
     * being played. The media id is the entry id as text, and auto-start follows the preference.
     */
    fun playLesson(item: EntryItem) {
        execute(scope = viewModelScope,
            preProcess = { Pref.saveRecent(context, Gson().toJson(item)) },
            action = {
                MediaItem.Builder()
                    .setUri(item.audio)
                    .setMediaId(item.id.toString())
                    .setMediaMetadata(MediaMetadata.Builder().setTitle(item.title).build())
                    .build()
            },
            postProcess = { playbackController.playMediaItem(it, Pref.isAutoStartOn(context)) })
    }

    fun printLesson(activity: Activity, webView: WebView) {
        val json = Pref.getRecent(context)
        // Nothing prints until an entry has been saved; the job title comes from that saved entry,
        // not from the title flow.
        if (json.isNotBlank()) {
            val item = Gson().fromJson(json, EntryItem::class.java)
            activity.createWebPrintJob(webView, item.title)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the controller would keep calling back into a cleared ViewModel.
        playbackController.removeTransitionListener()
    }
}
