/*
 * Turns the use case's content flow for a Base item into a String StateFlow that starts empty.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.domain.model.Base
import com.app.module.domain.usecase.AppUseCase
import com.app.module.domain.utils.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ContentViewModel @Inject constructor(
    private val appUseCase: AppUseCase
) : ViewModel() {
    private val _state = MutableStateFlow<String>("")
    val state: StateFlow<String> = _state

    /**
     * Each call starts another collection in viewModelScope, and it keeps running until the
     * ViewModel is cleared.
     */
    fun getContentWithId(item: Base) {
        appUseCase.getContentWithItem(item).onEach {
            // Success writes its data, with null becoming an empty string. Every other Resource
            // clears the text.
            if (it is Resource.Success) {
                _state.value = it.data ?: ""
            } else {
                _state.value = ""
            }
        }.launchIn(viewModelScope)
    }
}
