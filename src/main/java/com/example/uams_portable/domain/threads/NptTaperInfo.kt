/*
 * Holds display text for an NPT taper: its conicity and its half and included angle labels.
 */
package com.example.uams_portable.domain.threads

data class NptTaperInfo(
    val conicity: String,
    val halfAngleLabel: String,
    val includedAngleLabel: String,
)
