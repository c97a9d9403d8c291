package com.example.uams_portable.domain.microcam

/** Tool nose compensation on the taper: ΔX and ΔZ. */
internal data class TaperReComp(val deltaX: Double, val deltaZ: Double)
