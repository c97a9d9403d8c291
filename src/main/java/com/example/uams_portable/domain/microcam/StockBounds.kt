package com.example.uams_portable.domain.microcam

/** Stock bounds in X and Y. */
data class StockBounds(
    val xMin: Double,
    val xMax: Double,
    val yMin: Double,
    val yMax: Double,
)
