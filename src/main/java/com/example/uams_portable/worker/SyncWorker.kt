package com.example.uams_portable.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.uams_portable.UamsApplication
import com.example.uams_portable.data.shop.sync.DriveSyncService
import com.example.uams_portable.data.shop.sync.SafDriveBackupService

/**
 * Background backup and sync with Google Drive.
 *
 * Runs through WorkManager, but ONLY acts if a folder is set up or the user has already signed in
 * with Google — reads [com.example.uams_portable.UamsApplication.driveCredentialStore]; with neither
 * a folder nor a connected account it does nothing and returns success. If it tried and nothing
 * worked, it is left for the next run (retry).
 */
class SyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // failure() rather than retry(), because another attempt would find the same context type.
        val app = applicationContext as? UamsApplication ?: return Result.failure()

        // attempted is set when any target is configured, and succeeded when at least one target
        // succeeded.
        var attempted = false
        var succeeded = false

        // 1) Backup through SAF to the chosen folder.
        val uri = app.driveFolderStore.treeUri
        if (uri != null) {
            attempted = true
            val r = SafDriveBackupService(app, app.database).backupAll(uri)
            if (r.success) succeeded = true
        }

        // 2) Connected Google account (best effort: exceptions are ignored).
        val account = app.driveCredentialStore.getAccountEmail()
        if (!account.isNullOrBlank()) {
            attempted = true
            try {
                val r = DriveSyncService(app, app.database, app.driveCredentialStore).syncAll()
                if (r.success) succeeded = true
            } catch (e: Exception) {
                // a failure is left for the next run
            }
        }

        if (!attempted) return Result.success()          // no account and no folder: nothing to do.
        // One success is enough. A working SAF backup with a failed Drive sync still returns
        // success and skips the retry.
        return if (succeeded) Result.success() else Result.retry()
    }
}
