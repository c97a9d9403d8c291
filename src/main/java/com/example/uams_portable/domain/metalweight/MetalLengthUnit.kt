package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Length units accepted for the length entry. */
enum class MetalLengthUnit(@StringRes val labelRes: Int) {
    MM(R.string.unit_mm),
    M(R.string.unit_m);

    /** Converts [value] (in this unit) to metres. */
    fun toMeters(value: Double): Double = when (this) {
        // Round and hex formulas take length in metres, so MM entries are divided by 1000.
        MM -> value / 1000.0
        M -> value
    }

    /** Converts [value] (in metres) to this unit. */
    fun fromMeters(value: Double): Double = when (this) {
        MM -> value * 1000.0
        M -> value
    }

    /** Converts [value] (in this unit) to millimetres, used by the sheet profile. */
    fun toMm(value: Double): Double = when (this) {
        MM -> value
        M -> value * 1000.0
    }

    /** Converts [value] (in millimetres) to this unit. */
    fun fromMm(value: Double): Double = when (this) {
        MM -> value
        M -> value / 1000.0
    }

    /** The result unit matching this length-derived result. */
    val resultUnit: MetalResultUnit
        get() = when (this) {
            // A computed length is reported in the same unit the length was entered in.
            MM -> MetalResultUnit.MM
            M -> MetalResultUnit.M
        }
}
