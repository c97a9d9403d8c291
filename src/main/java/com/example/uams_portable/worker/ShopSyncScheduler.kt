package com.example.uams_portable.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Enqueues [SyncWorker] with WorkManager: periodic (every 6 hours, on a connected network, without
 * the battery constraint) or a one-off run now.
 * Safe to call several times: each work has a unique name; the periodic one uses KEEP (already
 * scheduled = no duplicate) and the one-off run uses REPLACE.
 */
object ShopSyncScheduler {

    /**
     * Renaming either name leaves work already enqueued under the old one running alongside the
     * new.
     */
    private const val UNIQUE_PERIODIC = "uams_shop_sync_periodic"
    private const val UNIQUE_ONCE = "uams_shop_sync_once"

    private val connectedConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun enqueuePeriodic(context: Context) {
        // WorkManager's minimum periodic interval is 15 minutes, and 6 hours stays well above it.
        val work = PeriodicWorkRequestBuilder<SyncWorker>(6, TimeUnit.HOURS)
            .setConstraints(connectedConstraints)
            .build()
        // KEEP leaves an existing schedule as it is, so interval or constraint changes here apply
        // only after that work is cancelled.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(UNIQUE_PERIODIC, ExistingPeriodicWorkPolicy.KEEP, work)
    }

    fun enqueueNow(context: Context) {
        val work = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(connectedConstraints)
            .build()
        // REPLACE cancels a pending or running one-shot sync before this one starts.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(UNIQUE_ONCE, ExistingWorkPolicy.REPLACE, work)
    }
}
