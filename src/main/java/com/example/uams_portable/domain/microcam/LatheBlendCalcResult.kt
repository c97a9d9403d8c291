/*
 * Carries a lathe blend calculation's result: feature kind, contour direction, exit trajectory,
 * theoretical X/Z end points and the emitted G-code lines.
 */
package com.example.uams_portable.domain.microcam

/**
 * startK, finishK and featureRadius default to null, so a result may leave them unset.
 */
data class LatheBlendCalcResult(
    val feature: LatheBlendFeature,
    val direction: ContourDirection,
    val trajectory: ExitBlendTrajectory,
    val theoreticalXStart: Double,
    val theoreticalXFinish: Double,
    val theoreticalZFinish: Double,
    val startK: Double? = null,
    val finishK: Double? = null,
    val featureRadius: Double? = null,
    val gcodeLines: List<String>,
)
