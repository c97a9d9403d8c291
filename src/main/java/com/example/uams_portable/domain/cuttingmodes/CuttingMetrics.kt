package com.example.uams_portable.domain.cuttingmodes

/**
 * Values arrive already rounded by computeCuttingMetrics; spindle speed is whole rpm.
 */
data class CuttingMetrics(
    val spindleSpeedRpm: Int,
    val feedMmMin: Double,
    val feedPerRevMm: Double,
    val materialRemovalRateMm3Min: Double,
    val powerKw: Double,
    /** Tiempo estimado [min]; null si no aplica o faltan datos. */
    val timeMin: Double?,
)
