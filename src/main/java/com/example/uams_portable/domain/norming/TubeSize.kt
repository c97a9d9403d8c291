/*
 * Describes a tube by outer diameter and wall; the bore, key and label are all derived from these
 * two values.
 */
package com.example.uams_portable.domain.norming

/** Standard tube size. */
data class TubeSize(
    val outerDmm: Double,
    val wallMm: Double,
) {
    /**
     * The wall counts twice: an outer diameter of 20 with a wall of 2 gives 16.
     */
    val innerDmm: Double get() = outerDmm - 2.0 * wallMm
    val key: String get() = "${outerDmm.toInt()}x${formatTubeWall(wallMm)}"
    val label: String get() = "${outerDmm.toInt()}×${formatTubeWall(wallMm)}"
}
