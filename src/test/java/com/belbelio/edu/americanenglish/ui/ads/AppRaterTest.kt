/*
 * Drives AppRater's launch counting on a bare Activity. launchApp clears the recorded dialogs,
 * reports one launch and returns the dialog shown by that launch, or null. Three quiet launches
 * and a two-day jump of Robolectric's clock bring the prompt on the fourth launch. Declining is
 * then shown to keep the prompt away after five more days, and rating starts the store page for
 * the app's package.
 */
package com.belbelio.edu.americanenglish.ui.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import org.codechimp.apprater.AppRater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

// Instrumented so that AppRater reads Robolectric's clock, which the test advances.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["org.codechimp.apprater"])
class AppRaterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun launchApp(): AlertDialog? {
        // Resetting first keeps a dialog from an earlier launch from being returned again as the
        // latest one.
        ShadowAlertDialog.reset()
        AppRater.app_launched(activity)
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun promptAfterThreeLaunchesAndTwoDays(): AlertDialog {
        // Each of the first three launches must show nothing, because the prompt needs both the
        // launches and the elapsed days.
        repeat(3) { assertNull(launchApp()) }
        ShadowSystemClock.advanceBy(Duration.ofDays(2))
        return launchApp()!!
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Click handlers can post further work, and idling the main looper runs it before the test
        // checks the result.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun refusalIsRemembered() {
        click(promptAfterThreeLaunchesAndTwoDays(), DialogInterface.BUTTON_NEGATIVE)
        ShadowSystemClock.advanceBy(Duration.ofDays(5))
        assertNull(launchApp())
    }

    @Test
    fun rateOpensStorePage() {
        click(promptAfterThreeLaunchesAndTwoDays(), DialogInterface.BUTTON_POSITIVE)
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull(intent)
        assertEquals(Uri.parse("market://details?id=" + activity.packageName), intent.data)
    }
}
