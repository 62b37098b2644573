/*
 * speak either speaks at once or stores the text and starts the engine; onInit then sets US
 * English and plays the stored text. Each early call overwrites pendingText, so several taps
 * before readiness speak only the last one. A failed init calls shutdown, so the next speak builds
 * a new engine.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * One TextToSpeech engine for the app, created on the first speak and released by shutdown.
 * A text asked for before the engine is ready is spoken once it is.
 */
object TTSHelper {

    private var textToSpeech: TextToSpeech? = null
    private var isReady = false
    private var pendingText: String? = null

    fun speak(text: String, context: Context) {
        val engine = textToSpeech
        if (engine != null && isReady) {
            // QUEUE_FLUSH cuts off any speech in progress, and the text doubles as the utterance
            // id.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
            return
        }
        pendingText = text
        if (engine == null) {
            textToSpeech = TextToSpeech(context.applicationContext) { status -> onInit(status) }
        }
    }

    private fun onInit(status: Int) {
        val engine = textToSpeech ?: return
        if (status != TextToSpeech.SUCCESS) {
            shutdown()
            return
        }
        engine.language = Locale.US
        isReady = true
        pendingText?.let { engine.speak(it, TextToSpeech.QUEUE_FLUSH, null, it) }
        pendingText = null
    }

    fun shutdown() {
        textToSpeech?.shutdown()
        textToSpeech = null
        isReady = false
        pendingText = null
    }
}
