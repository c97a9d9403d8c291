/*
 * Pairs a nominal metric diameter and its label with the pitch options that can be chosen for it.
 */
package com.example.uams_portable.domain.threads

data class MetricNominal(
    val id: String,
    val label: String,
    val nominalD: Double,
    val pitches: List<MetricPitchOption>,
)
