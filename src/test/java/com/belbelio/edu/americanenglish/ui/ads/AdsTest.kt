/*
 * Checks the main screen's banner slot. With ads allowed, the slot holds an AdView but stays GONE
 * while no ad loads; with ads removed through Pref, it gets no child at all. The purchase menu
 * item is clicked without billing and must neither start an activity nor mark ads as removed.
 * Preferences are set before launch() in each test, which is why the rule does not launch first.
 */
package com.belbelio.edu.americanenglish.ui.ads

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val main = MainScreenRule(launchFirst = false)

    @Test
    fun bannerSlotStaysHiddenWhenNoAdLoads() {
        val slot = main.launch().findViewById<ViewGroup>(R.id.bannerAd)
        // The AdView is added even though no ad arrives, so its presence and the slot's GONE state
        // are checked separately.
        assertTrue(slot.getChildAt(0) is AdView)
        assertEquals(View.GONE, slot.visibility)
    }

    @Test
    fun noBannerWhenAdsRemoved() {
        Pref.setRemoveAd(ApplicationProvider.getApplicationContext(), true)
        // The flag was saved before launch, so the screen sees it while building the slot and adds
        // no child.
        assertEquals(0, main.launch().findViewById<ViewGroup>(R.id.bannerAd).childCount)
    }

    @Test
    fun purchaseDoesNothingWithoutBilling() {
        val activity = main.launch()
        // Home sets its menu listener from a coroutine: the click counts once the listener takes it.
        waitUntil { activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_purchase, 0) }
        // No activity was started by the click, and the remove-ads flag stays false.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(Pref.isRemoveAd(activity))
    }
}
