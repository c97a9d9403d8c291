package com.example.uams_portable.domain.norming

/** Forging-mode result: the primary result, the required mass and
 *  the alternative billet sizes. */
data class ForgingNormingResult(
    val primary: NormingResult,
    val massRequiredKg: Double,
    val alternatives: List<ForgingAlternative>
)
