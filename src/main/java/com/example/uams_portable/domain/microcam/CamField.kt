/*
 * Describes one input field of an operation; options matter for select kinds, and allowNegative
 * defaults to false.
 */
package com.example.uams_portable.domain.microcam

data class CamField(
    val id: String,
    val labelRes: Int,
    val defaultValue: String,
    val kind: CamFieldKind = CamFieldKind.NUMBER,
    val options: List<CamSelectOption> = emptyList(),
    val allowNegative: Boolean = false
)
