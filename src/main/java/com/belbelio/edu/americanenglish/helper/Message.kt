/*
 * Short toast used for the app's one-line notices.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.widget.Toast

fun showMessage(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
