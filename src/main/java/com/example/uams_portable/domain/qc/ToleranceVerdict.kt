package com.example.uams_portable.domain.qc

object ToleranceVerdict {
    /** Lower = nominal + lowerTol; upper = nominal + upperTol (tols are deltas from nominal). */
    fun isInTolerance(nominal: Double, lowerTol: Double, upperTol: Double, actual: Double): Boolean {
        val lower = nominal + lowerTol
        val upper = nominal + upperTol
        // Both bounds are inclusive; a NaN actual is never in tolerance.
        return actual >= lower && actual <= upper
    }
}
