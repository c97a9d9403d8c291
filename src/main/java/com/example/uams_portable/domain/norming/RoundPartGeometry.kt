/*
 * Lists the two round-part geometry choices, each tied to a string resource for its display label.
 */
package com.example.uams_portable.domain.norming

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Geometry of a round part. */
enum class RoundPartGeometry(@param:StringRes val labelRes: Int) {
    CYLINDRICAL(R.string.norming_geom_cylindrical),
    PRISMATIC(R.string.norming_geom_prismatic),
}
