/*
 * Checks, against the live application object under Robolectric, that startup queues the periodic
 * shop sync, that the shop-flow bridge writes its links into both repositories, and that a one-off
 * sync can be queued. It also checks that the sync worker answers success or retry depending on
 * what is configured. Each test uses the app's own WorkManager, repositories and folder store, so
 * whatever the application sets up at launch is already in place when the first assertion runs.
 */
package com.example.uams_portable

import androidx.test.core.app.ApplicationProvider
import android.net.Uri
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.example.uams_portable.worker.ShopSyncScheduler
import com.example.uams_portable.worker.SyncWorker
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UamsApplicationTest {
    /**
     * Robolectric creates the application before each test. Its repositories, bridge and folder
     * store are the ones every test here calls.
     */
    private val app: UamsApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startEnqueuesPeriodicSync() {
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("uams_shop_sync_periodic").get()
        // Exactly one entry under the unique name shows the periodic work was queued once and not
        // twice.
        assertEquals(1, infos.size)
        // Periodic work never finishes unless cancelled; it may be enqueued or running.
        assertFalse(infos[0].state.isFinished)
    }

    @Test
    fun bridgeLinksLogAndProtocol() = runBlocking {
        val log = app.workJournalRepository.getOrCreateTodayLog()
        val protocolId = app.qcRepository.createProtocol("Shaft")
        app.shopFlowBridge.transferOutputToOrder(log.id, "SO-100", 40)
        app.shopFlowBridge.attachProtocolToQcStep(protocolId, "STEP-12")
        // Both links are read back through the repositories rather than taken from the bridge
        // calls, so the assertions prove the values were stored.
        assertEquals("SO-100", app.workJournalRepository.getLog(log.id)?.shopOrderId)
        assertEquals("STEP-12", app.qcRepository.getProtocol(protocolId)?.shopStepId)
    }

    @Test
    fun syncNowIsEnqueuedAndTheWorkerRunsWhatIsConfigured() = runBlocking {
        ShopSyncScheduler.enqueueNow(app)
        // The one-off run has its own unique name, separate from the periodic one, and appears
        // once after a single enqueueNow.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("uams_shop_sync_once").get().size)

        // The worker is built by hand from WorkManager's own task executor and worker factory so
        // doWork can be awaited directly in this coroutine. The progress and foreground updaters
        // throw, so a run that reports either one fails the test.
        val executor = WorkManagerImpl.getInstance(app).workTaskExecutor
        fun worker() = SyncWorker(app, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor.serialTaskExecutor, Dispatchers.Default, executor, WorkManagerImpl.getInstance(app).configuration.workerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        ))
        // Nothing configured: nothing to do.
        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        // A backup folder that cannot be opened: the run is retried later.
        app.driveFolderStore.persistTreeUri(Uri.parse("content://com.example.missing/tree/primary%3AUAMS"))
        // The tree URI names a content provider that is not installed, so the worker cannot reach
        // the folder and its result must be retry rather than failure.
        assertEquals(ListenableWorker.Result.retry(), worker().doWork())
    }
}
