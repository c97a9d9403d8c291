package com.example.uams_portable.domain.microcam

/** One helical arc segment with optional I/J center offsets. */
data class HelicalSeg(
    val g: String,
    val x: Double,
    val y: Double,
    val length: Double,
    val i: Double? = null,
    val j: Double? = null,
)
