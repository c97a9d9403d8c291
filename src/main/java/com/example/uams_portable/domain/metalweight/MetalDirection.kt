/*
 * Picks what computeMetalWeight solves for: WEIGHT_FROM_SIZE returns kilograms, SIZE_FROM_WEIGHT
 * returns a length in the chosen length unit.
 */
package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Which side the operator starts from. */
enum class MetalDirection(@StringRes val labelRes: Int) {
    WEIGHT_FROM_SIZE(R.string.metal_direction_weight_from_size),
    SIZE_FROM_WEIGHT(R.string.metal_direction_size_from_weight),
}
