package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes
import com.example.uams_portable.R

/**
 * Cross-section profile. ROUND is measured by a diameter and a length, HEX by an
 * across-the-flats dimension and a length; SHEET uses thickness, width and length.
 */
enum class MetalProfile(@StringRes val labelRes: Int) {
    /**
     * Each profile reads only its own dimension fields; the others are ignored during calculation.
     */
    ROUND(R.string.metal_profile_round),
    HEX(R.string.metal_profile_hex),
    SHEET(R.string.metal_profile_sheet),
}
