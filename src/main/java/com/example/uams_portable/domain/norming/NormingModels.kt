package com.example.uams_portable.domain.norming

import kotlin.math.round

const val FORGING_PROCUREMENT_MIN_DIAMETER_MM = 50.0
const val FORGING_PROCUREMENT_MAX_OVERSIZE_MM = 40.0
const val FORGING_PROCUREMENT_MIN_FORGE_SIZE_FRACTION = 0.35
const val FORGING_PROCUREMENT_MAX_ALTERNATIVES = 6

/** Upsetting ratio. */
const val FORGING_UPSETTING_RATIO = 1.3

/** Default process loss factor. */
const val FORGING_TECH_LOSS_DEFAULT = 1.06

/** Process loss factor for an upset disk. */
const val FORGING_TECH_LOSS_UPSET_DISK = 1.035

/** Largest length-to-diameter ratio for upsetting. */
const val FORGING_UPSETTING_LENGTH_RATIO = 2.5

/** Largest hex size (across flats) for group cutting, mm. */
const val HEX_MAX_GROUP_SIZE_MM = 41.0

/** Largest bar size for group cutting, mm. */
const val BAR_MAX_GROUP_SIZE_MM = 50.0

/** Rounds weight totals to 1 gram (3 decimal places). */
fun roundMassKg(value: Double): Double = round(value * 1000.0) / 1000.0

/** Rounds the yield percentage to 0.01. */
fun roundPercent(value: Double): Double = round(value * 100.0) / 100.0

/**
 * Both comma and dot work as the decimal separator. Blank, unparsable, zero or negative input
 * gives null.
 */
fun parsePositive(value: String): Double? {
    val v = value.trim().replace(',', '.').toDoubleOrNull() ?: return null
    return v.takeIf { it > 0.0 }
}

/**
 * Same as parsePositive, but zero is accepted.
 */
fun parseNonNegative(value: String): Double? {
    val v = value.trim().replace(',', '.').toDoubleOrNull() ?: return null
    return v.takeIf { it >= 0.0 }
}

/**
 * There is no separator handling, so "5,0" or "5.0" gives null.
 */
fun parsePositiveInt(value: String): Int? =
    value.trim().toIntOrNull()?.takeIf { it > 0 }

/**
 * Clean part mass after correction, kg.
 * null — the reference mass is not set or is ≤ 0.
 */
fun applyWeightCorrection(geometricCleanKg: Double, correction: WeightCorrection): Double? {
    // When the correction is disabled, the geometric mass passes through, only rounded.
    if (!correction.enabled) return roundMassKg(geometricCleanKg)
    return when (correction.mode) {
        WeightCorrectionMode.PERCENT ->
            roundMassKg(geometricCleanKg * (1.0 - correction.reductionPercent.coerceIn(0.0, 100.0) / 100.0))
        // Exact mode ignores the geometric mass entirely.
        WeightCorrectionMode.EXACT -> correction.exactCleanWeightKg
            ?.let { if (it <= 0.0) null else roundMassKg(it) }
    }
}
