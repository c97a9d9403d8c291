package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Unit that a computed result is reported in. */
enum class MetalResultUnit(@StringRes val labelRes: Int) {
    /**
     * KG is used only for mass; M and MM come from MetalLengthUnit.resultUnit.
     */
    KG(R.string.unit_kg),
    M(R.string.unit_m),
    MM(R.string.unit_mm),
}
