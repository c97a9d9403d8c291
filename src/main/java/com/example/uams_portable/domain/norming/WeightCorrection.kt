package com.example.uams_portable.domain.norming

/** Correction of the mass to the clean weight. */
data class WeightCorrection(
    val enabled: Boolean = false,
    val mode: WeightCorrectionMode = WeightCorrectionMode.PERCENT,
    val reductionPercent: Double = 0.0,
    val exactCleanWeightKg: Double? = null,
)
