package com.example.uams_portable.access

import kotlinx.coroutines.flow.StateFlow

/**
 * Источник истины по текущему доступному tier-у пользователя.
 *
 * Screens и view-models зависят только от интерфейса. Замена реализации не
 * затрагивает call sites.
 */
interface AccessManager {
    /**
     * A StateFlow always holds a value, so a new collector gets the current tier at once.
     */
    val tier: StateFlow<AccessTier>

    /** Удобство для banner — true когда ads надо рисовать. */
    fun adsEnabled(): Boolean

    /** Удобство для guard-ов — true когда premium-фичи разблокированы. */
    fun hasSupportedFeatures(): Boolean

    /** Запустить one-shot обновление tier-а. */
    suspend fun refresh()

    /**
     * Открыть UI покупки поддержки. Stub — no-op.
     */
    fun requestSupportPurchase()
}
