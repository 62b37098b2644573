/*
 * Tests the settings screen reached through MainActivity. Each preference writes its value through
 * Pref and shows it again on the next visit, and the night-mode switch applies at once. The
 * clear-cache and reset-data dialogs act only on OK. openSettings taps Home's settings item and
 * waits for SettingsFragment. choose and confirm act as the list dialog and the confirm dialogs
 * would, so the tests drive the same listeners a user's choices reach.
 */
package com.belbelio.edu.americanenglish.ui.presenter.setting

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.helper.FileHelper
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.nav
import com.belbelio.edu.americanenglish.ui.presenter.navigation.screen
import com.belbelio.edu.americanenglish.ui.presenter.navigation.toolbar
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import com.library.media.controller.DownloadController
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The settings screen, opened from Home's menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @get:Rule
    val main = MainScreenRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun openSettings(): SettingsFragment {
        val toolbar = main.main.toolbar
        // The tap is repeated on each try until the destination is settings; the toolbar is
        // Home's, captured once before navigating.
        waitUntil { toolbar.menu.performIdentifierAction(R.id.menu_settings, 0); main.main.nav.currentDestination?.id == R.id.settingsFragment }
        // The cast below needs the shown fragment itself to be SettingsFragment, which the
        // destination check alone does not ensure.
        waitUntil { main.main.screen is SettingsFragment }
        return main.main.screen as SettingsFragment
    }

    private fun SettingsFragment.switch(key: String) = findPreference<SwitchPreferenceCompat>(key)!!

    /** What the list's dialog does when the user picks an entry. */
    private fun ListPreference.choose(value: String) {
        // As in the dialog, the value is stored only when the change listener accepts it, so a
        // listener that rejects a value is exercised too.
        if (callChangeListener(value)) this.value = value
    }

    private fun confirm(key: String, button: Int, settings: SettingsFragment) {
        settings.findPreference<Preference>(key)!!.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Runs what the button posted to the main thread before the test checks files or the
        // database.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun eachSettingIsStoredAndReadBack() {
        // Stored before opening, so the checked switch shows the screen reads the saved value.
        Pref.saveWifiOnly(app, true)
        var settings = openSettings()
        assertTrue(settings.switch(Pref.getWifiString(app)).isChecked)
        assertFalse(settings.switch(Pref.getDownloadString(app)).isChecked)
        assertEquals(app.getString(R.string.pref_version_summary), settings.findPreference<Preference>("VERSION")!!.summary)

        // Each click toggles one switch. The expected false, false, true, false below means
        // screen-on and auto-start started on, and download and wifi-only flipped from their
        // start.
        listOf(Pref.getScreenOnString(app), Pref.getAutoStartString(app), Pref.getDownloadString(app), Pref.getWifiString(app))
            .forEach { settings.switch(it).performClick() }
        // The entry "Spanish" is stored as the code "es", while text size stores "LARGER" as it
        // is.
        settings.findPreference<ListPreference>(Pref.getTranslateString(app))!!.choose("Spanish")
        settings.findPreference<ListPreference>(Pref.getTextSizeString(app))!!.choose("LARGER")
        assertEquals(listOf(false, false, true, false, "es", "LARGER"), listOf(Pref.isKeepScreenOn(app), Pref.isAutoStartOn(app),
            Pref.isDownloadAuto(app), Pref.isWifiOnlyOn(app), Pref.getTranslate(app), Pref.getTextSize(app)))

        // Leaving settings through the "toolbar" preference makes the next openSettings a fresh
        // visit that must read everything back from storage.
        settings.findPreference<Preference>("toolbar")!!.performClick()
        waitUntil { main.main.screen !is SettingsFragment }
        settings = openSettings()
        assertEquals(listOf(false, false, true, false), listOf(Pref.getScreenOnString(app), Pref.getAutoStartString(app),
            Pref.getDownloadString(app), Pref.getWifiString(app)).map { settings.switch(it).isChecked })
        // The list shows the chosen entry as its summary, not the stored code.
        assertEquals("Spanish", settings.findPreference<ListPreference>(Pref.getTranslateString(app))!!.summary)
        assertEquals("Default: LARGER", settings.findPreference<ListPreference>(Pref.getTextSizeString(app))!!.summary)
    }

    @Test
    fun aListChangedBackOnTheSameVisitStoresTheLastChoice() {
        Pref.saveTranslate(app, "fr")
        val settings = openSettings()
        // Two picks in one visit: the later one must win, even when it returns translate to the
        // "fr" it started with.
        settings.findPreference<ListPreference>(Pref.getTextSizeString(app))!!.apply { choose("LARGEST"); choose("NORMAL") }
        settings.findPreference<ListPreference>(Pref.getTranslateString(app))!!.apply { choose("Korean"); choose("French") }
        assertEquals("NORMAL" to "fr", Pref.getTextSize(app) to Pref.getTranslate(app))
    }

    @Test
    fun nightModeSwitchStoresAndAppliesIt() {
        openSettings().switch(Pref.getDarkModeString(app)).performClick()
        // Lets the posted mode change take effect before the checks, which cover the stored flag,
        // the app-wide default and the activity's current configuration.
        ShadowLooper.idleMainLooper()
        assertTrue(Pref.isNightMode(app))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun clearCacheDeletesCachedAndDownloadedFilesOnlyAfterOk() {
        val url = "https://example.org/audio/lesson1.mp3"
        // A file at the path DownloadController uses for this URL, so clear-cache must reach
        // downloads as well as cacheDir.
        val download = DownloadController(app).fileOf(url).apply { parentFile!!.mkdirs(); writeText("audio") }
        val cached = File(app.cacheDir, "pages/page.html").apply { parentFile!!.mkdirs(); writeText("page") }
        val settings = openSettings()

        // Cancel first: both files must survive it.
        confirm("CLEAR_CACHE", DialogInterface.BUTTON_NEGATIVE, settings)
        assertTrue(download.exists() && cached.exists())
        confirm("CLEAR_CACHE", DialogInterface.BUTTON_POSITIVE, settings)
        // The pages folder itself must go too, not only the file in it.
        assertFalse(DownloadController(app).isDownloaded(url) || cached.exists() || File(app.cacheDir, "pages").exists())
    }

    @Test
    fun resetDataRestoresBundledDatabase() {
        // The app's own dao from the Hilt graph, so the test reads the same database the reset
        // acts on.
        val dao = EntryPointAccessors.fromApplication(app, FileHelper.DatabaseEntryPoint::class.java).dao()
        val favorites = { dao.getItems(EntryItem(title = "words", table = TABLE.MOST_WORD), favorite = true).size }
        val bundled = favorites()
        // Marks every row as a favorite; the assertion after it makes sure the count really rose,
        // so the reset check cannot pass trivially.
        dao.writableDatabase.execSQL("UPDATE most_words SET favorite = '1'")
        assertTrue(favorites() > bundled)

        confirm("RESET_DATA", DialogInterface.BUTTON_POSITIVE, openSettings())
        // The database file named by Pref is deleted, and the next query again sees the bundled
        // favorites count.
        assertFalse(app.getDatabasePath(Pref.getDatabaseName(app)).exists())
        assertEquals(bundled, favorites())
    }
}
