/*
 * Application that applies the stored night mode at process start and offers an app-open ad on
 * demand. loadAd keeps no loaded ad, so each call issues a fresh request and shows the result as
 * soon as it arrives.
 */
package com.belbelio.edu.americanenglish

import android.app.Activity
import android.app.Application
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.helper.ThemeHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AESApp : Hilt_AESApp() {

    override fun onCreate() {
        super.onCreate()
        // The app starts in the stored day or night mode.
        ThemeHelper.setNightMode(this, Pref.isNightMode(this))
    }

    /**
     * Loads an app-open ad and shows it over the activity once it loads, unless ads are removed.
     * A failed load shows nothing.
     */
    fun loadAd(activity: Activity) {
        if (Pref.isRemoveAd(activity)) return
        AppOpenAd.load(
            activity,
            getString(R.string.open_ad_unit),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // The ad is shown over the activity passed to loadAd, not over whichever one
                    // is on screen when loading finishes.
                    ad.show(activity)
                }
            }
        )
    }
}
