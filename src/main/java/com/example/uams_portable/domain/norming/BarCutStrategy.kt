package com.example.uams_portable.domain.norming

import com.example.uams_portable.R

/**
 * How blanks are cut along the bar length.
 *
 * [PIECEMEAL] — piece by piece.
 *
 * [GROUP] — as a group.
 */
enum class BarCutStrategy(val labelRes: Int) {
    /**
     * labelRes is an Android string resource id shown for each strategy.
     */
    PIECEMEAL(R.string.norming_cut_piecemeal),
    GROUP(R.string.norming_cut_group),
}
