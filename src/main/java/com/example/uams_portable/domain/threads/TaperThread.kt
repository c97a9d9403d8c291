/*
 * One taper thread entry, read by computeThreadResult to fill the taper rows.
 */
package com.example.uams_portable.domain.threads

data class TaperThread(
    val id: String,
    val designation: String,
    val tpi: Double,
    val pitchMm: Double,
    val diameterGaugePlaneMm: Double,
    val workingLengthL1: Double,
    val totalLengthL2: Double
)
