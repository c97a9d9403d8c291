package com.example.uams_portable.shopflow

/**
 * Seam for ShopFlow integration: move stock line from output to order,
 * attach shop protocol to QC step.
 */
interface ShopFlowBridge {
    /**
     * Suspending, so callers must invoke this from a coroutine.
     */
    suspend fun transferOutputToOrder(logId: Long, orderId: String, qty: Int): Boolean

    suspend fun attachProtocolToQcStep(protocolId: Long, stepId: String): Boolean
}
