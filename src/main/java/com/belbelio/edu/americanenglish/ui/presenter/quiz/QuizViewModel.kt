/*
 * Provides an empty Hilt-injected ViewModel for the quiz screen, with no dependencies and no
 * state.
 */
package com.belbelio.edu.americanenglish.ui.presenter.quiz

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class QuizViewModel@Inject constructor() : ViewModel() {

}
