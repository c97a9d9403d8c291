/*
 * Compiles MicroCam operations into ISO G-code through compileMicroCam, then checks the exact
 * program text, the pass-planning helpers, the validation messages and the form definitions for
 * turning and milling. The compile helper starts from buildDefaultCamValues, overrides fields
 * under keys built by fieldKey, chooses turning or milling by whether the id is in
 * TURNING_OPERATIONS, and passes the material, ap and blend mode. Numbers print with a dot in any
 * locale, but block comment text follows the default locale, so each test starts in US English and
 * the earlier default is put back afterwards.
 */
package com.example.uams_portable.domain.microcam

import com.example.uams_portable.R
import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Locale

class MicroCamCompileTest {
    /**
     * Holds the default locale from before each test, because one test switches to German and then
     * Ukrainian.
     */
    private lateinit var saved: Locale
    @Before fun english() { saved = Locale.getDefault(); Locale.setDefault(Locale.US) }
    @After fun restore() = Locale.setDefault(saved)

    private val defaults = buildDefaultCamValues()
    private val turningIds = TURNING_OPERATIONS.map { it.id }

    private fun compile(op: String, vararg fields: Pair<String, String>, blend: BlendMode = BlendMode.NONE,
                        material: MaterialKind = MaterialKind.STEEL, ap: Double = 1.0) =
        compileMicroCam(MicroCamCompileInput(if (op in turningIds) ProcessMode.TURNING else ProcessMode.MILLING, op,
            defaults + fields.map { fieldKey(op, it.first) to it.second }, material, 0.2, ap, blend, 4))

    private fun gcode(op: String, vararg fields: Pair<String, String>, blend: BlendMode = BlendMode.NONE) =
        compile(op, *fields, blend = blend).also { assertTrue(it.error, it.ok) }.gcode

    private fun error(op: String, vararg fields: Pair<String, String>, ap: Double = 1.0) =
        compile(op, *fields, ap = ap).also { assertFalse(it.ok); assertEquals("", it.gcode) }.error

    private fun lines(vararg l: String) = l.joinToString("\n")

    @Test fun facingDefaults() {
        // Rough depths come from calcRoughPassDepths(0, −2, 0.2, 1): 0, −1, then −1.8, which
        // leaves 0.2 for the finish at −2; each pass backs off 1 mm in Z and X −1.60 runs past the
        // centre line.
        assertEquals(lines("(--- MICRO CAM: FACING ISO CODE ---)", "", "(ROUGHING)",
            "G00 X52.00 Z0.00", "G01 X-1.60 F0.2", "G00 Z1.00", "X52.00", "",
            "Z-1.00", "G01 X-1.60 F0.2", "G00 Z0.00", "X52.00", "",
            "Z-1.80", "G01 X-1.60 F0.2", "G00 Z-0.80", "X52.00", "",
            "(FINISH)", "Z-2.00", "G01 X-1.60 F0.08", "G00 Z2.00", "X52.00"), gcode("facing"))
        // the blend is shifted onto the finished face
        assertTrue(gcode("facing", blend = BlendMode.CHAMFER).endsWith(lines("(CHAMFERING)",
            "X47.00 Z-1.00", "G01 X47.34 Z-1.67 F0.08", "X50.94 Z-3.00 F0.08", "Z-4.00", "G00 X52.00")))
        // The end Z of −0.1 plus the 0.2 allowance comes to 0.1, which is not below the start Z of
        // 0, so the facing is refused.
        assertEquals("Z початкове має бути більше за Z кінцеве + чистовий припуск.", error("facing", "zEnd" to "-0.1"))
    }

    @Test fun straightTurningAndBoringStepTwoApPerPass() {
        // Diameters drop by 2·ap = 2 per pass, and the last one stops at 40 + 0.2 allowance.
        assertEquals(listOf(50.0, 48.0, 46.0, 44.0, 42.0, 40.2), calcRoughPassDiameters(50.0, 40.0, 0.2, 1.0))
        // Boring steps the other way, from 20 up by 2 to 34.8 = 35 − 0.2.
        assertEquals(listOf(20.0, 22.0, 24.0, 26.0, 28.0, 30.0, 32.0, 34.0, 34.8), calcBorePassDiameters(20.0, 35.0, 0.2, 1.0))
        // The direction follows start and end: from 30 down to 20 with ap 2 the step is 4, and the
        // last pass is 20 + 0.5.
        assertEquals(listOf(30.0, 26.0, 22.0, 20.5), calcBorePassDiameters(30.0, 20.0, 0.5, 2.0))
        assertEquals(listOf(0.0, -1.0, -1.8), calcRoughPassDepths(0.0, -2.0, 0.2, 1.0))
        val od = gcode("od_turn")
        // Each rough pass backs off 2 mm in diameter away from the cut (40.2 → 42.2) before
        // returning to Z 2.
        assertTrue(od.contains(lines("X40.20", "G01 Z-30.00 F0.2", "G00 X42.20", "Z2.00")))
        assertTrue(od.endsWith(lines("(FINISH)", "X40.00", "G01 Z-30.00 F0.08", "G00 X42.00", "Z2.00")))
        val bore = gcode("bore_rough")
        // In a bore the back-off goes toward the axis, 34.8 → 32.8.
        assertTrue(bore.contains(lines("X34.80", "G01 Z-25.00 F0.2", "G00 X32.80", "Z2.00")))
        assertTrue(bore.endsWith(lines("(FINISH)", "X35.00", "G01 Z-25.00 F0.08", "G00 X33.00", "Z2.00")))
        // 50 is not above 49.9 + 0.2, so there is no room for roughing.
        assertEquals("Діаметр початковий має бути більше за кінцевий + чистовий припуск.", error("od_turn", "dEnd" to "49.9"))
        assertEquals("Початковий і кінцевий діаметр розточки мають відрізнятися.", error("bore_rough", "dEnd" to "20"))
        assertEquals("Макс. глибина різання ap має бути більше 0.", error("od_turn", ap = 0.0))
    }

    @Test fun exitBlendsFollowTheLatheBlendEngine() {
        // These are the D 50 lathe chamfer points moved 10 mm down in X and rounded to two
        // decimals.
        assertTrue(gcode("od_turn", blend = BlendMode.CHAMFER).endsWith(lines("", "(CHAMFERING)",
            "X37.00 Z1.00", "G01 X37.34 Z0.33 F0.08", "X40.94 Z-1.00 F0.08", "Z-2.00", "G00 X42.00")))
        // After the G03 arc the next straight move restates G01, whereas after the chamfer G01 is
        // still modal and is left out.
        assertTrue(gcode("od_turn", blend = BlendMode.RADIUS).endsWith(lines("(RADIUS BLUNTING)",
            "X36.00 Z1.00", "G01 X36.40 Z0.00 F0.08", "G03 X40.00 Z-1.80 R1.80 F0.08", "G01 Z-2.00", "G00 X42.00")))
        // The bore radius uses G02, as the internal lathe blend does.
        assertTrue(gcode("bore_rough", blend = BlendMode.RADIUS).contains("G02 X35.00 Z-1.80 R1.80"))
        assertEquals("Невірні параметри фаски або радіуса RE.",
            compile("od_turn", "chamferSize" to "0", blend = BlendMode.CHAMFER).error)
        assertEquals("Невірні параметри радіуса притуплення або RE.",
            compile("bore_rough", "blendRadius" to "0", blend = BlendMode.RADIUS).error)
    }

    @Test fun odTaperStaircaseSemiFinishAndFinish() {
        // From D1 40 at Z0 to D2 50 at Z −20, 2 mm of diameter spans 4 mm of Z, so each staircase
        // step is 2 mm smaller and 4 mm shorter (50.2 to −20, 48.2 to −16 and on); the semi-finish
        // contour runs the taper 0.2 oversize and the finish runs it at 40 → 50.
        assertEquals(lines("(--- MICRO CAM: OD TAPER ISO CODE ---)", "", "(ROUGHING — STAIRCASE)",
            "G00 X50.20 Z2.00", "G01 Z-20.00 F0.2", "G00 X52.20", "Z2.00", "",
            "X48.20", "G01 Z-16.00 F0.2", "G00 X50.20", "Z2.00", "",
            "X46.20", "G01 Z-12.00 F0.2", "G00 X48.20", "Z2.00", "",
            "X44.20", "G01 Z-8.00 F0.2", "G00 X46.20", "Z2.00", "",
            "(--- SEMI FINISH CONTOUR ---)", "X40.20 Z2.00", "G01 Z0.00 F0.2", "X50.20 Z-20.00", "G00 X52.20", "Z2.00", "",
            "(FINISH)", "X40.00 Z2.00", "G01 Z0.00 F0.08", "X50.00 Z-20.00", "G00 X52.00", "Z2.00"), gcode("od_taper"))
        // angle mode derives d2 from the half angle and ignores the d2 field
        assertEquals(43.5, taperD2FromHalfAngle(40.0, 5.0, 20.0), 0.0)
        assertTrue(gcode("od_taper", "paramMode" to "angle", "d2" to "99").contains("X43.50 Z-20.00"))
        // 20 − 2·5·tan 45° = 10, so for a bore the diameter shrinks.
        assertEquals(10.0, taperD2BoreFromHalfAngle(20.0, 45.0, 5.0), 1e-9)
        // The outside taper must widen toward Z−.
        assertEquals("Початковий D1 (Z0) має бути менший за кінцевий D2 (Z−).", error("od_taper", "d1" to "50"))
    }

    @Test fun boreTaperCompensatesTheNoseRadius() {
        val g = gcode("bore_taper")
        // Roughing opens the bore in steps of 41.5 to Z −16, 43.5 to −12, up to 47.5 to −4, each
        // backing off 2 mm toward the axis; the contour passes sit off the 50 to 40 taper, at
        // 49.71 / Z 0.18 for the semi-finish and 49.82 / Z 0.35 for the finish.
        assertTrue(g.startsWith(lines("(--- MICRO CAM: BORE TAPER ISO CODE ---)", "", "(ROUGHING — STAIRCASE)",
            "G00 X41.50 Z2.00", "G01 Z-16.00 F0.2", "G00 X39.50", "Z2.00", "", "X43.50 Z2.00", "G01 Z-12.00 F0.2")))
        assertTrue(g.contains(lines("X47.50 Z2.00", "G01 Z-4.00 F0.2")))
        assertTrue(g.endsWith(lines("(--- SEMI FINISH CONTOUR ---)", "X49.71 Z2.00", "G01 Z0.18 F0.2", "X39.71 Z-19.82 F0.2",
            "G00 X37.71", "Z2.00", "", "(FINISH)", "X49.82 Z2.00", "G01 Z0.35 F0.08", "X39.83 Z-19.65 F0.08", "G00 X37.83", "Z2.00")))
        // without a finish radius the rough one is used for both contours
        assertTrue(gcode("bore_taper", "edgeRadiusReFinish" to "").contains(lines("X49.91 Z2.00", "G01 Z0.18 F0.08", "X39.91 Z-19.82 F0.08")))
        assertEquals("Початковий D1 (Z0) має бути більший за кінцевий D2 (Z−).", error("bore_taper", "d2" to "50"))
        // A D2 of 49 leaves too little between the diameters for staircase roughing, and the
        // message begins with that reason.
        assertTrue(error("bore_taper", "d2" to "49")!!.startsWith("Немає припуску під staircase-обдирку"))
    }

    @Test fun radialGroovesPlungeInsideTheWallAllowance() {
        // Each column plunges in 2 mm diameter steps down to 42.2, which is 0.2 above the floor at
        // 42, and goes back to 50 after every plunge.
        val rough = lines("G01 X48.00 F0.08", "G00 X50.00", "G01 X46.00 F0.08", "G00 X50.00",
            "G01 X44.00 F0.08", "G00 X50.00", "G01 X42.20 F0.08", "G00 X50.00")
        // The two rough columns at Z −10.2 and −11.8 stay 0.2 inside the finish walls at −10 and
        // −12, and the finish then cuts the floor from one wall to the other.
        assertEquals(lines("(--- MICRO CAM: EXTERNAL GROOVE ISO ---)", "", "(ROUGHING)", "G00 X50.00 Z-10.20", rough, "",
            "X50.00 Z-11.80", rough, "", "(FINISH)", "X50.00 Z-10.00", "G01 X42.00 F0.05", "Z-12.00", "X50.00", "G00 Z-8.00"),
            gcode("groove_external"))
        val internal = gcode("groove_internal")
        // The internal groove plunges outward from X 35 and stops at 41.8 = 42 − 0.2.
        assertTrue(internal.startsWith(lines("(--- MICRO CAM: INTERNAL GROOVE ISO ---)", "", "(ROUGHING)", "G00 X35.00 Z-10.20",
            "G01 X37.00 F0.08", "G00 X35.00", "G01 X39.00 F0.08", "G00 X35.00", "G01 X41.00 F0.08", "G00 X35.00", "G01 X41.80 F0.08")))
        assertTrue(internal.endsWith(lines("X35.00 Z-10.00", "G01 X42.00 F0.05", "Z-12.00", "X35.00", "G00 Z-8.00")))
        // a groove no wider than tool + wall allowance gets one plunge
        assertEquals(listOf("G00 X50.00 Z-10.00", "X50.00 Z-10.00"),
            gcode("groove_external", "grooveWidth" to "2.2").lines().filter { Regex("(G00 )?X50\\.00 Z.*").matches(it) })
        // For an internal groove the start X must lie below the floor X2.
        assertEquals("Внутрішня каналка: X1 має бути менший за X2.", error("groove_internal", "x1" to "45"))
        // Z0 is the right-hand face, so a groove must start at a negative Z.
        assertEquals("Координата початку Z має бути від'ємною (Z0 на правому торці).", error("groove_external", "zStart" to "0"))
    }

    @Test fun faceGroovePecksEachRadialPosition() {
        val g = gcode("face_groove")
        // Peck positions step inward by 2.4 in X from 50 down to 30.8, short of the 30 finish
        // wall.
        assertEquals(listOf("50.00", "47.60", "45.20", "42.80", "40.40", "38.00", "35.60", "33.20", "30.80"),
            g.lines().filter { it.endsWith(" Z2.00") && it.contains("X") }.map { it.substringAfter("X").substringBefore(" ") })
        // Each position pecks to Z −4 and then −4.8, 0.2 above the −5 finish depth, backing out to
        // Z 1 in between.
        assertTrue(g.contains(lines("G01 Z-4.00 F0.08", "G00 Z1.00", "G01 Z-4.80 F0.08", "G00 Z1.00")))
        // The finish plunges to −5 at X 50 and sweeps the groove floor across to X 30.
        assertTrue(g.endsWith(lines("(FINISH)", "X50.00 Z1.00", "G01 Z-5.00 F0.05", "X30.00", "G00 Z2.00")))
        assertEquals("Зовнішній діаметр D1 має бути більший за внутрішній D2.", error("face_groove", "d2" to "50"))
    }

    @Test fun faceMillZigZag() {
        val level = lines("G01 X173.00 F611.0", "Y-54.00", "X-23.00", "Y-26.00", "X173.00", "Y-18.00", "X-23.00", "(LEAD OUT Z) G00 Z7.00")
        // S 1273 and F = 0.12·4·1273 ≈ 611; two Z levels, 1 then 0, each zigzag along X from −23
        // to 173 with Y steps −54, −26, −18.
        assertEquals(lines("(--- MICRO CAM: FACE MILL ZIG-ZAG ISO ---)", "(FACING ALONG X AXIS)", "(G54 TOP-LEFT L=150.00 W=100.00)",
            "(CUTTING MODE VC=160.0 FZ=0.12 Z=4 S=1273 F=611)", "N40 M03 S1273", "",
            "(Z LEVEL 1/2  Z=1.00)", "(LEAD IN Y1) G00 X-23.00 Y-82.00", "Z1.00", level, "",
            "(Z LEVEL 2/2  Z=0.00)", "(LEAD IN Y1) X-23.00 Y-82.00", "Z0.00", level), gcode("face_mill"))
        // S = 350000/(π·50) ≈ 2228 and F = 0.18·5·2228 ≈ 2005.
        assertEquals(FaceMillCutting(350.0, 0.18, 2228, 2005), resolveFaceMillCutting("aluminum", 50.0, 5))
        // Levels step down by 1.2 from 3, and the last one is the end value, 0.
        assertEquals(listOf(1.8, 0.6, 0.0), calcFaceMillZLevels(3.0, 0.0, 1.2))
        // Equal start and end give a single level.
        assertEquals(listOf(-1.0), calcFaceMillZLevels(-1.0, -1.0, 1.0))
        // The passes start 23 in, step 35 (23 → 58), and the last one is held at 100 − 23 = 77.
        assertEquals(listOf(23.0, 58.0, 77.0), calcFaceMillYPasses(0.0, 100.0, 50.0, 70.0))
        // The center origin puts the middle of the stock at zero, so 150 by 100 spans ±75 and ±50.
        assertEquals(StockBounds(-75.0, 75.0, -50.0, 50.0), stockBounds(150.0, 100.0, "center"))
    }

    @Test fun extRectStepdownG41AndHelical() {
        // Each Z level runs the rectangle 6 mm outside the 10..90 by 10..60 contour (4, 96, 66) at
        // F 764.
        val level = { z: String -> lines("X4.00 Y4.00", "G01 Z$z F764.0", "X96.00 Y4.00", "Y66.00", "X4.00", "Y4.00", "G00 Z7.00", "") }
        // Levels go from 1 down to −5 in 1 mm steps, each entered from Z 7.
        assertEquals(lines("(--- MICRO CAM: EXT RECT ISO ---)", "N40 M03 S3183", "G00 Z7.00") + "\n" +
            listOf("1.00", "0.00", "-1.00", "-2.00", "-3.00", "-4.00", "-5.00").joinToString("\n", transform = level), gcode("ext_rect"))
        val g41 = gcode("ext_rect", "compensation" to "g41")
        // With G41 the path runs on the contour itself and the control applies the tool offset,
        // which G40 cancels on the lead-out to Y −10.
        assertTrue(g41.contains(lines("G00 X10.00 Y-10.00", "Z7.00", "Z1.00", "G01 G41 X10.00 Y10.00 Z1.00 F764.0",
            "X10.00 Y60.00 Z1.00", "X90.00 Y60.00 Z1.00", "X90.00 Y10.00 Z1.00", "X10.00 Y10.00 Z1.00", "G01 G40 X10.00 Y-10.00 Z1.00")))
        val helix = gcode("ext_rect", "depthStrategy" to "helical")
        assertTrue(helix.contains("G02 X10.00 Y66.00"))
        // The helix arc centre is 6 mm from its start, the same offset the plain path uses.
        assertTrue(helix.contains("I6.00 J0.00"))
        // After the helix the tool leaves along X 4 to Y 81 at the final depth of −5.
        assertTrue(helix.endsWith(lines("G01 X4.00 Y81.00 Z-5.00", "G00 Z7.00")))
        // 7 mm at pitch 2 ends the descent at the second corner: the flat loop goes on from there round
        // the part, and G40 cancels on the way back down to the lead point, off the part's left wall
        assertTrue(gcode("ext_rect", "depthStrategy" to "helical", "compensation" to "g41", "pitchPerTurn" to "2").endsWith(lines(
            "X90.00 Y60.00 Z-5.00", "X90.00 Y10.00 Z-5.00", "X10.00 Y10.00 Z-5.00", "X10.00 Y60.00 Z-5.00", "X90.00 Y60.00 Z-5.00",
            "X90.00 Y10.00 Z-5.00", "X10.00 Y10.00 Z-5.00", "G01 G40 X10.00 Y-10.00 Z-5.00", "G00 Z7.00")))
        // A stock top of −5 is not above the finish depth.
        assertEquals("Z припуск має бути більшим за чистову глибину.", error("ext_rect", "zStart" to "-5"))
    }

    @Test fun pocketBossAndBoreCircle() {
        val pocket = gcode("pocket_rect")
        // The pocket plunges at its centre, X50 Y35, to Z −1, then moves to X25 Y20 to begin
        // cutting at that depth.
        assertTrue(pocket.startsWith(lines("(--- MICRO CAM: POCKET RECT ISO ---)", "(POCKET RECT STEPDOWN CLIMB EQUIDISTANT)",
            "N40 M03 S3820", "G00 Z5.00", "X50.00 Y35.00", "G01 Z-1.00 F917.0", "X25.00 Y20.00")))
        // Eight stepdown levels, each entered by one G01 plunge.
        assertEquals(8, pocket.lines().count { it.startsWith("G01 Z-") })
        // climb runs each ring anticlockwise, conventional clockwise
        assertTrue(pocket.contains(lines("X37.00 Y32.00", "X63.00 Y32.00", "X63.00 Y38.00", "X37.00 Y38.00", "X37.00 Y32.00", "G00 Z5.00")))
        assertTrue(gcode("pocket_rect", "millingDirection" to "conventional").contains(lines("X37.00 Y32.00", "X37.00 Y38.00")))
        // with machine compensation the offset side points away from the wall: G41 climb, G42 conventional
        assertTrue(gcode("pocket_rect", "compensation" to "machine").contains(lines("G01 G41 X20.00 Y15.00", "X80.00 Y15.00 Z-1.00")))
        assertTrue(gcode("pocket_rect", "compensation" to "machine", "millingDirection" to "conventional")
            .contains(lines("G01 G42 X20.00 Y15.00", "X20.00 Y55.00 Z-1.00")))
        // A 10 mm wide pocket leaves no room for the cutter.
        assertEquals("Кишеня занадто мала для діаметра фрези.", error("pocket_rect", "widthY" to "10"))

        val boss = gcode("ext_boss")
        assertTrue(boss.startsWith(lines("(--- MICRO CAM: EXT BOSS ISO ---)", "(BOSS OUTSIDE APPROACH STEPDOWN CLIMB EQUIDISTANT)",
            "N40 M03 S3183", "G00 Z5.00", "X26.00 Y0.00", "G01 Z-1.00 F764.0", "G02 X26.00 Y0.00 I-26.00 J0.00", "G00 Z5.00")))
        assertEquals(10, boss.lines().count { it.startsWith("G02") })
        assertTrue(gcode("ext_boss", "millingDirection" to "conventional").contains("G03 X26.00 Y0.00 I-26.00 J0.00"))
        val helix = gcode("ext_boss", "depthStrategy" to "helical")
        // 20 turns of 0.5 reach the final depth of −10.
        assertTrue(helix.contains("(HELICAL PITCH=0.50 TURNS=20 Z_FINAL=-10.00)"))
        // The last turn reaches −10, and the tool then moves 5 mm out to X 31 before retracting.
        assertTrue(helix.endsWith(lines("X26.00 Y0.00 Z-9.50 I-26.00 J0.00", "X26.00 Y0.00 Z-10.00 I-26.00 J0.00", "G01 X31.00 Y0.00", "G00 Z5.00")))

        val bore = gcode("bore_circle")
        assertTrue(bore.startsWith(lines("(--- MICRO CAM: BORE CIRCLE ISO ---)", "(POCKET STEPDOWN CLIMB EQUIDISTANT)", "N40 M03 S3820",
            "G00 Z5.00", "X50.00 Y35.00", "G01 Z-1.00 F917.0", "X60.00 Y35.00", "G03 X60.00 Y35.00 I-10.00 J0.00", "G00 Z5.00")))
        assertEquals(12, bore.lines().count { it.startsWith("G03") })
        // With compensation the circle runs at the hole radius of 15, and G40 is cancelled on the
        // way back to the centre.
        assertTrue(gcode("bore_circle", "compensation" to "machine").contains(lines("G01 G41 X65.00 Y35.00",
            "G03 X65.00 Y35.00 Z-1.00 I-15.00 J0.00", "G01 G40 X50.00 Y35.00")))
        assertTrue(gcode("bore_circle", "compensation" to "machine", "millingDirection" to "conventional")
            .contains(lines("G01 G42 X65.00 Y35.00", "G02 X65.00 Y35.00 Z-1.00 I-15.00 J0.00")))
        // A 30 mm cutter is not smaller than the hole, whose radius the compensated path shows as
        // 15.
        assertEquals("Діаметр отвору має бути більший за діаметр фрези.", error("bore_circle", "toolD" to "30"))
    }

    @Test fun compilerDispatchAndFieldHandling() {
        // An operation that is not built yet, here in_turn, and an empty id both compile to the
        // same in-development message.
        for (op in listOf("in_turn", "")) assertEquals("Операція в розробці.", error(op))
        // facing is a turning operation, so asking for it in milling mode gives that message too.
        assertEquals("Операція в розробці.", compileMicroCam(MicroCamCompileInput(ProcessMode.MILLING, "facing", defaults,
            MaterialKind.STEEL, 0.2, 1.0, BlendMode.NONE, 4)).error)
        // A blank numeric field fails with a message naming that operation's fields.
        assertEquals("Перевірте числові поля проточки.", error("od_turn", "dEnd" to " "))
        assertEquals("Перевірте поля кишені.", error("pocket_rect", "centerX" to "x"))
        // blank select values fall back to the operation's default; a comma is a decimal point
        assertEquals(gcode("ext_boss"), gcode("ext_boss", "compensation" to "", "centerX" to "", "centerY" to ""))
        // 40,5 is read as 40.5.
        assertTrue(gcode("od_turn", "dEnd" to "40,5").contains("X40.50\nG01 Z-30.00 F0.08"))
        // Aluminium raises the facing rough feed to 0.25.
        assertTrue(compile("facing", material = MaterialKind.ALUMINUM).gcode.contains("G01 X-1.60 F0.25"))
    }

    @Test fun formDefaultsAndFeeds() {
        // Only these three turning operations offer blend options.
        assertEquals(listOf("facing", "od_turn", "bore_rough"), TURNING_OPERATIONS.filter { it.chamferOptions }.map { it.id })
        assertEquals(listOf(R.string.microcam_pocket_tip), (TURNING_OPERATIONS + MILLING_OPERATIONS).mapNotNull { it.infoRes })
        val ops = TURNING_OPERATIONS + MILLING_OPERATIONS
        // Operation ids are unique, so the field keys built from them cannot collide.
        assertEquals(ops.size, ops.map { it.id }.toSet().size)
        for (op in ops) for (f in op.fields) {
            // Every select default must be one of its options, and any negative default needs
            // allowNegative.
            if (f.kind == CamFieldKind.SELECT) assertTrue(f.id, f.options.any { it.value == f.defaultValue })
            if (f.defaultValue.startsWith("-")) assertTrue(f.id, f.allowNegative)
        }
        assertEquals(listOf("0.8", "0.2", "0.2", "0.4"), listOf("facing", "od_taper", "groove_external", "face_groove")
            .map { defaults.getValue(fieldKey(it, "edgeRadiusRe")) })
        // Defaults are kept per operation, so the same field name can hold different values.
        assertEquals("0.5" to "1", defaults.getValue("face_groove.chamferSize") to defaults.getValue("od_turn.chamferSize"))
        assertEquals(FacingFeeds(0.2, 0.08), facingFeeds(MaterialKind.STEEL))
        // For steel, grooves feed slower than facing in both rough and finish.
        assertEquals(FacingFeeds(0.08, 0.05), grooveFeeds(MaterialKind.STEEL))
        assertEquals(FacingFeeds(0.1, 0.06), grooveFeeds(MaterialKind.ALUMINUM))
    }

    @Test fun isoWriterKeepsModalWordsAndNumbersUseDots() {
        val w = IsoModalWriter()
        w.g00(x = 1.0, prefix = "(A)")
        w.g00(z = 2.0)
        w.g01(x = 3.0, feed = "0.1", comp = "G41")
        w.g01(y = 4.0, comp = "G41")
        w.g01(y = 5.0, comp = "G40")
        w.g01(y = 6.0, comp = "G40")
        w.move("G02", x = 1.0, y = 1.0, i = -1.0, j = 0.0)
        // Repeated G00 or G01 words and an unchanged G41 are left out, while G40 is written on
        // every move that asks for it, and the prefix comes before the first word.
        assertEquals(lines("(A) G00 X1.00", "Z2.00", "G01 G41 X3.00 F0.1", "Y4.00", "G01 G40 Y5.00", "G01 G40 Y6.00",
            "G02 X1.00 Y1.00 I-1.00 J0.00"), w.toGcode())
        // Feeds keep at least one decimal and at most two: 0.125 becomes 0.12, and the integer 611
        // becomes 611.0.
        assertEquals(listOf("1.0", "0.12", "0.1", "611.0"), listOf(formatIsoFeed(1.0), formatIsoFeed(0.125), formatIsoFeed(0.1), formatIsoFeed(611)))
        Locale.setDefault(Locale.GERMANY)
        // German writes decimals with a comma, yet the coordinate still prints with a dot, two
        // decimals and no grouping.
        assertEquals("X1234.57", "X" + formatIsoCoord(1234.567))
        Locale.setDefault(Locale("uk"))
        // Block comments follow the default locale, so under Ukrainian the roughing header is no
        // longer "(ROUGHING)".
        assertTrue(gcode("facing").contains("(CHORNOVA OBROBKA)"))
    }
}
