/*
 * Checks isInTolerance(nominal, lower delta, upper delta, measured): accepted values run from
 * nominal + lower to nominal + upper, both ends included.
 */
package com.example.uams_portable.domain.qc

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ToleranceVerdictTest {
    @Test fun boundsAreNominalPlusDeltasAndInclusive() {
        assertTrue(ToleranceVerdict.isInTolerance(25.0, -0.021, 0.0, 24.979))
        assertTrue(ToleranceVerdict.isInTolerance(25.0, -0.021, 0.0, 25.0))
        assertFalse(ToleranceVerdict.isInTolerance(25.0, -0.021, 0.0, 25.001))
        assertFalse(ToleranceVerdict.isInTolerance(25.0, -0.021, 0.0, 24.978))
        // both deltas positive: the nominal itself is out
        assertFalse(ToleranceVerdict.isInTolerance(10.0, 0.01, 0.03, 10.0))
        assertTrue(ToleranceVerdict.isInTolerance(10.0, 0.01, 0.03, 10.02))
        // A NaN measurement must be rejected even with the nominal inside the bounds.
        assertFalse(ToleranceVerdict.isInTolerance(10.0, -0.1, 0.1, Double.NaN))
    }
}
