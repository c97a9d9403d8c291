package com.example.uams_portable.domain.norming

/** Prism variant for one orientation. */
data class PrismVariant(
    val orientation: PrismOrientation,
    val minDiameterMm: Double,
    val standardDiameterMm: Double,
    val stockAxisLengthMm: Double,
)
