/*
 * Holds a chamfer calculation outcome: ok with a result, or failure with an error message.
 */
package com.example.uams_portable.domain.millchamfer

data class MillChamferOutcome(
    val ok: Boolean,
    val result: MillChamferResult? = null,
    val error: String? = null,
)
