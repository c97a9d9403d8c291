/*
 * Pairs a stored option value with the string resource that labels it.
 */
package com.example.uams_portable.domain.microcam

data class CamSelectOption(
    val value: String,
    val labelRes: Int
)
