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
    /** Estimated time [min]; null if it does not apply or data is missing. */
    val timeMin: Double?,
)
