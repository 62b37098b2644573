/*
 * Hands a WebView's current page to the system print dialog as a job named title, with default
 * print attributes.
 */
package com.belbelio.edu.americanenglish.helper

import android.app.Activity
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView

fun Activity.createWebPrintJob(webView: WebView, title: String) {
    val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
    printManager.print(title, webView.createPrintDocumentAdapter(title), PrintAttributes.Builder().build())
}
