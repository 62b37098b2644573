/*
 * Sends the user out of the app: to this app's store listing, to the publisher's apps, or to a
 * mail app. Store links first try the store app's market scheme and fall back to the same page on
 * the store's web site, so both paths are built from one relative path.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belbelio.edu.americanenglish.R

object StoreHelper {

    private const val PUBLISHER = "Sample Learning Co"
    private const val FEEDBACK_EMAIL = "feedback@samplelearning.example"

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is
     * installed.
     */
    fun rateApp(context: Context) {
        openStore(context, "details?id=${context.packageName}", "apps/details?id=${context.packageName}")
    }

    /**
     * Lists the publisher's apps in the store.
     */
    fun moreApp(context: Context) {
        // Uri.encode turns the publisher name's spaces into %20, and the same query serves both
        // the app form and the web form.
        val query = "search?q=pub:" + Uri.encode(PUBLISHER)
        openStore(context, query, query)
    }

    /**
     * Lets the user pick a mail app with a feedback message to the publisher's address.
     */
    fun sendEmail(context: Context) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$FEEDBACK_EMAIL"))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        // A null chooser title uses the system's default; ACTION_SENDTO with a mailto address
        // limits the choices to mail apps.
        context.startActivity(Intent.createChooser(intent, null))
    }

    private fun openStore(context: Context, marketPath: String, webPath: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$marketPath")))
        } catch (e: ActivityNotFoundException) {
            // If no app can open the web address either, this second startActivity throws
            // ActivityNotFoundException to the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/$webPath")))
        }
    }
}
