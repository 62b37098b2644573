/*
 * Turns text into a translation with one blocking HTTP GET on an IO thread, then reports to the
 * caller on the main thread. translateText builds the query URL, request fetches the body and
 * throws on any status but 200, and parse pulls out the translated text. Any exception along that
 * path, from the network, the status check or the JSON, reaches callback as a failure with its
 * message.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.net.Uri
import com.app.module.preferences.Pref
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Translates text through an HTTP service with a Google-translate-style GET endpoint: the text goes
 * in q, the source language is detected (sl=auto) and the target is the language the settings hold
 * (Pref.getTranslate). The reply is a JSON array whose first element lists the translated segments.
 * The service address is DEFAULT_URL unless the system property translate.url names another one
 * (runs and tests point it at stubs/translate/TranslateServer).
 */
object TranslateHelper {

    private const val URL_PROPERTY = "translate.url"
    private const val DEFAULT_URL = "https://translate.googleapis.com/translate_a/single"
    private const val TIMEOUT_MS = 10_000

    /**
     * The request runs off the main thread; callback runs on the main thread with (true, translated
     * text) or (false, the failure's message).
     */
    fun translateText(text: String, context: Context, callback: (Boolean, String) -> Unit) {
        // appendQueryParameter encodes each value, so q may hold spaces, slashes or "///" without
        // breaking the URL.
        val address = Uri.parse(System.getProperty(URL_PROPERTY, DEFAULT_URL))
            .buildUpon()
            .appendQueryParameter("client", "gtx")
            .appendQueryParameter("sl", "auto")
            .appendQueryParameter("tl", Pref.getTranslate(context))
            .appendQueryParameter("dt", "t")
            .appendQueryParameter("q", text)
            .build()
            .toString()

        // Each call gets its own scope on the main dispatcher, so callback runs on the main thread
        // and may touch views.
        CoroutineScope(Dispatchers.Main).launch {
            // runCatching inside withContext turns network, HTTP and JSON errors into a Result
            // instead of throwing them into the main coroutine.
            val result = withContext(Dispatchers.IO) { runCatching { parse(request(address)) } }
            result.fold(
                onSuccess = { callback(true, it) },
                onFailure = { callback(false, it.message ?: it.toString()) }
            )
        }
    }

    private fun request(address: String): String {
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Reading responseCode sends the request; the timeouts set just before apply to
            // connecting and reading, 10 seconds each.
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK)
                throw IOException("Translation failed: HTTP $code")
            // The body is read as UTF-8 and the reader closed by use; disconnect in finally runs
            // on success and failure alike.
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Joins the translated part (index 0) of every segment in the reply's first element.
     */
    private fun parse(reply: String): String {
        val segments = JSONArray(reply).getJSONArray(0)
        // For a reply [[["Hola ","Hello "],["mundo","world"]]] this joins "Hola " and "mundo" into
        // "Hola mundo"; optString gives an empty string for a segment with no index 0.
        return (0 until segments.length()).joinToString("") { segments.getJSONArray(it).optString(0) }
    }
}
