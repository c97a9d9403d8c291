/*
 * Backs data up to a user-chosen storage folder, optionally syncs to Drive, and shows the outcome
 * as a toast. The Drive sync and a scheduled sync run only when an account email is stored, and
 * the caller always gets the folder backup's result.
 */
package com.example.uams_portable.ui.workjournal

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.example.uams_portable.R
import com.example.uams_portable.UamsApplication
import com.example.uams_portable.data.shop.sync.DriveSyncService
import com.example.uams_portable.data.shop.sync.SafDriveBackupService
import com.example.uams_portable.worker.ShopSyncScheduler

internal suspend fun syncNow(app: UamsApplication, treeUri: Uri, onResult: (ok: Boolean, message: String) -> Unit) {
    val result = SafDriveBackupService(app, app.database).backupAll(treeUri)
    // A null or blank stored email counts as no Drive account.
    val accountReady = !app.driveCredentialStore.getAccountEmail().isNullOrBlank()
    if (!accountReady) {
        onResult(result.success, result.message)
        return
    }
    // An error thrown by the Drive sync is swallowed and never changes the reported result.
    runCatching { DriveSyncService(app, app.database, app.driveCredentialStore).syncAll() }
    ShopSyncScheduler.enqueueNow(app)
    onResult(result.success, result.message)
}

/** Shows what [syncNow] reported: the failure, nothing new to back up, or how much was backed up. */
internal fun showSyncResult(context: Context, ok: Boolean, message: String) {
    val text = when {
        !ok -> context.getString(R.string.shop_sync_failed, message)
        // The exact message "nothing" marks a successful run with nothing to back up.
        message == "nothing" -> context.getString(R.string.shop_sync_nothing)
        else -> context.getString(R.string.shop_sync_success, message)
    }
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
