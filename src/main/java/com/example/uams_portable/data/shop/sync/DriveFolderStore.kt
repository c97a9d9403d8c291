package com.example.uams_portable.data.shop.sync

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Keeps the backup folder (a Storage Access Framework tree) chosen by the user in shared
 * preferences.
 */
class DriveFolderStore(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Null until a folder has been chosen. */
    val treeUri: Uri?
        get() = prefs.getString(KEY_TREE_URI, null)?.let { Uri.parse(it) }

    /**
     * Takes the persistable read/write permission for the tree, so backups still reach it after a
     * restart, then stores it.
     */
    fun persistTreeUri(uri: Uri) {
        appContext.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        prefs.edit().putString(KEY_TREE_URI, uri.toString()).apply()
    }

    companion object {
        private const val PREFS_NAME = "uams_drive"
        private const val KEY_TREE_URI = "tree_uri"
    }
}
