package com.example.uams_portable

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UamsApplicationTest {
    private val app: UamsApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startEnqueuesPeriodicSync() {
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("uams_shop_sync_periodic").get()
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
        assertEquals("SO-100", app.workJournalRepository.getLog(log.id)?.shopOrderId)
        assertEquals("STEP-12", app.qcRepository.getProtocol(protocolId)?.shopStepId)
    }
}
