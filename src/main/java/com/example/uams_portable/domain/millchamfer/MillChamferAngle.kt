package com.example.uams_portable.domain.millchamfer

/**
 * Chamfer angle and the matching included angle of the chamfer mill's cutting part.
 */
enum class MillChamferAngle(val chamferDeg: Int, val toolIncludedDeg: Int) {
    /**
     * Tool included angle is always twice the chamfer angle here.
     */
    A15(15, 30),
    A30(30, 60),
    A45(45, 90),
    A60(60, 120);

    val label: String get() = "$chamferDeg°"
}
