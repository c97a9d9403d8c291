/*
 * Groups bar-cutting settings in millimetres; every field has a default, so callers can pass only
 * the values they change.
 */
package com.example.uams_portable.domain.norming

data class BarCutInputs(
    val strategy: BarCutStrategy = BarCutStrategy.PIECEMEAL,
    val endAllowanceMm: Double = 4.0,
    val sawKerfMm: Double = 2.0,
    val partingWidthMm: Double = 3.0,
    val endTrimAllowanceMm: Double = 1.0,
    val barLengthMm: Double = 1000.0,
    /** Bar remnant left in the chuck, mm. */
    val chuckRemnantMm: Double = 40.0,
)
