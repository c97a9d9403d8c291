/*
 * Holds one finished tolerance lookup as immutable values: integer ids for label and hint, plus
 * hole and shaft deviations and limit sizes.
 */
package com.example.uams_portable.domain.tolerances

data class TolerancesResult(
    val rangeLabelRes: Int,
    val toleranceUm: Double,
    val toleranceMm: Double,
    val hintRes: Int,
    val holeDesignation: String,
    val shaftDesignation: String,
    val holeEsUm: Double,
    val holeEiUm: Double,
    val shaftEsUm: Double,
    val shaftEiUm: Double,
    val holeMaxMm: Double,
    val holeMinMm: Double,
    val shaftMaxMm: Double,
    val shaftMinMm: Double,
)
