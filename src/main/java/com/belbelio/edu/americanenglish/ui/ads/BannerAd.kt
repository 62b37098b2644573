/*
 * Builds an adaptive anchored banner as wide as the screen and stores it, so that later lifecycle
 * calls can pause, resume and destroy it. It reports whether loading succeeded to the caller as a
 * view visibility value. Until bannerAd runs, the stored view is null and the other calls do
 * nothing.
 */
package com.belbelio.edu.americanenglish.ui.ads

import android.content.Context
import android.view.View
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAd {
    private var adView: AdView? = null

    /**
     * Each call replaces the stored view, so pause, resume and destroy reach only the banner built
     * last. The callback gets View.VISIBLE on load and View.GONE on failure.
     */
    fun bannerAd(context: Context, callback: (Int) -> Unit): AdView {
        return AdView(context).also { adView = it }.apply {
            adUnitId = context.getString(R.string.banner_ad_unit)
            setAdSize(adSize(context))
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    callback(View.VISIBLE)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    callback(View.GONE)
                }
            }
            loadAd(AdRequest.Builder().build())
        }
    }

    fun pauseAd(context: Context) {
        // Pausing and resuming are skipped while Pref.isRemoveAd is true.
        if (!Pref.isRemoveAd(context)) {
            adView?.pause()
        }
    }

    fun resumeAd(context: Context) {
        if (!Pref.isRemoveAd(context)) {
            adView?.resume()
        }
    }

    fun destroyAd() {
        adView?.destroy()
    }

    private fun adSize(context: Context): AdSize {
        val display = context.resources.displayMetrics
        val density = display.density
        // Width in density-independent units: a 1080-pixel screen at density 2.75 gives 392.7,
        // truncated to 392.
        val adWidth = (display.widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
