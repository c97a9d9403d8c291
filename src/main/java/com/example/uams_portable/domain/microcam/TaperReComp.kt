package com.example.uams_portable.domain.microcam

/** Корекція вершини конуса: ΔX і ΔZ. */
internal data class TaperReComp(val deltaX: Double, val deltaZ: Double)
