package com.example.uams_portable.domain.microcam

/** Taper contour point: X (diameter) and Z. */
internal data class TaperPoint(val x: Double, val z: Double)
