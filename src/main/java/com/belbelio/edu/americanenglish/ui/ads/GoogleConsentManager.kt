/*
 * Wraps the UMP consent SDK behind a process-wide instance. A screen calls gatherConsent with its
 * activity; the SDK first refreshes the stored consent status, then loads and shows the form only
 * if one is required. The listener receives the form's error or the update's error. canRequestAds
 * reads the current status and can be checked at any time, even before gathering finishes.
 */
package com.belbelio.edu.americanenglish.ui.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent through the User Messaging Platform. One instance per process.
 */
class GoogleConsentManager private constructor(context: Context) {

    /**
     * Built from the context passed to the first getInstance call; later calls reuse it, whatever
     * context they pass.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /** Called once consent gathering ends; the error is null when it ended without one. */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Updates the consent information, then shows the consent form if one is required.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            }
        )
    }

    companion object {
        @Volatile
        private var instance: GoogleConsentManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside synchronized stops two threads from each creating one.
         */
        fun getInstance(context: Context): GoogleConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleConsentManager(context).also { instance = it }
            }
    }
}
