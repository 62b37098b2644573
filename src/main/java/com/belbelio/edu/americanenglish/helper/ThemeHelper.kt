/*
 * The one place night mode changes; setDefaultNightMode applies to the running activities, so the
 * new theme shows without a restart.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.app.module.preferences.Pref

object ThemeHelper {

    /**
     * Stores the choice and applies it to the whole app.
     */
    fun setNightMode(context: Context, isOn: Boolean) {
        Pref.saveDarkMode(context, isOn)
        AppCompatDelegate.setDefaultNightMode(
            if (isOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
