package com.example.uams_portable.domain.norming

/** Коррекция массы до чистого веса. */
data class WeightCorrection(
    val enabled: Boolean = false,
    val mode: WeightCorrectionMode = WeightCorrectionMode.PERCENT,
    val reductionPercent: Double = 0.0,
    val exactCleanWeightKg: Double? = null,
)
