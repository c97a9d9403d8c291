/*
 * Each material pairs a density in g/cm³, as the mass formulas expect, with its label's string
 * resource.
 */
package com.example.uams_portable.domain.norming

import com.example.uams_portable.R

/** Density, g/cm³. */
enum class NormingMaterial(val densityGPerCm3: Double, val labelRes: Int) {
    STEEL(7.85, R.string.norming_material_steel),
    ALUMINUM(2.7, R.string.norming_material_aluminum),
    BRASS(8.5, R.string.norming_material_brass)
}
