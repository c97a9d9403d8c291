package com.example.uams_portable.domain.microcam

/** Межі заготовки по X і Y. */
data class StockBounds(
    val xMin: Double,
    val xMax: Double,
    val yMin: Double,
    val yMax: Double,
)
