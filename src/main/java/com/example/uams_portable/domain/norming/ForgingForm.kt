/*
 * Enumerates the forging forms, each carrying a string resource id for its display label.
 */
package com.example.uams_portable.domain.norming

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class ForgingForm(@StringRes val labelRes: Int) {
    CYLINDRICAL(R.string.norming_forging_form_cyl),
    RECTANGULAR(R.string.norming_forging_form_rect)
}
