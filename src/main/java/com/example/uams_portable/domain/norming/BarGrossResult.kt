package com.example.uams_portable.domain.norming

/**
 * blankLengthMm may be null; weights are in kilograms, lengths in millimetres.
 */
data class BarGrossResult(
    val blankLengthMm: Double?,
    /** Полезных заготовок на пруток. */
    val partsPerBar: Int,
    val barsRequired: Int,
    val grossBatchWeightKg: Double,
)
