/*
 * Checks computeLatheBlend, which turns a chamfer or a radius at the edge of a diameter into
 * theoretical points, a nose-radius-compensated trajectory and G-code lines. External features cut
 * toward smaller X, internal ones mirror about the start diameter, and invalid geometry gives
 * null.
 */
package com.example.uams_portable.domain.microcam

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LatheChamferTest {
    /**
     * The defaults are nose radius 0.8, diameter 50, chamfer 1 at 45°, feature radius 1 and feed
     * 0.1.
     */
    private fun blend(feature: LatheBlendFeature, dir: ContourDirection = ContourDirection.EXTERNAL, r: Double = 0.8,
                      c: Double = 1.0, angle: Double = 45.0, radius: Double = 1.0, feed: Double = 0.1) =
        computeLatheBlend(feature, r, 50.0, dir, c, angle, radius, feed)

    @Test fun externalChamferDefaults() {
        val b = blend(LatheBlendFeature.CHAMFER)!!
        // X finish is 50 − 2·1·tan 45° = 48, and Z finish is minus the chamfer size, −1.
        assertEquals(listOf(50.0, 48.0, -1.0), listOf(b.theoreticalXStart, b.theoreticalXFinish, b.theoreticalZFinish))
        // At 45° startK is tan 22.5° ≈ 0.414 and finishK ≈ 1.172.
        assertEquals(listOf(0.414, 1.172), listOf(b.startK, b.finishK))
        assertNull(b.featureRadius)
        // The compensated points use these factors: the Z start is 0.8·0.414 ≈ 0.331 and the X end
        // is 50 + 0.8·1.172 ≈ 50.937.
        assertEquals(ExitBlendTrajectory(47.0, 1.0, 47.337, 0.331, 50.937, -1.0, 50.937, -2.0, 52.0), b.trajectory)
        assertEquals(listOf("G0 X47.000 Z1.000", "G1 X47.337 Z0.331 F0.1", "G1 X50.937 Z-1.000", "G1 Z-2.000", "G0 X52.000"), b.gcodeLines)
        // without a nose radius the tool runs the nominal chamfer
        assertEquals(listOf("G0 X47.000 Z1.000", "G1 X48.000 Z0.000 F0.25", "G1 X50.000 Z-1.000", "G1 Z-2.000", "G0 X52.000"),
            blend(LatheBlendFeature.CHAMFER, r = 0.0, feed = 0.25)!!.gcodeLines)
    }

    @Test fun internalChamferMirrorsTowardTheAxis() {
        val b = blend(LatheBlendFeature.CHAMFER, ContourDirection.INTERNAL)!!
        // Internal work mirrors about 50: the finish is 52, and 52.663 and 49.063 are 47.337 and
        // 50.937 reflected.
        assertEquals(52.0, b.theoreticalXFinish, 0.0)
        assertEquals(listOf("G0 X53.000 Z1.000", "G1 X52.663 Z0.331 F0.1", "G1 X49.063 Z-1.000", "G1 Z-2.000", "G0 X48.000"), b.gcodeLines)
        // At 30°: 50 − 2·1·tan 30° ≈ 48.845.
        assertEquals(48.845, blend(LatheBlendFeature.CHAMFER, c = 1.0, angle = 30.0)!!.theoreticalXFinish, 0.0)
    }

    @Test fun radiusBlendArcsAroundTheNose() {
        val ext = blend(LatheBlendFeature.RADIUS)!!
        assertEquals(1.0, ext.featureRadius!!, 0.0)
        assertNull(ext.startK)
        // The arc radius is the feature radius plus the nose radius, 1 + 0.8 = 1.8, so the start X
        // is 50 − 2·1.8 = 46.4 and the arc ends at Z −1.8.
        assertEquals(1.8, ext.trajectory.arcRadius!!, 0.0)
        assertEquals(listOf("G0 X46.000 Z1.000", "G1 X46.400 Z0.000 F0.1", "G03 X50.000 Z-1.800 R1.800", "G1 Z-2.000", "G0 X52.000"),
            ext.gcodeLines)
        val int = blend(LatheBlendFeature.RADIUS, ContourDirection.INTERNAL)!!
        assertEquals(52.0, int.theoreticalXFinish, 0.0)
        // The internal radius uses G02 and starts at 50 + 3.6 = 53.6.
        assertEquals(listOf("G0 X54.000 Z1.000", "G1 X53.600 Z0.000 F0.1", "G02 X50.000 Z-1.800 R1.800", "G1 Z-2.000", "G0 X48.000"),
            int.gcodeLines)
    }

    @Test fun invalidGeometryGivesNoResult() {
        assertNull(blend(LatheBlendFeature.CHAMFER, c = 0.0))
        // Chamfer angles this close to 0° or 90° are refused.
        assertNull(blend(LatheBlendFeature.CHAMFER, angle = 89.5))
        assertNull(blend(LatheBlendFeature.CHAMFER, angle = 0.5))
        assertNull(blend(LatheBlendFeature.CHAMFER, r = -0.1))
        assertNull(blend(LatheBlendFeature.RADIUS, radius = 0.0))
        // A zero diameter gives null even with a valid radius.
        assertNull(computeLatheBlend(LatheBlendFeature.RADIUS, 0.8, 0.0, ContourDirection.EXTERNAL, featureRadius = 1.0))
        // At 45° finishK equals 2 − 2·tan 22.5° ≈ 1.1716.
        assertEquals(1.1716, chamferFinishK(45.0), 1e-12)
        assertEquals(Math.tan(Math.PI / 8), chamferStartK(45.0), 1e-12)
    }
}
