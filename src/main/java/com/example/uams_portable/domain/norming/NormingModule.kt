/*
 * Enumerates the five norming calculators, each bundling a distinct route string with the string
 * resource ids for its title and description.
 */
package com.example.uams_portable.domain.norming

import com.example.uams_portable.R

/**
 * titleRes and descRes are both plain Int resource ids, so an entry with the two swapped still
 * compiles and shows the wrong text.
 */
enum class NormingModule(
    val route: String,
    val titleRes: Int,
    val descRes: Int
) {
    ROUND(
        "material_norming_round",
        R.string.norming_round_title,
        R.string.norming_round_desc
    ),
    HEX(
        "material_norming_hex",
        R.string.norming_hex_title,
        R.string.norming_hex_desc
    ),
    SHEET(
        "material_norming_sheet",
        R.string.norming_sheet_title,
        R.string.norming_sheet_desc
    ),
    TUBE(
        "material_norming_tube",
        R.string.norming_tube_title,
        R.string.norming_tube_desc
    ),
    FORGING(
        "material_norming_forging",
        R.string.norming_forging_title,
        R.string.norming_forging_desc
    )
}
