package com.belbelio.edu.americanenglish.helper

import android.annotation.SuppressLint
import android.content.Context

/**
 * The drawable id of a name, as the pronunciation rows store their images; 0 when there is none.
 */
@SuppressLint("DiscouragedApi")
fun Context.getResourceId(name: String?): Int = resources.getIdentifier(name, "drawable", packageName)
