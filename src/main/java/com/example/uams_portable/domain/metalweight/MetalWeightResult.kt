package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes

/**
 * The computed quantity.
 *
 * @param value the result rounded to 4 decimals (kg, mm or m per [unit]).
 * @param unit the unit of [value].
 * @param labelRes what the value is.
 */
data class MetalWeightResult(
    val value: Double,
    val unit: MetalResultUnit,
    @StringRes val labelRes: Int,
)
