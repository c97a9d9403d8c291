/*
 * Defines the two roughness modes, grade-to-Ra lookup or machining methods, each with a label
 * resource.
 */
package com.example.uams_portable.domain.roughness

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class RoughnessMode(@param:StringRes val labelRes: Int) {
    IT_TO_RA(R.string.roughness_mode_it),
    METHODS(R.string.roughness_mode_methods),
}
