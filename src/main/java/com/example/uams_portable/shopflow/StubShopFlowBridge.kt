/*
 * Implements the bridge with local repository writes only: each call stores one link and reports
 * success, without checking the order or step.
 */
package com.example.uams_portable.shopflow

import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.data.shop.repository.WorkJournalRepository

/**
 * Bridge using only local persistence for side-effects.
 */
class StubShopFlowBridge(
    private val workJournalRepository: WorkJournalRepository,
    private val qcRepository: QcRepository,
) : ShopFlowBridge {

    override suspend fun transferOutputToOrder(logId: Long, orderId: String, qty: Int): Boolean {
        workJournalRepository.linkShopOrder(logId, orderId)
        // Success is unconditional here; an exception from the repository propagates rather than
        // yielding false.
        return true
    }

    override suspend fun attachProtocolToQcStep(protocolId: Long, stepId: String): Boolean {
        qcRepository.linkShopStep(protocolId, stepId)
        return true
    }
}
