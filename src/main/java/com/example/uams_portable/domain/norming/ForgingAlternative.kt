package com.example.uams_portable.domain.norming

/** One alternative (diameter, length) billet combination. */
data class ForgingAlternative(
    val diameterMm: Double,
    val lengthMm: Double,
    val billetKg: Double,
    val batchKg: Double,
    val isStable: Boolean
)
