/*
 * Builds the HTML string a WebView loads for a lesson.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.text.TextUtils
import com.app.module.preferences.Pref

/**
 * Wraps a lesson as an HTML page at the text size chosen in the settings. Plain text keeps its
 * line breaks.
 */
fun Context.wrapStringToHtml(title: String, content: String): String {
    // Any stored size other than the four named ones, the default included, maps to medium.
    val fontSize = when (Pref.getTextSize(this)) {
        "SMALLEST" -> "x-small"
        "SMALLER" -> "small"
        "LARGER" -> "large"
        "LARGEST" -> "x-large"
        else -> "medium"
    }
    // Content holding a <br or <p tag, in any case, is taken as HTML and used as is; otherwise
    // "a\nb" becomes "a<br>b" and shows on two lines.
    val body = if (content.contains("<br", true) || content.contains("<p", true)) content
    else content.replace("\n", "<br>")
    // The title is escaped, so a < in it shows as text; the body goes in unchanged.
    return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{font-size:$fontSize;}</style></head>" +
            "<body><h3>${TextUtils.htmlEncode(title)}</h3>$body</body></html>"
}
