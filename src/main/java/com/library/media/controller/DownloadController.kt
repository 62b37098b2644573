/*
 * Downloads lesson audio into the cache path so PlaybackController can play it from disk. fileOf
 * maps a url to its file, isDownloaded checks whether that file exists, and startDownload fills it
 * on an IO coroutine, writing to a .part file first and renaming it at the end.
 */
package com.library.media.controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import androidx.media3.common.MediaItem
import com.app.module.preferences.Pref
import com.library.media.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stores a lesson's audio as a file named after the last segment of its url, in the cache path.
 */
@Singleton
class DownloadController @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * This scope is never cancelled, so a download runs to its end even when the caller is gone.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Urls with the same last segment share one file: a/b/cat.mp3 and c/cat.mp3 both map to
     * cat.mp3.
     */
    fun fileOf(url: String) =
        File(Pref.getCachePath(context, context.cacheDir.path), url.substringAfterLast('/'))

    fun isDownloaded(url: String): Boolean = fileOf(url).exists()

    /**
     * Refuses with a toast when Wi-Fi only is on and the active network is not Wi-Fi. onFinish runs
     * on the main thread, also when the download failed.
     */
    fun startDownload(mediaItem: MediaItem, onFinish: () -> Unit) {
        // This check runs on the caller's thread and may show a Toast, so call startDownload from
        // the main thread.
        if (Pref.isWifiOnlyOn(context) && !isWifi()) {
            Toast.makeText(context, R.string.wifi_only_message, Toast.LENGTH_SHORT).show()
            return
        }
        val url = mediaItem.localConfiguration?.uri.toString()
        scope.launch {
            // Any network or file error is caught here, so the coroutine ends normally and
            // onFinish still runs.
            runCatching {
                val file = fileOf(url)
                val part = File(file.path + ".part")
                file.parentFile?.mkdirs()
                (URL(url).openConnection() as HttpURLConnection).inputStream.use { input ->
                    part.outputStream().use { input.copyTo(it) }
                }
                // The file appears complete or not at all, so isDownloaded never sees a partial one.
                part.renameTo(file)
            }
            withContext(Dispatchers.Main) { onFinish() }
        }
    }

    private fun isWifi(): Boolean {
        // With no active network the capabilities are null, which counts as not Wi-Fi.
        val manager = context.getSystemService(ConnectivityManager::class.java)
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
