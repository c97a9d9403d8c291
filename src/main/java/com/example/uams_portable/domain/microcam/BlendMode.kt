/*
 * Lists the edge blend choices, each with the string resource that labels it.
 */
package com.example.uams_portable.domain.microcam

import com.example.uams_portable.R

enum class BlendMode(val labelRes: Int) {
    NONE(R.string.microcam_blend_none),
    CHAMFER(R.string.microcam_blend_chamfer),
    RADIUS(R.string.microcam_blend_radius)
}
