/*
 * Turns part and stock sizes into ISO G-code text for face milling, outside rectangles,
 * rectangular pockets, round bosses and bored circles, and returns it through camOk, or camFail
 * with a message on bad input. Each generator checks its inputs, takes spindle speed and feed from
 * a per-material table and works out the path in work coordinates. It writes every line through
 * one IsoModalWriter and then calls toGcode. Depth comes either from Z levels (calcFaceMillZLevels
 * or zLevelsFromZero) or from a helical ramp that lowers Z along each move of a repeated loop. The
 * compensation string decides whether the program offsets the path by the tool radius or emits
 * G41/G42 and G40 so the controller offsets it.
 */
package com.example.uams_portable.domain.microcam

import kotlin.math.PI
import kotlin.math.max
import kotlin.math.round

/**
 * Upper bound on the moves one helical ramp or helix may write. Past it the helper returns null
 * and the caller fails the operation, so a tiny pitch cannot produce an unbounded number of lines.
 */
private const val MAX_HELICAL_SEGMENTS = 4000

/**
 * Extra X run-off in mm beyond the cutter radius, so each face-mill pass starts and ends with the
 * whole cutter clear of the stock.
 */
private const val X_MARGIN_EXTRA = 3.0

/**
 * Face-mill pass lines are shifted this far past the radius line toward each Y edge, so the cutter
 * overhangs both long edges by 2 mm.
 */
private const val Y_EDGE_INSET = 2.0

/**
 * Face milling and the outside rectangle add this to zStart to get the retract height. The pocket,
 * boss and bore use it as-is as their clearance Z above a Z0 top.
 */
private const val Z_SAFE_OFFSET = 5.0

/**
 * Lead distance beyond the blank's Y edges, added to the tool radius, for the helical outside
 * rectangle when the program offsets the path itself.
 */
private const val RECT_LEAD_CLEARANCE_MM = 5.0

/**
 * Lead distance used when compensation is "g41"; the stepdown G41 branch uses it without adding
 * the radius.
 */
private const val G41_LEAD_CLEARANCE_MM = 10.0

/**
 * Gap between the tool edge and the boss at the approach point on the +X side.
 */
private const val BOSS_LEAD_CLEARANCE_MM = 5.0

/**
 * Cutting speed vc and feed per tooth fz for the face mill. Any key other than the two listed gets
 * the default pair.
 */
fun faceMillTable(materialKey: String): Pair<Double, Double> = when (materialKey) {
    "aluminum" -> 350.0 to 0.18
    "cast-iron" -> 120.0 to 0.15
    else -> 160.0 to 0.12
}

fun resolveFaceMillCutting(
    materialKey: String,
    cutterD: Double,
    teeth: Int,
): FaceMillCutting {
    val (vc, fz) = faceMillTable(materialKey)
    // Applies n = vc·1000/(π·D), the usual rpm formula with vc in m/min and D in mm. Example:
    // aluminum, D 50, 5 teeth gives 350000/157.08 ≈ 2228 rpm and a feed of 5·0.18·2228 ≈ 2005
    // mm/min. A zero or negative diameter gives 0 rpm and so 0 feed, which the face-mill generator
    // rejects.
    val spindleRpm = if (cutterD <= 0.0) {
        0
    } else {
        round(vc * 1000.0 / (PI * cutterD)).toInt()
    }
    val feedMmMin = round(teeth * fz * spindleRpm).toInt()
    return FaceMillCutting(vc = vc, fz = fz, spindleRpm = spindleRpm, feedMmMin = feedMmMin)
}

/**
 * Maps the stock rectangle to XY limits for the chosen zero point. "top-left" puts Y from -W to 0,
 * "center" centres both axes, and any other string puts the stock in the first quadrant. Example:
 * L 100, W 60, "center" gives X -50..50 and Y -30..30.
 */
fun stockBounds(length: Double, width: Double, origin: String): StockBounds {
    val L = round3(length)
    val W = round3(width)
    return when (origin) {
        "top-left" -> StockBounds(0.0, L, round3(-W), 0.0)
        "center" -> StockBounds(
            round3(-L / 2.0),
            round3(L / 2.0),
            round3(-W / 2.0),
            round3(W / 2.0),
        )
        else -> StockBounds(0.0, L, 0.0, W)
    }
}

/**
 * Uniform passes from Z_start to Z_final in steps of ap (the last entry = Z_final).
 */
fun calcFaceMillZLevels(
    zStart: Double,
    zFinal: Double,
    apMax: Double,
): List<Double> {
    // A zero or negative step would never reach zFinal, so no levels are produced.
    if (apMax <= 1e-9) return emptyList()
    // When there is no stock to remove, the only level is the final face.
    if (zStart <= zFinal + 1e-9) {
        return listOf(round3(zFinal))
    }
    val levels = mutableListOf<Double>()
    var current = round3(zStart)
    // zStart itself is never a level. Each level is ap below the last, and the final one snaps to
    // zFinal, so it may be thinner. Example: zStart 3, zFinal 0, ap 1.2 gives 1.8, 0.6, 0.
    while (true) {
        current = round3(current - apMax)
        if (current <= zFinal + 1e-9) {
            levels.add(round3(zFinal))
            break
        }
        levels.add(current)
    }
    return levels
}

/**
 * Y coordinates of the zig-zag passes: step = stepover % of the cutter D,
 * passes across the whole width (YMin → YMax), the last one always at the very edge.
 */
fun calcFaceMillYPasses(
    yMin: Double,
    yMax: Double,
    cutterD: Double,
    stepoverPct: Double,
): List<Double> {
    val step = round3(cutterD * (stepoverPct / 100.0))
    val safeRadius = cutterD / 2.0
    // Pass centre lines start one radius in from each edge and then move Y_EDGE_INSET outward, so
    // the first and last passes overhang the stock.
    val yStartPass = round3(yMin + safeRadius - Y_EDGE_INSET)
    val yEnd = round3(yMax - safeRadius + Y_EDGE_INSET)

    // A zero step would loop forever, so only the first pass is returned.
    if (step <= 1e-9) return listOf(yStartPass)

    val passes = mutableListOf(yStartPass)
    var currentY = yStartPass
    // Steps by the stepover until it reaches yEnd, then puts the last pass exactly on yEnd, so the
    // final gap may be narrower. Example: Y 0..60, D 20, 60% gives step 12, start 8 and end 52, so
    // the passes are 8, 20, 32, 44, 52. If the start already lies at or past yEnd, only the start
    // is returned.
    while (currentY < yEnd - 1e-9) {
        currentY = round3(currentY + step)
        if (currentY >= yEnd - 1e-9) {
            // Stops yEnd from appearing twice.
            if (passes.last() != yEnd) passes.add(yEnd)
            break
        }
        passes.add(currentY)
    }
    return passes
}

/**
 * For each Z level, writes a zig-zag along X. It rapids to the left run-off at the first pass Y,
 * rapids down to the level, and then feeds alternately right and left with a feed step in Y
 * between runs. Each level ends with a rapid retract to zStart + 5.
 */
fun generateFaceMillZigzagGcode(
    stockLength: Double,
    stockWidth: Double,
    wcsOrigin: String,
    zStart: Double,
    zFinal: Double,
    apMax: Double,
    cutterD: Double,
    stepoverPct: Double,
    materialKey: String,
    cutterTeeth: Int,
): CamCompileResult {
    if (stockLength <= 0 || stockWidth <= 0) {
        return camFail("Розміри заготовки мають бути більше 0.")
    }
    if (zStart <= zFinal + 1e-9) {
        return camFail("Z_start (припуск) має бути більшим за Z_final.")
    }
    if (cutterD <= 0) return camFail("Діаметр фрези має бути більше 0.")
    if (stepoverPct <= 0 || stepoverPct > 100) {
        return camFail("Перекриття Stepover має бути в діапазоні (0…100].")
    }
    if (apMax <= 0) {
        return camFail("Крок по Z (ap) має бути більше 0.")
    }
    if (cutterTeeth <= 0) {
        return camFail("Кількість зубів фрези z має бути цілим числом > 0.")
    }

    val bounds = stockBounds(stockLength, stockWidth, wcsOrigin)
    val radius = cutterD / 2.0
    val yLevels = calcFaceMillYPasses(bounds.yMin, bounds.yMax, cutterD, stepoverPct)
    // Recomputes the first and last pass lines from calcFaceMillYPasses. They meet or cross when
    // the width is at most D − 4. Example: W 40, D 50 gives start 23 and end 17, which is
    // rejected.
    val testYStart = round3(bounds.yMin + radius - Y_EDGE_INSET)
    val testYEnd = round3(bounds.yMax - radius + Y_EDGE_INSET)
    if (testYStart >= testYEnd - 1e-9) {
        return camFail("Заготовка занадто вузька по Y для заданого діаметра фрези.")
    }

    val cutting = resolveFaceMillCutting(materialKey, cutterD, cutterTeeth)
    if (cutting.spindleRpm <= 0 || cutting.feedMmMin <= 0) {
        return camFail("Не вдалося розрахувати режими S/F.")
    }

    // Runs start and end one radius plus 3 mm outside the stock in X, so the rapid plunge at
    // xStart leaves the cutter edge 3 mm clear of the stock.
    val xMargin = round3(radius + X_MARGIN_EXTRA)
    val xStart = round3(bounds.xMin - xMargin)
    val xEnd = round3(bounds.xMax + xMargin)

    val zLevels = calcFaceMillZLevels(zStart, zFinal, apMax)
    val retractZ = round3(zStart + Z_SAFE_OFFSET)
    val feedStr = formatIsoFeed(cutting.feedMmMin)

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: FACE MILL ZIG-ZAG ISO ---)")
    iso.line(isoFaceMillAlongXComment())
    iso.line("(G54 ${wcsOrigin.uppercase()} L=${formatIsoCoord(stockLength)} W=${formatIsoCoord(stockWidth)})")
    iso.line(
        isoCuttingModeComment(
            vc = cutting.vc,
            fz = cutting.fz,
            teeth = cutterTeeth,
            rpm = cutting.spindleRpm,
            feed = cutting.feedMmMin,
        ),
    )
    // M03 starts the spindle clockwise at the computed speed before any motion.
    iso.line("N40 M03 S${cutting.spindleRpm}")
    iso.blank()

    zLevels.forEachIndexed { ziIndex, z ->
        iso.line(isoZLevelComment(ziIndex + 1, zLevels.size, formatIsoCoord(z)))

        // Reset for each level, so every level's first pass runs toward +X.
        var moveRight = true
        yLevels.forEachIndexed { yi, y ->
            if (yi == 0) {
                // Rapids reach only the first pass of a level; later passes are joined by the Y
                // step at the run-off end.
                iso.g00(x = xStart, y = y, prefix = "(${isoLeadInYPrefix()}${yi + 1})")
                iso.g00(z = z)
            }

            val targetX = if (moveRight) xEnd else xStart
            // A feed value is passed only for the first cutting move of each level; later moves
            // pass null.
            val feed = if (yi == 0) feedStr else null
            iso.g01(x = targetX, feed = feed)
            moveRight = !moveRight

            if (yi < yLevels.lastIndex) {
                // The step to the next pass is a feed move in Y at the run-off X, outside the
                // stock.
                iso.g01(y = yLevels[yi + 1])
            }
        }

        iso.g00(z = retractZ, prefix = isoLeadOutZComment())
        // Blank lines separate levels; none follows the last.
        if (ziIndex < zLevels.lastIndex) {
            iso.blank()
        }
    }

    return camOk(iso.toGcode())
}

/**
 * Speed and feed for contour operations, from a second material table. Every call here uses the
 * default of 4 teeth. Example: default entry with D 10 gives 120000/31.42 ≈ 3820 rpm and a feed of
 * 0.06·4·3820 ≈ 917 mm/min. D ≤ 0 gives 0 and 0.
 */
private fun millingFeed(materialKey: String, toolD: Double, teeth: Int = 4): Pair<Int, Int> {
    val (vc, fz) = when (materialKey) {
        "aluminum" -> 250.0 to 0.10
        "cast-iron" -> 140.0 to 0.08
        "stainless" -> 80.0 to 0.04
        else -> 120.0 to 0.06
    }
    val s = if (toolD <= 0.0) 0 else round(vc * 1000.0 / (PI * toolD)).toInt()
    val f = round(fz * teeth * s).toInt()
    return s to f
}

/**
 * Stepdown depths below Z0, each ap lower than the last, with the last clamped to -depth. Example:
 * depth 5, ap 2 gives -2, -4, -5. A nonpositive depth or ap gives an empty list.
 */
private fun zLevelsFromZero(depth: Double, apMax: Double): List<Double> {
    if (depth <= 0 || apMax <= 0) return emptyList()
    val levels = mutableListOf<Double>()
    var z = 0.0
    while (z > -depth + 1e-9) {
        z = round3(max(-depth, z - apMax))
        levels.add(z)
    }
    return levels
}

/**
 * Builds the operation's mode comment, such as "(TAG HELICAL CLIMB G41)". Any direction other than
 * "conventional" reads CLIMB, and "software" compensation reads EQUIDISTANT. Otherwise the G41/G42
 * word comes from the internal or external helper.
 */
private fun millCompComment(
    tag: String,
    helical: Boolean,
    direction: String,
    compensation: String,
    internal: Boolean,
): String {
    val depth = if (helical) "HELICAL" else "STEPDOWN"
    val mill = if (direction == "conventional") "CONVENTIONAL" else "CLIMB"
    val comp = when {
        compensation == "software" -> "EQUIDISTANT"
        internal -> millInternalComp(direction)
        else -> millExternalComp(direction)
    }
    return "($tag $depth $mill $comp)"
}

/**
 * Writes a helical ramp around a closed loop of segments whose last end point is the loop start.
 * Each move lowers Z by its length times zDropPerMm, so a drop of pitch / loop length lowers one
 * pitch per loop. Returns the number of loops started, or null for an empty loop, a nonpositive
 * drop or too many moves.
 */
private fun appendHelicalContourRamp(
    iso: IsoModalWriter,
    segments: List<HelicalSeg>,
    zStart: Double,
    zFinal: Double,
    zDropPerMm: Double,
): Int? {
    if (segments.isEmpty() || zDropPerMm <= 0.0) return null
    var zCurrent = round3(zStart)
    var turns = 0
    var descentDone = false
    var last = segments.lastIndex
    // Example: a loop of 20, 40, 20, 40 mm (perimeter 120) with pitch 2 from Z 3 to 0 passes
    // 2.667, 2.0, 1.667, 1.0 and 0.667. It clamps to 0 on the second segment of loop two, so 6
    // moves give (6+3)/4 = 2 loops.
    while (!descentDone) {
        for ((index, seg) in segments.withIndex()) {
            zCurrent = round3(zCurrent - seg.length * zDropPerMm)
            if (zCurrent <= zFinal + 1e-9) {
                zCurrent = round3(zFinal)
                descentDone = true
            }
            iso.move(seg.g, seg.x, seg.y, zCurrent, seg.i, seg.j)
            // This counts segments; the cap refers to segments, the returned value to loops.
            turns++
            if (turns > MAX_HELICAL_SEGMENTS) return null
            // last records where the descent stopped, so the flat loop below starts from the
            // following segment.
            if (descentDone) { last = index; break }
        }
    }
    val zBottom = round3(zFinal)
    // One extra flat loop at zFinal, from the segment after the one where the descent ended,
    // removes the ramp left by the descent; it runs on to the last segment, so the path ends
    // where every loop ends. These moves are not counted.
    for (seg in segments.drop(last + 1) + segments) {
        iso.move(seg.g, seg.x, seg.y, zBottom, seg.i, seg.j)
    }
    // Ceiling division of counted moves by the loop size.
    return (turns + segments.size - 1) / segments.size
}

private fun appendCircleHelix(
    iso: IsoModalWriter,
    x: Double,
    y: Double,
    zStart: Double,
    zFinal: Double,
    pitchMm: Double,
    command: String,
    iOffset: Double,
    jOffset: Double,
): Int? {
    if (pitchMm <= 0.0) return null
    var zCurrent = round3(zStart)
    var turns = 0
    while (zCurrent > zFinal + 1e-9) {
        zCurrent = round3(zCurrent - pitchMm)
        if (zCurrent <= zFinal) zCurrent = round3(zFinal)
        iso.move(command, x, y, zCurrent, iOffset, jOffset)
        turns++
        if (turns > MAX_HELICAL_SEGMENTS) return null
    }
    return turns
}

/**
 * Climb keeps the tool left of its path (G41) on a hole or pocket wall as on an outside contour:
 * inside, climb runs anticlockwise about the centre; outside, clockwise.
 */
private fun millInternalComp(direction: String): String =
    if (direction == "climb") "G41" else "G42"

/**
 * Returns the same codes as millInternalComp; the boss uses this one.
 */
private fun millExternalComp(direction: String): String =
    if (direction == "climb") "G41" else "G42"

/**
 * Mills around the outside of a lengthX × widthY rectangle centred on the blank, either by helical
 * ramp or by Z levels from calcFaceMillZLevels. With "g41" the path runs on the part edges and the
 * controller offsets it. Any other value makes the program offset the path by the tool radius.
 */
fun generateExtRectGcode(
    lengthX: Double,
    widthY: Double,
    zStart: Double,
    zFinal: Double,
    toolD: Double,
    compensation: String,
    depthStrategy: String,
    pitch: Double,
    origin: String,
    blankL: Double,
    blankW: Double,
    materialKey: String,
    apMax: Double,
): CamCompileResult {
    if (lengthX <= 0 || widthY <= 0 || toolD <= 0) {
        return camFail("Перевірте розміри деталі та фрези.")
    }
    if (zStart <= zFinal) {
        return camFail("Z припуск має бути більшим за чистову глибину.")
    }
    val (s, f) = millingFeed(materialKey, toolD)
    if (s <= 0 || f <= 0) return camFail("Не вдалося розрахувати режими S/F.")

    // Example: blank 100×60 centred, part 80×40, tool 10 without g41. The part spans X -40..40 and
    // Y -20..20, and the offset path spans X -45..45 and Y -25..25.
    val r = if (compensation == "g41") 0.0 else round3(toolD / 2.0)
    val bounds = stockBounds(blankL, blankW, origin)
    val cx = round3((bounds.xMin + bounds.xMax) / 2.0)
    val cy = round3((bounds.yMin + bounds.yMax) / 2.0)
    val halfX = lengthX / 2.0
    val halfY = widthY / 2.0
    val xMin = round3(cx - halfX)
    val xMax = round3(cx + halfX)
    val yMin = round3(cy - halfY)
    val yMax = round3(cy + halfY)
    val xMinC = round3(xMin - r)
    val xMaxC = round3(xMax + r)
    val yMinC = round3(yMin - r)
    val yMaxC = round3(yMax + r)
    val retractZ = round3(zStart + Z_SAFE_OFFSET)
    val feedStr = formatIsoFeed(f)

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: EXT RECT ISO ---)")
    if (compensation == "g41") {
        iso.line(isoExtRectG41Comment())
    }
    iso.line("N40 M03 S$s")

    val isHelical = depthStrategy == "helical"
    if (isHelical) {
        if (pitch <= 0) return camFail("Крок спіралі (pitch) має бути більше 0.")
        val loopPerimeter = helicalLoopLength(lengthX, widthY, r)
        if (loopPerimeter <= 1e-9) return camFail("Не вдалося побудувати спіральне заглиблення.")
        // With the example above the loop is 160 + 80 + 2π·5 ≈ 271.4 mm, so pitch 1 lowers about
        // 0.00368 mm per mm of travel.
        val zDropPerMm = pitch / loopPerimeter

        // Quarter-circle length at each corner of the offset path; it is zero under G41.
        val turnArc = PI * r / 2.0
        // Lead-in/out points lie outside the blank, not the finished part
        val leadY = round3(
            if (compensation == "g41") {
                bounds.yMin - r - G41_LEAD_CLEARANCE_MM
            } else {
                bounds.yMin - r - RECT_LEAD_CLEARANCE_MM
            },
        )
        val yMaxLead = round3(
            if (compensation == "g41") {
                bounds.yMax + r + G41_LEAD_CLEARANCE_MM
            } else {
                bounds.yMax + r + RECT_LEAD_CLEARANCE_MM
            },
        )
        val segments = if (compensation == "g41") {
            listOf(
                HelicalSeg("G01", xMin, yMax, widthY),
                HelicalSeg("G01", xMax, yMax, lengthX),
                HelicalSeg("G01", xMax, yMin, widthY),
                HelicalSeg("G01", xMin, yMin, lengthX),
            )
        } else {
            listOf(
                HelicalSeg("G01", xMinC, yMax, widthY),
                HelicalSeg("G02", xMin, yMaxC, turnArc, i = r, j = 0.0),
                HelicalSeg("G01", xMax, yMaxC, lengthX),
                HelicalSeg("G02", xMaxC, yMax, turnArc, i = 0.0, j = -r),
                HelicalSeg("G01", xMaxC, yMin, widthY),
                HelicalSeg("G02", xMax, yMinC, turnArc, i = -r, j = 0.0),
                HelicalSeg("G01", xMin, yMinC, lengthX),
                HelicalSeg("G02", xMinC, yMin, turnArc, i = 0.0, j = r),
            )
        }

        iso.line(isoHelicalPitchLoopComment(pitch, loopPerimeter, zDropPerMm))
        val startX = if (compensation == "g41") xMin else xMinC
        // Rapids to the lead point below the blank, down to retract and then zStart. A feed move
        // then reaches the contour start, switching G41 on during that linear move when requested.
        iso.g00(x = startX, y = leadY)
        iso.g00(z = retractZ)
        iso.g00(z = zStart)
        iso.g01(x = startX, y = yMin, z = zStart, feed = feedStr, comp = if (compensation == "g41") "G41" else null)
        val turns = appendHelicalContourRamp(iso, segments, zStart, zFinal, zDropPerMm)
            ?: return camFail("Не вдалося побудувати спіральне заглиблення.")
        if (turns <= 0) return camFail("Не вдалося побудувати спіральне заглиблення.")
        val finishComp = if (compensation == "g41") "G40" else null
        // The exit runs along the same X at zFinal. With "g41" it goes back down to the lead
        // point, away from the part, and G40 cancels compensation on that linear move; otherwise
        // it runs past the blank's upper edge.
        iso.g01(x = startX, y = if (compensation == "g41") leadY else yMaxLead, z = zFinal, comp = finishComp)
        iso.g00(z = retractZ)
        return camOk(iso.toGcode())
    }

    // ap is needed only by the stepdown branches below.
    if (apMax <= 0) return camFail("Крок по Z (ap) має бути більше 0.")
    val zLevels = calcFaceMillZLevels(zStart, zFinal, apMax)

    if (compensation == "g41") {
        // The lead point is 10 mm below the blank on the part's left edge, so each level plunges
        // clear of the part.
        val leadY = round3(bounds.yMin - G41_LEAD_CLEARANCE_MM)
        zLevels.forEachIndexed { ziIndex, z ->
            iso.g00(x = xMin, y = leadY)
            iso.g00(z = retractZ)
            iso.g00(z = z)
            iso.g01(
                x = xMin,
                y = yMin,
                z = z,
                feed = if (ziIndex == 0) feedStr else null,
                comp = "G41",
            )
            // Goes up the left side, along the top, down the right and back along the bottom, the
            // same order as the helical G41 loop.
            iso.g01(x = xMin, y = yMax, z = z)
            iso.g01(x = xMax, y = yMax, z = z)
            iso.g01(x = xMax, y = yMin, z = z)
            iso.g01(x = xMin, y = yMin, z = z)
            // G40 cancels on the way back down to the lead point, away from the part's left wall.
            iso.g01(x = xMin, y = leadY, z = z, comp = "G40")
            iso.g00(z = retractZ)
            iso.blank()
        }
        return camOk(iso.toGcode())
    }

    // Without G41 the path is the part rectangle grown by the tool radius on every side.
    val xRoughHalf = round3(halfX + toolD / 2.0)
    val yRoughHalf = round3(halfY + toolD / 2.0)
    val xMinRough = round3(cx - xRoughHalf)
    val xMaxRough = round3(cx + xRoughHalf)
    val yMinRough = round3(cy - yRoughHalf)
    val yMaxRough = round3(cy + yRoughHalf)

    iso.g00(z = retractZ)
    // Each level plunges by feed at the lower-left offset corner and goes round anticlockwise:
    // along the bottom, up the right, back along the top and down the left.
    for (z in zLevels) {
        iso.g00(x = xMinRough, y = yMinRough)
        iso.g01(z = z, feed = feedStr)
        iso.g01(x = xMaxRough, y = yMinRough)
        iso.g01(y = yMaxRough)
        iso.g01(x = xMinRough)
        iso.g01(y = yMinRough)
        iso.g00(z = retractZ)
        iso.blank()
    }
    return camOk(iso.toGcode())
}

/**
 * Clears a rectangular pocket centred at (centerX, centerY) from Z0 down to -depthZ. It uses a
 * helical ramp on the path rectangle, machine-compensated Z levels on one contour, or Z levels of
 * concentric rectangles.
 */
fun generatePocketRectGcode(
    lengthX: Double,
    widthY: Double,
    depthZ: Double,
    centerX: Double,
    centerY: Double,
    toolD: Double,
    compensation: String,
    direction: String,
    apMax: Double,
    depthStrategy: String,
    pitch: Double,
    materialKey: String,
): CamCompileResult {
    // The tool must be narrower than the pocket in both axes before any offset.
    if (lengthX <= toolD || widthY <= toolD) {
        return camFail("Кишеня занадто мала для діаметра фрези.")
    }
    if (depthZ <= 0 || toolD <= 0) return camFail("Перевірте глибину та діаметр фрези.")

    val (s, f) = millingFeed(materialKey, toolD)
    // "software" insets the path by the tool radius; other values leave it on the walls. Example:
    // 40×30 pocket, tool 10, software gives halfW 15 and halfH 10.
    val rEff = if (compensation == "software") toolD / 2.0 else 0.0
    val halfW = round3(lengthX / 2.0 - rEff)
    val halfH = round3(widthY / 2.0 - rEff)
    if (halfW <= 0 || halfH <= 0) return camFail("Кишеня занадто мала після корекції радіуса.")

    val isConventional = direction == "conventional"
    val zFloor = round3(-depthZ)
    // Clearance is an absolute Z, since the pocket top is Z0.
    val clearZ = Z_SAFE_OFFSET
    val feedStr = formatIsoFeed(f)

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: POCKET RECT ISO ---)")
    iso.line(
        millCompComment(
            tag = isoPocketRectOpTag(),
            helical = depthStrategy == "helical",
            direction = direction,
            compensation = compensation,
            internal = true,
        ),
    )
    iso.line("N40 M03 S$s")

    // G41/G42 is written only for "machine".
    val machineComp = if (compensation == "machine") millInternalComp(direction) else null

    if (depthStrategy == "helical") {
        if (pitch <= 0) return camFail("Крок спіралі (pitch) має бути більше 0.")
        // Loop length is the perimeter of the path rectangle, with no corner arcs. Example: halfW
        // 15, halfH 10 gives 100 mm, so pitch 1 lowers 0.3 mm along a 30 mm side.
        val loopPerimeter = helicalLoopLength(2.0 * halfW, 2.0 * halfH, 0.0)
        if (loopPerimeter <= 1e-9) return camFail("Не вдалося побудувати спіральне заглиблення.")
        val zDropPerMm = pitch / loopPerimeter

        val xMinH = round3(centerX - halfW)
        val xMaxH = round3(centerX + halfW)
        val yMinH = round3(centerY - halfH)
        val yMaxH = round3(centerY + halfH)

        // The loop runs on the path rectangle, 2·halfW × 2·halfH: climb anticlockwise (along the
        // min-Y side first), conventional clockwise.
        val segments = if (isConventional) listOf(
            HelicalSeg("G01", xMinH, yMaxH, 2.0 * halfH),
            HelicalSeg("G01", xMaxH, yMaxH, 2.0 * halfW),
            HelicalSeg("G01", xMaxH, yMinH, 2.0 * halfH),
            HelicalSeg("G01", xMinH, yMinH, 2.0 * halfW),
        ) else listOf(
            HelicalSeg("G01", xMaxH, yMinH, 2.0 * halfW),
            HelicalSeg("G01", xMaxH, yMaxH, 2.0 * halfH),
            HelicalSeg("G01", xMinH, yMaxH, 2.0 * halfW),
            HelicalSeg("G01", xMinH, yMinH, 2.0 * halfH),
        )

        // Rapids over the centre and down to Z0, then feeds to the lower-left corner where every
        // loop starts and ends.
        iso.g00(x = centerX, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        iso.g01(x = xMinH, y = yMinH, feed = feedStr, comp = machineComp)
        val turns = appendHelicalContourRamp(iso, segments, 0.0, zFloor, zDropPerMm)
            ?: return camFail("Не вдалося побудувати спіральне заглиблення.")
        if (turns <= 0) return camFail("Не вдалося побудувати спіральне заглиблення.")
        // The loop count is known only after the ramp, so its comment goes in at position 3, after
        // the three lines written before the moves.
        iso.insert(3, isoHelicalPitchTurnsComment(pitch, turns, zFloor))
        // Compensation is cancelled on the linear move back to the centre.
        if (compensation == "machine") {
            iso.g01(x = centerX, y = centerY, comp = "G40")
        } else {
            iso.g01(x = centerX, y = centerY)
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    // Levels start below Z0; an empty list writes no cuts.
    val zLevels = zLevelsFromZero(depthZ, apMax)
    if (compensation == "machine") {
        val xMinH = round3(centerX - halfW)
        val xMaxH = round3(centerX + halfW)
        val yMinH = round3(centerY - halfH)
        val yMaxH = round3(centerY + halfH)

        iso.g00(x = centerX, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        // Each level feeds straight down at the centre, since the previous level ended there with
        // the G40 move.
        zLevels.forEachIndexed { ziIndex, z ->
            iso.g01(x = centerX, y = centerY, z = z, feed = if (ziIndex == 0) feedStr else null)
            iso.g01(x = xMinH, y = yMinH, comp = machineComp)
            // Climb runs anticlockwise, along the min-Y side first; conventional clockwise.
            if (isConventional) iso.g01(x = xMinH, y = yMaxH, z = z) else iso.g01(x = xMaxH, y = yMinH, z = z)
            iso.g01(x = xMaxH, y = yMaxH, z = z)
            if (isConventional) iso.g01(x = xMaxH, y = yMinH, z = z) else iso.g01(x = xMinH, y = yMaxH, z = z)
            iso.g01(x = xMinH, y = yMinH, z = z)
            iso.g01(x = centerX, y = centerY, comp = "G40")
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    // Reached for "software" and any other non-machine value. Each level plunges by feed at the
    // centre and cuts concentric rectangles from the outer path inward.
    iso.g00(z = clearZ)
    for (z in zLevels) {
        iso.g00(x = centerX, y = centerY)
        iso.g01(z = z, feed = feedStr)

        // Each ring shrinks by 0.6·D per side, and rings stop once either remaining half-size is
        // 0.2 mm or less. Example: halfW 15, halfH 10, tool 10 gives step 6 and rings ±15×±10 and
        // ±9×±4; the next ring would have halfH -2.
        val step = round3(toolD * 0.6)
        var currentW = 0.0
        var currentH = 0.0
        while (halfW - currentW > 0.2 && halfH - currentH > 0.2) {
            val curMinX = round3(centerX - (halfW - currentW))
            val curMaxX = round3(centerX + (halfW - currentW))
            val curMinY = round3(centerY - (halfH - currentH))
            val curMaxY = round3(centerY + (halfH - currentH))

            // A straight feed move from the previous position to this ring's lower-left corner.
            iso.g01(x = curMinX, y = curMinY)
            // Conventional runs along the min-X side first (clockwise) and climb along the min-Y
            // side first (anticlockwise), as the bore's G03 climb circle does.
            if (isConventional) {
                iso.g01(x = curMinX, y = curMaxY)
                iso.g01(x = curMaxX, y = curMaxY)
                iso.g01(x = curMaxX, y = curMinY)
                iso.g01(x = curMinX, y = curMinY)
            } else {
                iso.g01(x = curMaxX, y = curMinY)
                iso.g01(x = curMaxX, y = curMaxY)
                iso.g01(x = curMinX, y = curMaxY)
                iso.g01(x = curMinX, y = curMinY)
            }
            currentW = round3(currentW + step)
            currentH = round3(currentH + step)
        }
        iso.g00(z = clearZ)
        iso.blank()
    }
    return camOk(iso.toGcode())
}

/**
 * Mills around a round boss of diameter cleanD centred at (centerX, centerY) from Z0 to -depthZ,
 * by helix or by Z levels. Each pass is a full circle starting and ending at xStart on +X.
 */
fun generateExtBossGcode(
    cleanD: Double,
    depthZ: Double,
    centerX: Double,
    centerY: Double,
    toolD: Double,
    compensation: String,
    direction: String,
    apMax: Double,
    depthStrategy: String,
    pitch: Double,
    materialKey: String,
): CamCompileResult {
    if (cleanD <= 0 || toolD <= 0 || depthZ <= 0) {
        return camFail("Перевірте діаметр бобишки, фрези та глибину.")
    }
    val (s, f) = millingFeed(materialKey, toolD)
    val rClean = cleanD / 2.0
    // "software" puts the tool centre one radius outside the boss; otherwise the path lies on the
    // boss and the controller offsets it. Example: cleanD 30, tool 10 gives rInner 20 with
    // software and 15 otherwise.
    val rInner = if (compensation == "software") {
        round3(rClean + toolD / 2.0)
    } else {
        round3(rClean)
    }
    // Climb on an outside circle runs clockwise (G02); conventional runs anticlockwise (G03).
    val arcCmd = if (direction == "conventional") "G03" else "G02"
    val zFloor = round3(-depthZ)
    val clearZ = Z_SAFE_OFFSET
    val feedStr = formatIsoFeed(f)
    val xStart = round3(centerX + rInner)
    // The approach point is a tool radius plus 5 mm outside the boss whatever the compensation.
    // With the example above it lies at centerX + 25.
    val xApproach = round3(centerX + round3(rClean + toolD / 2.0 + BOSS_LEAD_CLEARANCE_MM))

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: EXT BOSS ISO ---)")
    iso.line(
        millCompComment(
            tag = isoExtBossOpTag(),
            helical = depthStrategy == "helical",
            direction = direction,
            compensation = compensation,
            internal = false,
        ),
    )
    iso.line("N40 M03 S$s")

    val machineComp = if (compensation == "machine") millExternalComp(direction) else null

    if (depthStrategy == "helical") {
        if (pitch <= 0) return camFail("Крок спіралі (pitch) має бути більше 0.")
        iso.g00(x = xApproach, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        iso.g01(x = xStart, y = centerY, feed = feedStr, comp = machineComp)
        // I = -rInner and J = 0 put the arc centre on the boss centre, since xStart lies rInner to
        // its +X side.
        val turns = appendCircleHelix(iso, xStart, centerY, 0.0, zFloor, pitch, arcCmd, -rInner, 0.0)
            ?: return camFail("Не вдалося побудувати спіральне заглиблення.")
        if (turns <= 0) return camFail("Не вдалося побудувати спіральне заглиблення.")
        iso.insert(3, isoHelicalPitchTurnsComment(pitch, turns, zFloor))
        if (compensation == "machine") {
            iso.g01(x = xApproach, y = centerY, comp = "G40")
        } else {
            iso.g01(x = xApproach, y = centerY)
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    val zLevels = zLevelsFromZero(depthZ, apMax)
    if (compensation == "machine") {
        iso.g00(x = xApproach, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        // Each level feeds down at the approach point and moves in with compensation on. It cuts
        // the circle at that Z and leaves with G40, so the next level starts from the same point.
        zLevels.forEachIndexed { ziIndex, z ->
            iso.g01(x = xApproach, y = centerY, z = z, feed = if (ziIndex == 0) feedStr else null)
            iso.g01(x = xStart, y = centerY, comp = machineComp)
            iso.move(arcCmd, xStart, centerY, z, -rInner, 0.0)
            iso.g01(x = xApproach, y = centerY, comp = "G40")
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    iso.g00(z = clearZ)
    for (z in zLevels) {
        // Each level rapids to xStart at clearance, plunges there by feed and cuts the circle with
        // Z unchanged.
        iso.g00(x = xStart, y = centerY)
        iso.g01(z = z, feed = feedStr)
        iso.move(arcCmd, xStart, centerY, null, -rInner, 0.0)
        iso.g00(z = clearZ)
        iso.blank()
    }
    return camOk(iso.toGcode())
}

/**
 * Mills a round hole of diameter cleanD at (centerX, centerY) from Z0 to -depthZ, by helix or by Z
 * levels. It reaches the wall by feeding from the centre out to xStart on +X and cuts full
 * circles.
 */
fun generateBoreCircleGcode(
    cleanD: Double,
    depthZ: Double,
    centerX: Double,
    centerY: Double,
    toolD: Double,
    compensation: String,
    direction: String,
    apMax: Double,
    depthStrategy: String,
    pitch: Double,
    materialKey: String,
): CamCompileResult {
    if (cleanD <= toolD) return camFail("Діаметр отвору має бути більший за діаметр фрези.")
    if (depthZ <= 0) return camFail("Глибина має бути більше 0.")
    val (s, f) = millingFeed(materialKey, toolD)

    // Example: cleanD 30, tool 10 gives a 10 mm path radius with software and 15 otherwise.
    val rContour = if (compensation == "software") {
        round3(cleanD / 2.0 - toolD / 2.0)
    } else {
        round3(cleanD / 2.0)
    }
    if (rContour <= 0) return camFail("Радіус траєкторії занадто малий.")

    // Inside a hole climb runs anticlockwise (G03) and conventional clockwise (G02), the opposite
    // of the boss.
    val arcCmd = if (direction == "conventional") "G02" else "G03"
    val zFloor = round3(-depthZ)
    val clearZ = Z_SAFE_OFFSET
    val feedStr = formatIsoFeed(f)
    val xStart = round3(centerX + rContour)

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: BORE CIRCLE ISO ---)")
    iso.line(
        millCompComment(
            tag = isoBoreCircleOpTag(),
            helical = depthStrategy == "helical",
            direction = direction,
            compensation = compensation,
            internal = true,
        ),
    )
    iso.line("N40 M03 S$s")

    val machineComp = if (compensation == "machine") millInternalComp(direction) else null

    if (depthStrategy == "helical") {
        if (pitch <= 0) return camFail("Крок спіралі (pitch) має бути більше 0.")
        // The helical entry starts over the centre, drops to Z0 and feeds out to the wall, turning
        // compensation on during that radial move.
        iso.g00(x = centerX, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        iso.g01(x = xStart, y = centerY, feed = feedStr, comp = machineComp)
        val turns = appendCircleHelix(iso, xStart, centerY, 0.0, zFloor, pitch, arcCmd, -rContour, 0.0)
            ?: return camFail("Не вдалося побудувати спіральне заглиблення.")
        if (turns <= 0) return camFail("Не вдалося побудувати спіральне заглиблення.")
        iso.insert(3, isoHelicalPitchTurnsComment(pitch, turns, zFloor))
        if (compensation == "machine") {
            iso.g01(x = centerX, y = centerY, comp = "G40")
        } else {
            iso.g01(x = centerX, y = centerY)
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    val zLevels = zLevelsFromZero(depthZ, apMax)
    if (compensation == "machine") {
        iso.g00(x = centerX, y = centerY)
        iso.g00(z = clearZ)
        iso.g00(z = 0.0)
        // Every level plunges at the centre, feeds out to the wall, cuts one circle and returns to
        // the centre with G40.
        zLevels.forEachIndexed { ziIndex, z ->
            iso.g01(x = centerX, y = centerY, z = z, feed = if (ziIndex == 0) feedStr else null)
            iso.g01(x = xStart, y = centerY, comp = machineComp)
            iso.move(arcCmd, xStart, centerY, z, -rContour, 0.0)
            iso.g01(x = centerX, y = centerY, comp = "G40")
        }
        iso.g00(z = clearZ)
        return camOk(iso.toGcode())
    }

    iso.g00(z = clearZ)
    for (z in zLevels) {
        // Each level plunges by feed at the centre, then feeds radially out to xStart before the
        // circle.
        iso.g00(x = centerX, y = centerY)
        iso.g01(z = z, feed = feedStr)
        iso.g01(x = xStart, y = centerY)
        iso.move(arcCmd, xStart, centerY, null, -rContour, 0.0)
        iso.g00(z = clearZ)
        iso.blank()
    }
    return camOk(iso.toGcode())
}

/**
 * Perimeter of a lengthX × widthY rectangle grown by r with rounded corners: 2L + 2W + 2πr, since
 * the four quarter arcs make one full circle. With r = 0 it is the plain rectangle perimeter.
 */
private fun helicalLoopLength(lengthX: Double, widthY: Double, r: Double): Double {
    val turnArc = PI * r / 2.0
    return 2.0 * lengthX + 2.0 * widthY + 4.0 * turnArc
}
