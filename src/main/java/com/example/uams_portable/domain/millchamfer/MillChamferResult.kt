package com.example.uams_portable.domain.millchamfer

/**
 * Holds one computed chamfer setup: tool and cutting diameters, Z levels and the generated G-code.
 */
data class MillChamferResult(
    val contour: MillChamferContour,
    val toolDiameter: Double,
    val cuttingDiameter: Double,   // D_eff
    val chamferC: Double,          // фаска C (мм)
    val angle: MillChamferAngle,
    val offset: Double,
    val z0: Double,
    val zCut: Double,
    val zSafe: Double,
    val zDepth: Double,
    /** Радиус траектории инструмента; null, если не задан. */
    val pathRadius: Double? = null,
    val gcode: String
)
