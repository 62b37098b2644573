/*
 * Test helpers that start MainActivity with its PlaybackService and then act on it as a user
 * would. MainScreenRule creates the service, registers its binder, launches the activity, and
 * tears both down afterwards. The extension properties find the nav controller, the fragment on
 * screen, its toolbar and its list rows. Every action below changes the UI and then polls with
 * waitUntil until the expected screen or rows appear, so a test never reads state that has not
 * settled.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.belbelio.edu.americanenglish.MainActivity
import com.belbelio.edu.americanenglish.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.media3.session.MediaLibraryService
import com.library.media.service.PlaybackService
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf

// Drives MainActivity the way a user does: bottom bar, rows, buttons, toolbar.

/**
 * Starts MainActivity with its player service bound, as on a device: at once, or when the test
 * calls [launch] after its own set-up. Robolectric binds no service by itself, so the service is
 * created first and its binder registered. Closes both afterwards.
 */
class MainScreenRule(private val launchFirst: Boolean = true) : ExternalResource() {
    private val app = RuntimeEnvironment.getApplication()
    lateinit var service: ServiceController<PlaybackService>
    /**
     * Null until launch runs, which after() relies on to skip teardown when the rule was built
     * with launchFirst false and never launched.
     */
    var activity: ActivityController<MainActivity>? = null
        private set
    /**
     * Throws if read before launch.
     */
    val main: MainActivity get() = activity!!.get()

    override fun before() {
        if (launchFirst) launch()
    }

    fun launch(): MainActivity {
        // The service exists before the activity so that, when the activity binds to
        // PlaybackService, Robolectric hands back this service's binder.
        service = Robolectric.buildService(PlaybackService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlaybackService::class.java),
            service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        // setup() takes the activity through its start-up lifecycle to a resumed, visible state.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main
    }

    override fun after() {
        val activity = activity ?: return
        // Errors from the activity's teardown are swallowed so the service below is still
        // destroyed and its player released.
        runCatching { activity.pause().stop().destroy() }
        service.destroy()
        service.get().playbackController.player.release()
    }
}

/** Lets the main thread and the database/filter threads run until [check] holds. */
fun waitUntil(check: () -> Boolean) {
    // Each of the 300 tries advances the main looper by 20 ms of fake time and then sleeps 10 ms
    // of real time for background threads, so the wait gives up after roughly 3 s of real time.
    // The check first runs after one idle step.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (check()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

val MainActivity.nav get() = findNavController(R.id.nav_host_fragment_activity_main)
val MainActivity.destination get() = nav.currentDestination?.id
val MainActivity.bottomBar: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
/**
 * The fragment the nav host currently shows; the !! throw if the nav host or its shown fragment is
 * missing.
 */
val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment!!
val MainActivity.toolbar: Toolbar get() = screen.requireView().findViewById(R.id.toolbar)

/**
 * Only rows the RecyclerView has laid out, not every adapter item; empty when the screen has no
 * view or no recyclerView.
 */
fun MainActivity.rows(): List<View> =
    screen.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.toList() ?: emptyList()
fun View.title(): String? = findViewById<TextView>(R.id.titleTextView)?.text?.toString()
fun MainActivity.titles() = rows().mapNotNull { it.title() }
fun MainActivity.row(title: String): View {
    // Scrolls down the way a user does until the row is on screen.
    waitUntil { title in titles() || false.also { screen.view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 200) } }
    return rows().first { it.title() == title }
}

/** Taps the row showing [title] and waits until the screen changed. */
fun MainActivity.tap(title: String) {
    val before = destination
    row(title).performClick()
    // Waiting for the new screen's view too keeps callers from reading rows before that fragment's
    // view exists; a click that does not navigate times out.
    waitUntil { destination != before && screen.view != null }
}

fun MainActivity.openMore() {
    // The wait also requires rows, so callers can read the list at once.
    bottomBar.selectedItemId = R.id.navigation_more
    waitUntil { destination == R.id.navigation_more && titles().isNotEmpty() }
}

fun MainActivity.back() {
    nav.popBackStack()
    waitUntil { screen.view != null }
}

fun MainActivity.toolbarBack() {
    // The toolbar's navigation button is its first ImageButton child; first throws if there is
    // none.
    toolbar.children.first { it is ImageButton }.performClick()
    waitUntil { screen.view != null }
}
