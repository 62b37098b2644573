/*
 * Keeps app settings in one private SharedPreferences file whose name comes from a string
 * resource. Each key is also a string resource, looked up through the context on every call. The
 * private typed helpers fetch a fresh preferences object, or an editor, each time. The public
 * accessors pair a getter that supplies a default with a saver. The get…String methods return the
 * raw key names instead of stored values.
 */
package com.app.module.preferences

import android.content.Context
import android.content.SharedPreferences
import com.app.module.R
import java.util.Locale

object Pref {

    private fun rootPreferences(context: Context) = context.getString(R.string.STORAGE)

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(rootPreferences(context), Context.MODE_PRIVATE)

    private fun getEditor(context: Context): SharedPreferences.Editor = getPreferences(context).edit()

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a read
     * right afterwards already sees the new value and disk errors never reach the caller.
     */
    private fun storeString(context: Context, key: String, data: String) =
        getEditor(context).putString(key, data).apply()

    /**
     * The elvis fallback covers a key stored with a null value, for which getString returns null
     * instead of the default.
     */
    private fun getString(context: Context, key: String, defaultValue: String) =
        getPreferences(context).getString(key, defaultValue) ?: defaultValue

    private fun storeInt(context: Context, key: String, data: Int) =
        getEditor(context).putInt(key, data).apply()

    /**
     * SharedPreferences throws ClassCastException here if the key already holds a value of another
     * type, and the boolean helpers behave the same way.
     */
    private fun getInt(context: Context, key: String, defaultValue: Int) =
        getPreferences(context).getInt(key, defaultValue)

    private fun storeBool(context: Context, key: String, data: Boolean) =
        getEditor(context).putBoolean(key, data).apply()

    private fun getBoolean(context: Context, key: String, defaultValue: Boolean) =
        getPreferences(context).getBoolean(key, defaultValue)

    /**
     * Uses the same key as getItemSku and stays false until setRemoveAd stores true.
     */
    fun isRemoveAd(context: Context) =
        getBoolean(context, context.getString(R.string.PREFS_ITEM_SKU), false)

    fun setRemoveAd(context: Context, isPurchased: Boolean) =
        storeBool(context, context.getString(R.string.PREFS_ITEM_SKU), isPurchased)

    fun getScreenOnString(context: Context) = context.getString(R.string.PREFS_SCREEN_ON)

    /**
     * Defaults to true, so this setting counts as on until it is saved off.
     */
    fun isKeepScreenOn(context: Context) =
        getBoolean(context, context.getString(R.string.PREFS_SCREEN_ON), true)

    fun saveScreenOn(context: Context, isOn: Boolean) {
        storeBool(context, context.getString(R.string.PREFS_SCREEN_ON), isOn)
    }

    fun getTranslateString(context: Context) = context.getString(R.string.PREFS_TRANSLATE)

    /**
     * With nothing saved, this falls back to the device locale's language code, such as "en" for
     * an English locale. Nothing is stored until saveTranslate runs.
     */
    fun getTranslate(context: Context) = getString(
        context, getTranslateString(context),
        Locale.getDefault().language
    )

    fun saveTranslate(context: Context, value: String) =
        storeString(context, getTranslateString(context), value)

    fun getDownloadString(context: Context) = context.getString(R.string.PREFS_DOWNLOAD_AUTO)

    fun isDownloadAuto(context: Context) = getBoolean(context, getDownloadString(context), false)

    fun saveDownloadAuto(context: Context, isOn: Boolean) {
        storeBool(context, getDownloadString(context), isOn)
    }

    fun getWifiString(context: Context) = context.getString(R.string.PREFS_WIFI_ONLY)

    fun isWifiOnlyOn(context: Context) =
        getBoolean(context, context.getString(R.string.PREFS_WIFI_ONLY), false)

    fun saveWifiOnly(context: Context, isOn: Boolean) =
        storeBool(context, context.getString(R.string.PREFS_WIFI_ONLY), isOn)

    fun getRepeatString(context: Context) = context.getString(R.string.PREFS_REPEAT)

    /**
     * Returns 2 when no count has been saved.
     */
    fun getRepeat(context: Context) = getInt(context, context.getString(R.string.PREFS_REPEAT), 2)

    fun saveRepeat(context: Context, count: Int) =
        storeInt(context, context.getString(R.string.PREFS_REPEAT), count)

    fun getDarkModeString(context: Context) = context.getString(R.string.PREFS_NIGHT_MODE)

    fun isNightMode(context: Context): Boolean =
        getBoolean(context, context.getString(R.string.PREFS_NIGHT_MODE), false)

    fun saveDarkMode(context: Context, isOn: Boolean) {
        storeBool(context, context.getString(R.string.PREFS_NIGHT_MODE), isOn)
    }

    fun getQuizNumberString(context: Context) = context.getString(R.string.PREFS_QUIZ_NUMBER)

    fun getQuizNumber(context: Context) =
        getInt(context, context.getString(R.string.PREFS_QUIZ_NUMBER), 10)

    fun saveQuizNumber(context: Context, number: Int) =
        storeInt(context, context.getString(R.string.PREFS_QUIZ_NUMBER), number)

    /**
     * Returns 99 when nothing has been saved under this key.
     */
    fun getQuizTable(context: Context) =
        getInt(context, context.getString(R.string.PREFS_QUIZ_TABLE), 99)

    fun saveQuizTable(context: Context, position: Int) =
        storeInt(context, context.getString(R.string.PREFS_QUIZ_TABLE), position)

    fun getSpeedString(context: Context) = context.getString(R.string.PREFS_SPEED)

    /**
     * The speed is kept as text with "1.0" as the default, so turning it into a number is left to
     * the caller.
     */
    fun getSpeed(context: Context) =
        getString(context, context.getString(R.string.PREFS_SPEED), "1.0")

    fun saveSpeed(context: Context, value: String) =
        storeString(context, context.getString(R.string.PREFS_SPEED), value)

    fun getTextSizeString(context: Context) = context.getString(R.string.PREFS_WEB_TEXT_SIZE)

    /**
     * The text size is stored as a string label, "NORMAL" by default.
     */
    fun getTextSize(context: Context) =
        getString(context, context.getString(R.string.PREFS_WEB_TEXT_SIZE), "NORMAL")

    fun saveTextSize(context: Context, value: String) =
        storeString(context, context.getString(R.string.PREFS_WEB_TEXT_SIZE), value)

    /**
     * The caller supplies the path that is returned when the key is absent.
     */
    fun getCachePath(context: Context, default: String) =
        getString(context, context.getString(R.string.PREFS_CACHE_PATH), default)

    fun saveRecent(context: Context, value: String) =
        storeString(context, context.getString(R.string.PREFS_RECENT_OBJECT), value)

    /**
     * Returns an empty string when nothing recent has been stored.
     */
    fun getRecent(context: Context) =
        getString(context, context.getString(R.string.PREFS_RECENT_OBJECT), "")

    fun getAutoStartString(context: Context) = context.getString(R.string.PREFS_AUTO_START)

    fun isAutoStartOn(context: Context) = getBoolean(context, getAutoStartString(context), true)

    fun saveAutoStart(context: Context, isOn: Boolean) {
        storeBool(context, getAutoStartString(context), isOn)
    }

    private fun getFavoriteStr(context: Context) =
        context.getString(R.string.PREFS_FAVORITES_ITEM)

    /**
     * Defaults to "[]", the text of an empty array, so reading before any save yields an empty
     * collection once parsed.
     */
    fun getFavoriteItems(context: Context): String =
        getString(context, getFavoriteStr(context), "[]")

    fun saveFavoriteItems(context: Context, value: String) =
        storeString(context, getFavoriteStr(context), value)

    /**
     * Returns the key used by isRemoveAd and setRemoveAd, not the stored flag.
     */
    fun getItemSku(context: Context) = context.getString(R.string.PREFS_ITEM_SKU)

    /**
     * Reads a string resource, not a stored preference.
     */
    fun getDatabaseName(context: Context) = context.getString(R.string.DATABASE_NAME)
}
