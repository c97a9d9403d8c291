/*
 * Carries one calculation's outcome: the mass and percent fields are required, while blank length,
 * sheet or bar counts and tip stay null unless supplied.
 */
package com.example.uams_portable.domain.norming

data class NormingResult(
    val stockLabel: String,
    val blankLengthMm: Double? = null,
    val cleanPartKg: Double,
    val cleanBatchKg: Double,
    val grossBatchKg: Double,
    val wasteKg: Double,
    val kvmPercent: Double,
    val partsPerSheet: Int? = null,
    val sheetsNeeded: Int? = null,
    val partsPerBar: Int? = null,
    val barsRequired: Int? = null,
    val tip: String? = null
)
