/*
 * Carries a titled thread's pitch, major, pitch and minor diameters in millimetres, and side.
 */
package com.example.uams_portable.ui.threads

import com.example.uams_portable.domain.threads.ThreadSide

data class ThreadDiagramValues(
    val title: String,
    val pitchMm: Double,
    val majorMm: Double,
    val pitchDiameterMm: Double,
    val minorMm: Double,
    val side: ThreadSide
)
