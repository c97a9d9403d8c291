/*
 * Lists the three angle conversions, each with three Android string resource IDs: one naming the
 * mode, one labelling the result and one for the result's unit. Both modes that output degrees
 * share the same labels.
 */
package com.example.uams_portable.domain.angles

import com.example.uams_portable.R

enum class AngleMode(val labelRes: Int, val resultLabelRes: Int, val resultUnitRes: Int) {
    DMS_TO_DECIMAL(
        R.string.angles_mode_dms_to_decimal,
        R.string.angles_result_decimal,
        R.string.unit_deg,
    ),
    DECIMAL_TO_RADIANS(
        R.string.angles_mode_decimal_to_radians,
        R.string.angles_result_radians,
        R.string.unit_rad,
    ),
    RADIANS_TO_DECIMAL(
        R.string.angles_mode_radians_to_decimal,
        R.string.angles_result_decimal,
        R.string.unit_deg,
    ),
}
