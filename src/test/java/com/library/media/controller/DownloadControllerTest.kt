/*
 * Tests DownloadController against a local HTTP server that counts requests and serves a five-byte
 * body. With wifi-only set, a cellular network must refuse the download with a toast. On Wi-Fi the
 * file must be stored, and PlaybackController must then play it in place of the remote URL.
 */
package com.library.media.controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.test.core.app.ApplicationProvider
import com.app.module.preferences.Pref
import com.library.media.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadControllerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port, which the lazy item reads once the server is bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var requests = 0
    private val item by lazy {
        MediaItem.Builder().setMediaId("1").setUri("http://127.0.0.1:${server.address.port}/audio/lesson1.mp3").build()
    }
    private val url by lazy { item.localConfiguration!!.uri.toString() }

    @Before
    fun serve() {
        server.createContext("/audio/lesson1.mp3") { exchange ->
            requests++
            exchange.sendResponseHeaders(200, 5)
            exchange.responseBody.use { it.write("sound".toByteArray()) }
        }
        server.start()
        // Every test starts with wifi-only on, so the network type alone decides whether a
        // download may start.
        Pref.saveWifiOnly(context, true)
    }

    @After
    fun stop() = server.stop(0)

    private fun onNetwork(transport: Int) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        // Only the active network's capabilities are replaced, with a single transport type.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    @Test
    fun wifiOnlyRefusesOffWifi() {
        onNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        // The callback adds 100, so requests staying 0 shows that neither a request nor a
        // completion happened.
        DownloadController(context).startDownload(item) { requests += 100 }
        // Gives a background download time to act before the main looper runs any posted toast.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.wifi_only_message), ShadowToast.getTextOfLatestToast())
        assertEquals(0, requests)
        assertFalse(DownloadController(context).isDownloaded(url))
    }

    @Test
    fun downloadOnWifiIsStoredAndPlayedFromFile() {
        onNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        val downloads = DownloadController(context)
        var finished = false
        downloads.startDownload(item) { finished = true }
        // Polls up to 100 times, 20 ms apart, running main-thread callbacks each time, so finished
        // must be set within about 2 s.
        for (i in 1..100) {
            if (finished) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(finished && downloads.isDownloaded(url))
        assertEquals("sound", downloads.fileOf(url).readText())

        val playback = PlaybackController(context, downloads)
        try {
            playback.setMediaItem(item, false)
            // The player gets the downloaded file's URI instead of the server URL.
            assertEquals(Uri.fromFile(downloads.fileOf(url)), playback.player.currentMediaItem!!.localConfiguration!!.uri)
        } finally {
            playback.player.release()
        }
    }
}
