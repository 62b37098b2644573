/*
 * Taps the home list's Rate, More and Feedback rows and checks the intent each one starts, and
 * switches the theme through the toolbar's day and night item. tapHomeRow finds a row by the TABLE
 * of its EntryItem in the MoreAdapter's current list and scrolls to it. It waits until a view
 * holder is bound at that position, clicks it and returns the next started activity that
 * Robolectric recorded. The Rate row is also tried with only a browser able to open https links,
 * which pushes it onto its web fallback.
 */
package com.belbelio.edu.americanenglish.helper

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.adapter.MoreAdapter
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Home's Rate app, More app and Feedback rows, and its day and night menu item. */
@RunWith(RobolectricTestRunner::class)
class HomeRowsTest {

    @get:Rule
    val main = MainScreenRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun tapHomeRow(table: TABLE): Intent {
        val rows = main.main.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows that are not EntryItem, or that carry another table, are passed over. If none
        // matches, index is -1, no holder ever exists there and the wait cannot succeed.
        val index = (rows.adapter as MoreAdapter).currentList.indexOfFirst { (it as? EntryItem)?.table == table }
        rows.scrollToPosition(index)
        // Scrolling only requests a layout, and the holder exists once RecyclerView has laid out
        // that position, so the click waits for it.
        waitUntil { rows.findViewHolderForAdapterPosition(index) != null }
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // nextStartedActivity removes the intent it returns, so each call reads the start caused
        // by this tap and not one left by an earlier tap.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun storeRowsOpenStorePagesAndFeedbackMail() {
        assertEquals("market://details?id=${app.packageName}", tapHomeRow(TABLE.RATE).dataString)
        assertEquals("market://search?q=pub:Sample%20Learning%20Co", tapHomeRow(TABLE.MORE).dataString)

        // The started intent carries the mail intent in EXTRA_INTENT, so action, address and
        // subject are read from the inner SENDTO intent.
        val mail = tapHomeRow(TABLE.FEEDBACK).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@samplelearning.example", mail.dataString)
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun withoutStoreAppRateOpensStoreWebsite() {
        val browser = ComponentName("org.example.browser", "Browser")
        // Only a browser activity for https VIEW intents is registered. With
        // checkActivities(true), a start that nothing resolves fails, so the market link cannot
        // open and Rate has to fall back to the https store page.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        shadowOf(app).checkActivities(true)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}",
            tapHomeRow(TABLE.RATE).dataString)
    }

    @Test
    fun nightModeMenuStoresAndAppliesTheChoice() {
        val toolbar = main.main.toolbar
        // The menu action is repeated on each check until the preference reports night mode,
        // because the toolbar may not be handling the item yet when the check first runs.
        waitUntil { toolbar.menu.performIdentifierAction(R.id.menu_day_night_node, 0); Pref.isNightMode(app) }
        // Running the pending main-looper work lets the new night mode reach the activity's
        // configuration before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // uiMode holds more than the night bits, so it is masked with UI_MODE_NIGHT_MASK before
        // the comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }
}
