/*
 * Computes the lathe tool path for finishing an exit chamfer or radius on a diameter, with the
 * tool-centre offset set by the nose radius. X values are diameters and Z runs negative into the
 * part. computeLatheBlend picks the chamfer or radius calculator, which checks the inputs and
 * returns an ExitBlendTrajectory or null. It then adds the uncompensated geometry and builds the
 * G-code lines from that trajectory. No state is shared between calls.
 */
package com.example.uams_portable.domain.microcam

import java.util.Locale

// Tool centre offset factor at the start of the chamfer.
fun chamferStartK(angleDeg: Double): Double {
    // tan((90° - angle) / 2)
    val tangentAngleDeg = (90.0 - angleDeg) / 2.0
    // Example: a 45° chamfer gives tan(22.5°) ≈ 0.4142, and a 30° chamfer gives tan(30°) ≈ 0.5774.
    val tangentAngleRad = tangentAngleDeg * (Math.PI / 180.0)
    return kotlin.math.tan(tangentAngleRad)
}

// Tool centre offset factor at the end of the chamfer.
fun chamferFinishK(angleDeg: Double): Double {
    // tan((90° - angle) / 2 + 45°)
    // scaled so that the value at 45° equals FINISH_K_AT_45.
    val tangentAngleDeg = (90.0 - angleDeg) / 2.0 + 45.0
    val tangentAngleRad = tangentAngleDeg * Math.PI / 180.0
    // At 45° the tangent angle is 67.5°, so the product equals FINISH_K_AT_45. At 30° it is
    // tan(75°) ≈ 3.732 × 0.4853 ≈ 1.811.
    return kotlin.math.tan(tangentAngleRad) * FINISH_K_SCALE
}

private val TAN_67_5 = kotlin.math.tan(1.1780972450961724) // tan(67.5 degrees)
/**
 * Works out to about 1.1716 / 2.4142 ≈ 0.4853.
 */
private val FINISH_K_SCALE = FINISH_K_AT_45 / TAN_67_5
private const val FINISH_K_AT_45 = 1.1716

const val RADIUS_BLEND_Z_PASS_MM = 0.2

fun calcExitChamferTrajectory(
    noseRadius: Double,
    diameterD: Double,
    chamferC: Double,
    chamferAngleDeg: Double = 45.0,
    direction: ContourDirection
): ExitBlendTrajectory? {
    // The angle is held to 1..89° so its tangent stays finite and positive. A zero nose radius is
    // allowed and gives the sharp-corner path.
    if (chamferC <= 0.0 || diameterD <= 0.0 || noseRadius < 0.0 || chamferAngleDeg < 1.0 || chamferAngleDeg > 89.0) return null

    val k = chamferStartK(chamferAngleDeg)
    val kFinish = chamferFinishK(chamferAngleDeg)
    val tanA2 = kotlin.math.tan(chamferAngleDeg * Math.PI / 180.0)
    // Doubled because X is programmed as a diameter. Example: C = 1 at 45° gives 2 × 1 × 1 = 2, so
    // D = 20 finishes at 18.
    val radialDepth = 2.0 * chamferC * tanA2
    val diameterFinish = diameterD - radialDepth

    return if (direction == ContourDirection.EXTERNAL) {
        // Example with D = 20 and r = 0.4 at 45°: 20 + 1.1716 × 0.4 ≈ 20.469, so the chamfer ends
        // above the nominal diameter by the offset.
        val diameterCylinder = diameterD + kFinish * noseRadius

        // Continuing the example: the approach is X17 Z1. The start is X18 − 2 × 0.4 × 0.4142 ≈
        // 17.669 at Z0.166, the finish is X20.469 Z−1, and the cylinder pass goes to Z−2 at the
        // same X.
        ExitBlendTrajectory(
            xApproach = round3(diameterFinish - 1.0),
            zApproach = 1.0,
            xStart = round3(diameterFinish - 2.0 * noseRadius * k),
            zStart = round3(k * noseRadius),
            xFinish = round3(diameterCylinder),
            zFinish = round3(-chamferC),
            xCylinder = round3(diameterCylinder),
            zCylinder = round3(-chamferC - 1.0),
            xRetract = round3(diameterD + 2.0)
        )
    } else {
        // Internal contour
        val xPath = round3(diameterD + radialDepth)
        // Mirrors the external case: the path widens the bore by radialDepth, and the finish
        // offset is subtracted instead of added.
        val xFinish = round3(diameterD - kFinish * noseRadius)

        ExitBlendTrajectory(
            xApproach = round3(xPath + 1.0),
            zApproach = 1.0,
            xStart = round3(xPath + 2.0 * noseRadius * k),
            zStart = round3(k * noseRadius),
            xFinish = xFinish,
            zFinish = round3(-chamferC),
            xCylinder = xFinish,
            zCylinder = round3(-chamferC - 1.0),
            xRetract = round3(diameterD - 2.0)
        )
    }
}

fun calcExitRadiusTrajectory(
    noseRadius: Double,
    diameterD: Double,
    featureRadius: Double,
    direction: ContourDirection
): ExitBlendTrajectory? {
    if (featureRadius <= 0.0 || diameterD <= 0.0 || noseRadius < 0.0) return null

    // The tool centre follows an arc whose radius grows by the nose radius.
    val arcR = featureRadius + noseRadius
    val arcRStr = round3(arcR)

    return if (direction == ContourDirection.EXTERNAL) {
        val zFinish = round3(-(featureRadius + noseRadius))
        // Example with D = 20, R = 1 and r = 0.4: the start is X17.2 Z0, and a G03 arc with radius
        // 1.4 runs to X20 Z−1.4, followed by a cylinder at Z−2.4.
        ExitBlendTrajectory(
            xApproach = round3(diameterD - 2.0 * featureRadius - 2.0),
            zApproach = 1.0,
            xStart = round3(diameterD - 2.0 * featureRadius - 2.0 * noseRadius),
            zStart = 0.0,
            xFinish = round3(diameterD),
            zFinish = zFinish,
            xCylinder = round3(diameterD), // back to base diam
            zCylinder = round3(zFinish - 1.0),
            xRetract = round3(diameterD + 2.0),
            arcRadius = arcRStr,
            arcCommand = "G03"
        )
    } else {
        // Internal contour
        val zFinish = round3(-(featureRadius + noseRadius))
        // Internal bores use X values above D and the opposite arc direction, G02.
        ExitBlendTrajectory(
            xApproach = round3(diameterD + 2.0 * featureRadius + 2.0),
            zApproach = 1.0,
            xStart = round3(noseRadius * 2.0 + (diameterD + 2.0 * featureRadius)),
            zStart = 0.0,
            xFinish = round3(diameterD),
            zFinish = zFinish,
            xCylinder = round3(diameterD), // back to base diam
            zCylinder = round3(zFinish - 1.0),
            xRetract = round3(diameterD - 2.0),
            arcRadius = arcRStr,
            arcCommand = "G02"
        )
    }
}

/** ISO coordinate for the chamfer/radius description (3 decimal places). */
fun formatBlendCoord(value: Double): String = String.format(Locale.US, "%.3f", round3(value))

fun computeLatheBlend(
    feature: LatheBlendFeature,
    noseRadius: Double,
    diameterD: Double,
    direction: ContourDirection,
    chamferC: Double = 0.0,
    chamferAngleDeg: Double = 45.0,
    featureRadius: Double = 0.0,
    feed: Double = 0.1
): LatheBlendCalcResult? {
    // The feed is formatted once and reused by both G-code builders.
    val feedStr = formatIsoFeed(feed)
    return when (feature) {
        LatheBlendFeature.CHAMFER -> {
            val traj = calcExitChamferTrajectory(noseRadius, diameterD, chamferC, chamferAngleDeg, direction) ?: return null
            val tanA2 = kotlin.math.tan(chamferAngleDeg * Math.PI / 180.0)
            // The theoretical finish diameter ignores the nose radius, so it can be compared with
            // the compensated trajectory.
            val finishDiameter = if (direction == ContourDirection.EXTERNAL) round3(diameterD - 2.0 * chamferC * tanA2) else round3(diameterD + 2.0 * chamferC * tanA2)
            LatheBlendCalcResult(
                feature = feature,
                direction = direction,
                trajectory = traj,
                theoreticalXFinish = finishDiameter,
                theoreticalXStart = round3(diameterD),
                theoreticalZFinish = round3(-chamferC),
                startK = round3(chamferStartK(chamferAngleDeg)),
                finishK = round3(chamferFinishK(chamferAngleDeg)),
                featureRadius = null,
                gcodeLines = buildChamferGcode(traj, feedStr)
            )
        }
        LatheBlendFeature.RADIUS -> {
            val traj = calcExitRadiusTrajectory(noseRadius, diameterD, featureRadius, direction) ?: return null
            // Example: D = 20 and R = 1 give 18 externally or 22 internally.
            val diameterFinish = if (direction == ContourDirection.EXTERNAL) round3(diameterD - 2.0 * featureRadius) else round3(diameterD + 2.0 * featureRadius)
            val radialDepthX = round3(featureRadius)
            LatheBlendCalcResult(
                feature = feature,
                direction = direction,
                trajectory = traj,
                theoreticalXFinish = diameterFinish,
                theoreticalXStart = round3(diameterD),
                theoreticalZFinish = round3(-featureRadius),
                startK = null,
                finishK = null,
                featureRadius = radialDepthX,
                gcodeLines = buildRadiusGcode(traj, feedStr)
            )
        }
    }
}

/**
 * The feed is written only on the first G1, because G1 and F stay modal for the lines that follow.
 * The fourth line moves only Z because xCylinder equals xFinish in both chamfer branches.
 */
private fun buildChamferGcode(traj: ExitBlendTrajectory, feed: String): List<String> = listOf(
    "G0 X${formatBlendCoord(traj.xApproach)} Z${formatBlendCoord(traj.zApproach)}",
    "G1 X${formatBlendCoord(traj.xStart)} Z${formatBlendCoord(traj.zStart)} F$feed",
    "G1 X${formatBlendCoord(traj.xFinish)} Z${formatBlendCoord(traj.zFinish)}",
    "G1 Z${formatBlendCoord(traj.zCylinder)}",
    "G0 X${formatBlendCoord(traj.xRetract)}"
)

private fun buildRadiusGcode(traj: ExitBlendTrajectory, feed: String): List<String> {
    // Both fields are always set by calcExitRadiusTrajectory. A trajectory without them yields no
    // lines rather than an arc with no radius.
    val arcCmd = traj.arcCommand ?: return emptyList()
    val rVal = traj.arcRadius ?: return emptyList()
    return listOf(
        "G0 X${formatBlendCoord(traj.xApproach)} Z${formatBlendCoord(traj.zApproach)}",
        "G1 X${formatBlendCoord(traj.xStart)} Z${formatBlendCoord(traj.zStart)} F$feed",
        "$arcCmd X${formatBlendCoord(traj.xFinish)} Z${formatBlendCoord(traj.zFinish)} R${formatBlendCoord(rVal)}",
        "G1 Z${formatBlendCoord(traj.zFinish - RADIUS_BLEND_Z_PASS_MM)}",
        "G0 X${formatBlendCoord(traj.xRetract)}"
    )
}
