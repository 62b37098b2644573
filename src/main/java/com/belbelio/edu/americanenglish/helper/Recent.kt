/*
 * Reopens the stored recent lesson: the preference holds an EntryItem as Gson JSON, which is
 * decoded and passed to LessonActivity under the "item" extra that it reads. A blank value covers
 * both empty and whitespace-only strings.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.content.Intent
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonActivity
import com.google.gson.Gson

/**
 * Opens the last lesson saved by LessonViewModel, or tells the user that there is none yet.
 */
fun Context.recentToListen() {
    val json = Pref.getRecent(this)
    if (json.isBlank()) {
        showMessage(this, getString(R.string.favorite_item_not_found))
    } else {
        val item = Gson().fromJson(json, EntryItem::class.java)
        startActivity(Intent(this, LessonActivity::class.java).putExtra("item", item))
    }
}
