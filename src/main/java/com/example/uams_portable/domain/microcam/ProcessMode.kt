/*
 * Lists turning and milling as modes, each with a label string resource.
 */
package com.example.uams_portable.domain.microcam

import com.example.uams_portable.R

enum class ProcessMode(val labelRes: Int) {
    TURNING(R.string.mode_turning),
    MILLING(R.string.mode_milling)
}
