package com.example.uams_portable.access

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Заглушка: стартует с [AccessTier.FREE] — ads показываются, premium-фичи
 * заглушены. Tier меняется только через [debugSetSupported].
 */
class StubAccessManager : AccessManager {

    /**
     * Starts at FREE and changes only through debugSetSupported.
     */
    private val _tier = MutableStateFlow(AccessTier.FREE)
    override val tier: StateFlow<AccessTier> = _tier.asStateFlow()

    /**
     * With two tiers, exactly one of adsEnabled and hasSupportedFeatures is true at any time.
     */
    override fun adsEnabled(): Boolean = _tier.value == AccessTier.FREE

    override fun hasSupportedFeatures(): Boolean = _tier.value == AccessTier.SUPPORTED

    override suspend fun refresh() {
        // Stub — нечего синхронизировать.
    }

    override fun requestSupportPurchase() {
        // Stub — нет UI покупки.
    }

    /** Debug-only — позволяет переключить tier. */
    fun debugSetSupported(enabled: Boolean) {
        _tier.value = if (enabled) AccessTier.SUPPORTED else AccessTier.FREE
    }
}
