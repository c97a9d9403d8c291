package com.example.uams_portable.domain.tolerances

import androidx.annotation.StringRes
import kotlin.math.sqrt

/**
 * ISO 286 size range (minMm, maxMm]. [itUm] holds IT5…IT16 in order, in µm.
 */
data class SizeRange(
    val minMm: Double,
    val maxMm: Double,
    @StringRes val labelRes: Int,
    val itUm: IntArray
) {
    init {
        // getToleranceMicrons indexes itUm by tableIndex up to 11, so a shorter array would fail
        // there.
        require(itUm.size == 12) { "Expected IT5…IT16 (12 values)" }
    }

    /**
     * The lower bound is floored at 1e-9 so the first range (0, 3] does not give a zero mean.
     */
    val geometricMeanMm: Double get() = sqrt(minMm.coerceAtLeast(1e-9) * maxMm)
}
