/*
 * Bar-usage outcome; blank length is nullable, while the counts are whole numbers.
 */
package com.example.uams_portable.domain.norming

data class BarGrossResult(
    val blankLengthMm: Double?,
    /** Usable blanks per bar. */
    val partsPerBar: Int,
    val barsRequired: Int,
    val grossBatchWeightKg: Double,
)
