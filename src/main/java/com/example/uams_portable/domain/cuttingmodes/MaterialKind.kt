/*
 * Lists the four materials, each tied to a string resource for its display label. The preset maps
 * key on these values.
 */
package com.example.uams_portable.domain.cuttingmodes

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class MaterialKind(@StringRes val labelRes: Int) {
    STEEL(R.string.material_steel),
    STAINLESS(R.string.material_stainless),
    CAST_IRON(R.string.material_cast_iron),
    ALUMINUM(R.string.material_aluminum),
}
