/*
 * Enumerates the three sheet-part geometry choices; each entry carries the string resource used as
 * its label.
 */
package com.example.uams_portable.domain.norming

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Geometry of a sheet part. */
enum class SheetPartGeometry(
    @param:StringRes val labelRes: Int,
) {
    RECTANGULAR(R.string.norming_sheet_geom_rect),
    CIRCULAR(R.string.norming_sheet_geom_circular),
    COMPLEX(R.string.norming_sheet_geom_complex),
}
