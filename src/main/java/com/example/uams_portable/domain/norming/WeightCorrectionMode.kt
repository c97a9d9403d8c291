/*
 * Selects whether the clean weight comes from a percentage reduction or an exact value; each entry
 * has a label resource.
 */
package com.example.uams_portable.domain.norming

import androidx.annotation.StringRes
import com.example.uams_portable.R

/** Weight correction mode. */
enum class WeightCorrectionMode(
    @param:StringRes val labelRes: Int,
) {
    PERCENT(R.string.norming_weight_mode_percent),
    EXACT(R.string.norming_weight_mode_exact),
}
