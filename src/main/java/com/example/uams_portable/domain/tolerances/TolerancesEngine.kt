package com.example.uams_portable.domain.tolerances

import kotlin.math.cbrt

/** Rounds to three decimals (mm). */
private fun roundMm(v: Double): Double = Math.rint(v * 1000.0) / 1000.0

/** ISO 286 tolerance unit in µm from the geometric mean of the size range. */
fun toleranceUnitMicrons(geometricMeanMm: Double): Double =
    if (geometricMeanMm <= 500.0) {
        // For example, the range (18, 30] gives D = √540 ≈ 23.24, so i ≈ 0.45·2.854 + 0.023 ≈
        // 1.308 µm.
        0.45 * cbrt(geometricMeanMm) + 0.001 * geometricMeanMm
    } else {
        0.004 * geometricMeanMm + 2.1
    }

/**
 * IT value in µm. [nominalMm] falls in the range (lower, upper] —
 * as in [findSizeRange]. Returns null if the nominal size is not
 * inside any range of the table ([SIZE_RANGES]).
 */
fun getToleranceMicrons(nominalMm: Double, grade: ITGrade): Double? {
    val range = findSizeRange(nominalMm) ?: return null
    return range.itUm[grade.tableIndex].toDouble()
}

/** Returns the first size range with lower < nominal size <= upper, or null. */
fun findSizeRange(nominalMm: Double): SizeRange? =
    SIZE_RANGES.firstOrNull { nominalMm > it.minMm && nominalMm <= it.maxMm }

/** Parses the nominal size (comma or dot as decimal separator); null if invalid or out of range. */
fun parseNominalSize(value: String): Double? {
    val n = value.trim().replace(',', '.').toDoubleOrNull()
    // Zero and negatives are rejected, while exactly 3150 is accepted, matching the (min, max]
    // ranges.
    return n?.takeIf { !(it <= 0.0) && !(it > NOMINAL_MAX_MM) }
}

/**
 * Computes the size range, the IT tolerance and the H/h fit limit sizes, rounded to three decimals.
 *
 * Returns null if [nominal] is invalid or outside the table.
 */
fun computeTolerances(nominal: String, grade: ITGrade): TolerancesResult? {
    val s = parseNominalSize(nominal) ?: return null
    val range = findSizeRange(s) ?: return null
    val itMicrons = getToleranceMicrons(s, grade) ?: return null
    // This converts µm to mm. The width stays unrounded, and only the limit sizes are rounded.
    val width = itMicrons / 1000.0
    val upper = roundMm(s + width)
    val lower = roundMm(s)
    // Arguments are positional: hole deviations (+IT, 0), shaft deviations (0, −IT), then the hole
    // and shaft limits. For example, 25 with IT7 (21 µm) gives hole 25.021/25.000 and shaft
    // 25.000/24.979.
    return TolerancesResult(
        range.labelRes,
        itMicrons,
        width,
        grade.hintRes,
        grade.holeDesignation,
        grade.shaftDesignation,
        itMicrons,
        0.0,
        0.0,
        -itMicrons,
        upper,
        lower,
        lower,
        roundMm(s - width)
    )
}
