/*
 * Builds the settings screen from the root_preferences XML and binds each entry to stored app
 * settings. Each preference is found by a key from Pref or a fixed literal and set up from Pref's
 * stored value. Its listener writes the user's choice back through Pref or a helper. A change
 * listener returning true lets the preference library accept the new value. The dark-mode switch
 * rebuilds the activity, and the cache and database deletions run only after the user confirms a
 * dialog.
 */
package com.belbelio.edu.americanenglish.ui.presenter.setting

import android.app.AlertDialog
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.helper.FileHelper
import com.belbelio.edu.americanenglish.helper.ThemeHelper
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        // The click listener returns popBackStack's Boolean, so the click only counts as handled
        // when there was a back-stack entry to pop.
        findPreference<Preference>("toolbar")?.apply {
            setOnPreferenceClickListener {
                findNavController().popBackStack()
            }
        }

        // The XML keys must match the strings Pref returns; if a key is missing, findPreference
        // gives null and ?.apply skips the setup without an error.
        findPreference<SwitchPreferenceCompat>(Pref.getScreenOnString(requireContext()))?.apply {
            isChecked = Pref.isKeepScreenOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveScreenOn(requireContext(), newValue as Boolean)
                true
            }
        }

        findPreference<ListPreference>(Pref.getTranslateString(requireContext()))?.apply {
            val currentTrans = Pref.getTranslate(requireContext())
            // The summary shows the language name for the stored code in the device's locale, so a
            // stored code of "fr" on an English device shows "French".
            summary = Locale.forLanguageTag(currentTrans).displayLanguage
            setOnPreferenceChangeListener { _, newValue ->
                // Map the chosen language name to its code by position
                val index = requireContext().resources.getStringArray(R.array.languages_name).indexOf(newValue)
                // This relies on languages_name and languages_code having the same order and
                // length; a value not found in the names array gives an index of -1, and this
                // lookup then throws.
                val language = requireContext().resources.getStringArray(R.array.languages_code)[index]
                // Pref is written only when the chosen code differs from the stored one.
                if (Pref.getTranslate(requireContext()) != language)
                    Pref.saveTranslate(requireContext(), language)
                summary = newValue.toString()
                true
            }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getAutoStartString(requireContext()))?.apply {
            isChecked = Pref.isAutoStartOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveAutoStart(requireContext(), newValue as Boolean)
                true
            }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getDownloadString(requireContext()))?.apply {
            isChecked = Pref.isDownloadAuto(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveDownloadAuto(requireContext(), newValue as Boolean)
                true
            }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getWifiString(requireContext()))?.apply {
            isChecked = Pref.isWifiOnlyOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveWifiOnly(requireContext(), newValue as Boolean)
                true
            }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getDarkModeString(requireContext()))?.apply {
            isChecked = Pref.isNightMode(requireContext())
            // The night-mode setting is stored before recreate, because the activity only picks up
            // the new theme when it is rebuilt.
            setOnPreferenceChangeListener { _, newValue ->
                ThemeHelper.setNightMode(requireContext(), newValue as Boolean)
                requireActivity().recreate()
                true
            }
        }

        findPreference<ListPreference>(Pref.getTextSizeString(requireContext()))?.apply {
            val currentSize = Pref.getTextSize(requireContext())
            summary = "Default: $currentSize"
            setOnPreferenceChangeListener { _, newValue ->
                if (Pref.getTextSize(requireContext()) != newValue.toString()) {
                    Pref.saveTextSize(requireContext(), newValue.toString())
                    summary = "Default: $newValue"
                }
                true
            }
        }

        findPreference<Preference>("CLEAR_CACHE")?.apply {
            setOnPreferenceClickListener {
                // Only the OK button deletes the cache, and Cancel just closes the dialog;
                // returning true marks the click as handled.
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.pref_clearCache_summary))
                    .setMessage(getString(R.string.pref_clearCache_confirm))
                    .setPositiveButton(android.R.string.ok) { _, _ -> FileHelper.deleteCache(requireContext()) }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
                true
            }
        }

        findPreference<Preference>("RESET_DATA")?.apply {
            setOnPreferenceClickListener {
                // Database deletion needs the same confirmation, and the deletion runs only from
                // the OK button.
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.pref_resetDatabase_summary))
                    .setMessage(getString(R.string.pref_resetDatabase_confirm))
                    .setPositiveButton(android.R.string.ok) { _, _ -> FileHelper.deleteDatabase(requireContext()) }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
                true
            }
        }
    }
}
