/*
 * Lists fixed sheet sizes in millimetres, each paired with a display label resource.
 */
package com.example.uams_portable.domain.norming

import com.example.uams_portable.R

/** Predefined or custom sheet sizes. */
enum class CommercialSheetPreset(
    val lengthMm: Double,
    val widthMm: Double,
    val labelRes: Int,
    val isCustom: Boolean = false
) {
    S1500x3000(1500.0, 3000.0, R.string.norming_sheet_preset_1500x3000),
    S1250x2500(1250.0, 2500.0, R.string.norming_sheet_preset_1250x2500),
    S1000x2000(1000.0, 2000.0, R.string.norming_sheet_preset_1000x2000),
    /**
     * Zero length and width are no usable size; isCustom marks this entry apart from the fixed
     * sizes.
     */
    CUSTOM(0.0, 0.0, R.string.norming_sheet_preset_custom, isCustom = true)
}
