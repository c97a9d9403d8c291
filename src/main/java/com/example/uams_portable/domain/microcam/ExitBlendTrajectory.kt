/*
 * Holds the X/Z coordinates of an exit blend's points (approach, start, finish, cylinder) plus a
 * retract X with no Z; arc radius and command default to null.
 */
package com.example.uams_portable.domain.microcam

data class ExitBlendTrajectory(
    val xApproach: Double,
    val zApproach: Double,
    val xStart: Double,
    val zStart: Double,
    val xFinish: Double,
    val zFinish: Double,
    val xCylinder: Double,
    val zCylinder: Double,
    val xRetract: Double,
    val arcRadius: Double? = null,
    val arcCommand: String? = null
)
