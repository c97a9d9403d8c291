/*
 * Holds one preset's cutting speed, optional feeds and cut dimensions, and a note string resource
 * id.
 */
package com.example.uams_portable.domain.cuttingmodes

data class CuttingPreset(
    val cuttingSpeed: Double,
    val feedPerTooth: Double? = null,
    val feedPerRev: Double? = null,
    val depthOfCut: Double? = null,
    val widthOfCut: Double? = null,
    val noteRes: Int,
)
