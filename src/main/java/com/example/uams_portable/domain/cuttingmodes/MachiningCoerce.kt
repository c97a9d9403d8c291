/*
 * Rounds machining values and reduces raw input to a positive finite number or null.
 */
package com.example.uams_portable.domain.cuttingmodes

import kotlin.math.roundToLong

/**
 * Rounds to three decimals, for example 0.12345 becomes 123.45, then 123, then 0.123.
 * roundMachining2 does the same to two decimals.
 */
internal fun roundMachiningFeed(value: Double): Double =
    (value * 1000.0).roundToLong() / 1000.0

internal fun roundMachining2(value: Double): Double =
    (value * 100.0).roundToLong() / 100.0

internal fun parsePositiveMachiningNumber(value: Double?): Double? {
    // NaN, infinities, zero and negative values all become null.
    if (value == null || !value.isFinite() || value <= 0.0) return null
    return value
}

/** Parses a number field: trim, comma → dot, &gt; 0. */
internal fun parsePositiveMachiningNumber(s: String): Double? {
    // Replacing the comma makes "0,2" parse as 0.2. Text that does not parse gives null.
    val t = s.trim().replace(',', '.')
    return parsePositiveMachiningNumber(t.toDoubleOrNull())
}
