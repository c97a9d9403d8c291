/*
 * Holds the required mode and material with nullable numeric fields; all but diameter and cutting
 * speed default to null, so callers may omit them.
 */
package com.example.uams_portable.domain.cuttingmodes

data class CuttingModesInput(
    val mode: CuttingMode,
    val material: MaterialKind,
    val diameterMm: Double?,
    val cuttingSpeedMMin: Double?,
    val pathLengthMm: Double? = null,
    val feedPerToothMm: Double? = null,
    val teeth: Double? = null,
    val depthOfCutMm: Double? = null,
    val widthOfCutMm: Double? = null,
    val feedPerRevMm: Double? = null,
)
