/*
 * Converts angles between degrees-minutes-seconds, decimal degrees and radians, rounding each
 * result to four decimals. computeAngleResult picks the conversion by AngleMode and parses the raw
 * text through parseNonNegativeAngle. It returns null instead of throwing when a field does not
 * parse, is negative or is out of range.
 */
package com.example.uams_portable.domain.angles

import kotlin.math.PI

/**
 * Rounds to four decimals with ties to even, e.g. 1.23456 becomes 1.2346.
 */
private fun fourDp(value: Double): Double =
    kotlin.math.round(value * 10_000.0) / 10_000.0

/** Non-negative angle value; null if invalid (no crash). */
fun parseNonNegativeAngle(value: String): Double? {
    // Trims whitespace and accepts a comma as the decimal separator, so " 1,5" parses as 1.5.
    // Empty or non-numeric text yields null.
    val parsed = value.trim().replace(',', '.').toDoubleOrNull() ?: return null
    if (parsed < 0) return null
    return parsed
}

fun dmsToDecimalDegrees(degrees: Double, minutes: Double, seconds: Double): Double =
    fourDp(degrees + minutes / 60.0 + seconds / 3_600.0)

fun decimalDegreesToRadians(decimalDegrees: Double): Double =
    fourDp(decimalDegrees * (PI / 180.0))

fun radiansToDecimalDegrees(radians: Double): Double =
    fourDp(radians * (180.0 / PI))

fun computeAngleResult(
    mode: AngleMode,
    degrees: String,
    minutes: String,
    seconds: String,
    inputValue: String,
): Double? =
    when (mode) {
        AngleMode.DMS_TO_DECIMAL -> {
            val deg = parseNonNegativeAngle(degrees) ?: return null
            val min = parseNonNegativeAngle(minutes) ?: return null
            val sec = parseNonNegativeAngle(seconds) ?: return null
            // Minutes and seconds must stay below 60, but degrees have no upper bound. For
            // example, 10° 30' 36" gives 10 + 0.5 + 0.01 = 10.51.
            if (min >= 60.0 || sec >= 60.0) null
            else dmsToDecimalDegrees(deg, min, sec)
        }
        AngleMode.DECIMAL_TO_RADIANS -> {
            val decimal = parseNonNegativeAngle(inputValue) ?: return null
            decimalDegreesToRadians(decimal)
        }
        AngleMode.RADIANS_TO_DECIMAL -> {
            val rad = parseNonNegativeAngle(inputValue) ?: return null
            radiansToDecimalDegrees(rad)
        }
    }
