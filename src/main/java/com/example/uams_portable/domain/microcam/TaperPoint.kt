package com.example.uams_portable.domain.microcam

/** Точка контуру конуса: X (діаметр) і Z. */
internal data class TaperPoint(val x: Double, val z: Double)
