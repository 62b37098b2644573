/*
 * Storage cleanup for the settings screen: emptying cached files and resetting the database. The
 * DAO is reached through a Hilt entry point because this object is not injected, and it is the
 * same singleton DataModule provides.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import com.app.module.data.local.DAO
import com.app.module.preferences.Pref
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File

object FileHelper {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DatabaseEntryPoint {
        fun dao(): DAO
    }

    /**
     * Empties the cache folder and the folder of downloaded lesson audio (the cache folder unless
     * another path is stored). The folders themselves stay.
     */
    fun deleteCache(context: Context) {
        // When no path is stored, the default is cacheDir's own path, so the same folder is listed
        // twice and the second pass finds it already empty.
        listOf(context.cacheDir, File(Pref.getCachePath(context, context.cacheDir.path))).forEach { folder ->
            folder.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /**
     * Closes the app's open database and deletes the copy, so the next query copies the bundled
     * database again, with no favorites.
     */
    fun deleteDatabase(context: Context) {
        // Closing comes first, so the deletion does not run while the DAO still holds the database
        // open.
        EntryPointAccessors.fromApplication(context, DatabaseEntryPoint::class.java).dao().close()
        context.deleteDatabase(Pref.getDatabaseName(context))
    }
}
