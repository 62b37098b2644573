package com.belbelio.edu.americanenglish

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaLibraryService
import com.library.media.service.PlaybackService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper

/**
 * Launches MainActivity as the app starts it. Robolectric binds no service by itself, so the media
 * session service is created first and its binder registered for MainActivity's player to connect;
 * after the test the activity and the service (with its media session) are destroyed.
 */
class MainRule : ExternalResource() {
    private var service: ServiceController<PlaybackService>? = null
    private var controller: ActivityController<MainActivity>? = null

    val activity: MainActivity get() = controller!!.get()

    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val name = ComponentName(app, PlaybackService::class.java)
        val intent = Intent(MediaLibraryService.SERVICE_INTERFACE).setComponent(name)
        service = Robolectric.buildService(PlaybackService::class.java, intent).create().also {
            shadowOf(app).setComponentNameAndServiceForBindService(name, it.get().onBind(intent))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return activity
    }

    override fun after() {
        controller?.pause()?.stop()?.destroy()
        service?.destroy()
    }
}
