/*
 * Lists the three machining operations, each with the string resource for its label.
 */
package com.example.uams_portable.domain.cuttingmodes

import com.example.uams_portable.R

enum class CuttingMode(val labelRes: Int) {
    MILLING(R.string.mode_milling),
    TURNING(R.string.mode_turning),
    DRILLING(R.string.mode_drilling),
}
