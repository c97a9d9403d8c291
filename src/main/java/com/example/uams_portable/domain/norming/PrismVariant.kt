package com.example.uams_portable.domain.norming

/** Вариант призмы для одной ориентации. */
data class PrismVariant(
    val orientation: PrismOrientation,
    val minDiameterMm: Double,
    val standardDiameterMm: Double,
    val stockAxisLengthMm: Double,
)
