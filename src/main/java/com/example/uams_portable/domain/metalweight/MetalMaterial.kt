/*
 * Supplies each material's density in g/cm³, which scales every computed mass linearly: 1 m of 10
 * mm steel round bar gives 0.6165 kg.
 */
package com.example.uams_portable.domain.metalweight

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Metal material: [densityGPerCm3] drives every mass/length calculation. */
enum class MetalMaterial(@StringRes val labelRes: Int, val densityGPerCm3: Double) {
    STEEL(R.string.metal_material_steel, 7.85),
    ALUMINUM(R.string.metal_material_aluminum, 2.7),
    BRONZE(R.string.metal_material_bronze, 8.5),
}
