/*
 * Carries a compile outcome: a success flag, the generated G-code text and an optional error
 * message.
 */
package com.example.uams_portable.domain.microcam

data class CamCompileResult(
    val ok: Boolean,
    val gcode: String = "",
    val error: String? = null
)
