/*
 * Checks computeMillChamfer and millChamferGeometry by comparing whole G-code, chosen path lines,
 * the offset and the Z levels for rectangle and circle contours, cut outside and inside, climb and
 * conventional. The chamfer helper gives every argument a default, so each case changes only what
 * it tests. Failures must give ok false, no result and a Ukrainian message.
 */
package com.example.uams_portable.domain.millchamfer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MillChamferTest {
    private fun chamfer(
        contour: MillChamferContour = MillChamferContour.RECT_EXT, tool: Double = 12.0, dc: Double = 6.0, c: Double = 1.0,
        angle: MillChamferAngle = MillChamferAngle.A45, z0: Double = 0.0, dir: MillChamferDirection = MillChamferDirection.CLIMB,
        l: Double = 40.0, w: Double = 30.0, d: Double = 30.0, cx: Double = 0.0, cy: Double = 0.0, feed: Double = 200.0,
    ) = computeMillChamfer(contour, tool, dc, c, angle, z0, dir, l, w, d, cx, cy, feed)

    /**
     * Drops the two header comments and the blank line, leaving only motion lines.
     */
    private fun path(o: MillChamferOutcome) = o.result!!.gcode.lines().drop(3)
    private fun error(o: MillChamferOutcome) = o.also { assertEquals(false, it.ok); assertNull(it.result) }.error

    @Test fun rectangleDefaults() {
        val r = chamfer().result!!
        // Offset 3 is half the 6 mm cut diameter; zCut is z0 minus the depth and zSafe is z0 + 5.
        assertEquals(listOf(3.0, 4.0, -4.0, 5.0), listOf(r.offset, r.zDepth, r.zCut, r.zSafe))
        assertNull(r.pathRadius)
        // The path runs 3 mm outside the rectangle spanning X 0..40 and Y 0..−30, with a diagonal
        // lead from a point 3 mm further out in X and Y; TOOL in the header is twice the angle.
        assertEquals(listOf("(--- MILL CHAMFER: RECT EXT ---)", "(MILL D12.000 TOOL90 CUTD6.000 A45)", "",
            "G00 Z5.00", "X-6.00 Y6.00", "G01 Z-4.00 F200.0", "X-3.00 Y3.00", "X43.00 Y3.00", "X43.00 Y-33.00",
            "X-3.00 Y-33.00", "X-3.00 Y3.00", "X-6.00 Y6.00", "G00 Z5.00"), r.gcode.lines())
        // a pocket climbs the other way round, from a start inside the corner
        assertEquals(listOf("G00 Z5.00", "X6.00 Y-6.00", "G01 Z-4.00 F200.0", "X3.00 Y-3.00", "X3.00 Y-27.00", "X37.00 Y-27.00",
            "X37.00 Y-3.00", "X3.00 Y-3.00", "X6.00 Y-6.00", "G00 Z5.00"), path(chamfer(MillChamferContour.RECT_INT)))
        assertEquals(listOf("X-3.00 Y3.00", "X-3.00 Y-33.00", "X43.00 Y-33.00", "X43.00 Y3.00", "X-3.00 Y3.00"),
            path(chamfer(dir = MillChamferDirection.CONVENTIONAL)).subList(3, 8))
        // a small pocket shortens the lead so the start stays inside
        assertEquals("X3.40 Y-3.40", path(chamfer(MillChamferContour.RECT_INT, l = 8.0, w = 7.0))[1])
    }

    @Test fun circleArcsAreFullTurnsWithTheCentreAsIAndJ() {
        val ext = chamfer(MillChamferContour.CIRCLE_EXT)
        assertEquals(18.0, ext.result!!.pathRadius!!, 0.0)
        assertEquals(listOf("G00 Z5.00", "X21.00 Y0.00", "G01 Z-4.00 F200.0", "X18.00 Y0.00", "G02 X18.00 Y0.00 I-18.00 J0.00",
            "G01 X21.00 Y0.00", "G00 Z5.00"), path(ext))
        val int = chamfer(MillChamferContour.CIRCLE_INT, cx = 10.0, cy = 5.0)
        assertEquals(12.0, int.result!!.pathRadius!!, 0.0)
        assertEquals(listOf("X19.00 Y5.00", "G01 Z-4.00 F200.0", "X22.00 Y5.00", "G03 X22.00 Y5.00 I-12.00 J0.00", "G01 X19.00 Y5.00"),
            path(int).subList(1, 6))
        assertTrue(path(chamfer(MillChamferContour.CIRCLE_EXT, dir = MillChamferDirection.CONVENTIONAL)).contains("G03 X18.00 Y0.00 I-18.00 J0.00"))
        // d 6.2 leaves a 0.1 mm path radius, and the lead start falls on the path point itself.
        assertEquals("X0.10 Y0.00", path(chamfer(MillChamferContour.CIRCLE_INT, d = 6.2))[1])
    }

    @Test fun depthFollowsAngleAndSurface() {
        // Each expected depth is 4/tan(angle): 4/1.732 = 2.309 at 60°, 4/0.268 = 14.928 at 15°,
        // 4/0.577 = 6.928 at 30°.
        assertEquals(2.309, chamfer(angle = MillChamferAngle.A60).result!!.zDepth, 0.0)
        assertEquals(14.928, chamfer(angle = MillChamferAngle.A15).result!!.zDepth, 0.0)
        val raised = chamfer(angle = MillChamferAngle.A30, z0 = 10.0).result!!
        assertEquals(listOf(6.928, 3.072, 15.0), listOf(raised.zDepth, raised.zCut, raised.zSafe))
        assertTrue(raised.gcode.contains("(MILL D12.000 TOOL60 CUTD6.000 A30)"))
        // A zero feed falls back to 200.
        assertTrue(chamfer(feed = 0.0).result!!.gcode.contains("F200.0"))
        assertTrue(chamfer(feed = 350.0).result!!.gcode.contains("F350.0"))
        assertEquals(3.0 to 4.0, millChamferGeometry(6.0, 1.0, MillChamferAngle.A45, 12.0))
        assertNull(millChamferGeometry(12.5, 1.0, MillChamferAngle.A45, 12.0))
    }

    @Test fun invalidInputsExplainThemselves() {
        assertEquals("Діаметр фасочної фрези має бути більше 0.", error(chamfer(tool = 0.0)))
        assertEquals("Діаметр нарізання фаски має бути більше 0.", error(chamfer(dc = 0.0)))
        assertEquals("Діаметр нарізання не може перевищувати діаметр фрези.", error(chamfer(dc = 12.1)))
        assertEquals(true, chamfer(dc = 12.0).ok)
        assertEquals("Розмір фаски C має бути більше 0.", error(chamfer(c = 0.0)))
        assertEquals("Довжина L і ширина W мають бути більше 0.", error(chamfer(w = 0.0)))
        // w 6 leaves 6 − 2·3 = 0 mm of pocket, and below d 6 likewise leaves no path radius.
        assertTrue(error(chamfer(MillChamferContour.RECT_INT, w = 6.0))!!.startsWith("Кишеня занадто мала"))
        assertEquals("Діаметр має бути більше 0.", error(chamfer(MillChamferContour.CIRCLE_EXT, d = 0.0)))
        assertTrue(error(chamfer(MillChamferContour.CIRCLE_INT, d = 6.0))!!.startsWith("Діаметр занадто малий"))
    }
}
