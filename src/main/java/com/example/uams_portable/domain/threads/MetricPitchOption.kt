/*
 * Holds one selectable pitch value for a nominal size, tagged as coarse or fine.
 */
package com.example.uams_portable.domain.threads

data class MetricPitchOption(
    val pitch: Double,
    val kind: MetricPitchKind,
)
