package com.example.uams_portable.domain.millchamfer

/**
 * Holds one computed chamfer setup: tool and cutting diameters, Z levels and the generated G-code.
 */
data class MillChamferResult(
    val contour: MillChamferContour,
    val toolDiameter: Double,
    val cuttingDiameter: Double,   // D_eff
    val chamferC: Double,          // chamfer C (mm)
    val angle: MillChamferAngle,
    val offset: Double,
    val z0: Double,
    val zCut: Double,
    val zSafe: Double,
    val zDepth: Double,
    /** Tool path radius; null if not set. */
    val pathRadius: Double? = null,
    val gcode: String
)
