package com.example.uams_portable.domain.tolerances

import androidx.annotation.StringRes
import com.example.uams_portable.R

/**
 * ISO 286 tolerance grade. [tableIndex] is the grade's column in the [SizeRange.itUm] table.
 */
enum class ITGrade(
    val label: String,
    val tableIndex: Int,
    /** Grade number IT5…IT16; used in the H and h designations. */
    val number: Int,
    @StringRes val hintRes: Int
) {
    /**
     * tableIndex must equal number − 5 (IT5→0 … IT16→11) because it indexes SizeRange.itUm, whose
     * 12 slots run IT5…IT16.
     */
    IT5("IT5", 0, 5, R.string.tolerances_hint_high),
    IT6("IT6", 1, 6, R.string.tolerances_hint_high),
    IT7("IT7", 2, 7, R.string.tolerances_hint_high),
    IT8("IT8", 3, 8, R.string.tolerances_hint_medium),
    IT9("IT9", 4, 9, R.string.tolerances_hint_medium),
    IT10("IT10", 5, 10, R.string.tolerances_hint_medium),
    IT11("IT11", 6, 11, R.string.tolerances_hint_medium),
    IT12("IT12", 7, 12, R.string.tolerances_hint_free),
    IT13("IT13", 8, 13, R.string.tolerances_hint_free),
    IT14("IT14", 9, 14, R.string.tolerances_hint_free),
    IT15("IT15", 10, 15, R.string.tolerances_hint_free),
    IT16("IT16", 11, 16, R.string.tolerances_hint_free);

    /**
     * For example, IT7 gives H7 here and h7 below.
     */
    val holeDesignation: String get() = "H$number"
    val shaftDesignation: String get() = "h$number"
}
