package com.example.uams_portable.domain.millchamfer

import com.example.uams_portable.domain.microcam.IsoModalWriter
import com.example.uams_portable.domain.microcam.formatIsoFeed
import com.example.uams_portable.domain.microcam.round3
import java.util.Locale
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

/**
 * Chamfer calculation for a chamfer mill and G-code generation with lead-in
 * and lead-out in the plane.
 */

/** Typical chamfer mill diameter, mm. */
const val DEFAULT_MILL_DIAMETER_MM = 12.0

private const val DEFAULT_FEED_MM_MIN = 200.0
private const val Z_SAFE_OFFSET = 5.0
private const val LEAD_CLEARANCE_MM = 3.0

/**
 * Returns the pair (cutter centre offset = Dc/2, depth in Z)
 * or null if the input is invalid.
 */
fun millChamferGeometry(
    cuttingDiameter: Double,
    chamferC: Double,
    angle: MillChamferAngle,
    toolDiameter: Double,
): Pair<Double, Double>? {
    if (toolDiameter <= 0.0) return null
    // The 1e-9 tolerance lets Dc equal to the tool diameter pass despite floating-point noise.
    if (cuttingDiameter <= 0.0 || cuttingDiameter > toolDiameter + 1e-9) return null
    if (chamferC <= 0.0) return null
    val tg = tan(angle.chamferDeg * PI / 180.0)
    if (tg <= 0.0) return null
    val half = cuttingDiameter / 2.0
    // Depth where the cone is wide enough for Dc plus C, e.g. C=1, Dc=6, 45° gives (1+3)/1 = 4 mm.
    val zDepth = (chamferC + half) / tg
    if (!zDepth.isFinite() || zDepth <= 0.0) return null
    return round3(half) to round3(zDepth)
}

/**
 * Calculates a chamfer for a chamfer mill and generates its G-code.
 *
 * @param contour contour type [MillChamferContour]
 * @param toolDiameter chamfer mill diameter, mm
 * @param cuttingDiameter Dc — diameter at which the chamfer is cut, mm
 * @param chamferC C — chamfer size, mm
 * @param angle chamfer angle
 * @param z0 Z of the stock surface, mm
 * @param direction direction of travel around the contour
 * @param length L — length (rectangle only), mm
 * @param width W — width (rectangle only), mm
 * @param diameter diameter (circle only), mm
 * @param centerX circle centre in X, mm
 * @param centerY circle centre in Y, mm
 * @param feedMmMin feed, mm/min
 */
fun computeMillChamfer(
    contour: MillChamferContour,
    toolDiameter: Double,
    cuttingDiameter: Double,
    chamferC: Double,
    angle: MillChamferAngle,
    z0: Double,
    direction: MillChamferDirection,
    length: Double = 0.0,
    width: Double = 0.0,
    diameter: Double = 0.0,
    centerX: Double = 0.0,
    centerY: Double = 0.0,
    feedMmMin: Double = DEFAULT_FEED_MM_MIN,
): MillChamferOutcome {
    // A zero or negative feed falls back to 200 mm/min instead of failing.
    val feedMmMin = if (feedMmMin > 0.0) feedMmMin else DEFAULT_FEED_MM_MIN
    // These repeat the checks in millChamferGeometry so each case gets its own message; a later
    // null then points to C, Dc or the angle.
    if (toolDiameter <= 0.0) {
        return MillChamferOutcome(ok = false,
            error = "Діаметр фасочної фрези має бути більше 0.")
    }
    if (cuttingDiameter <= 0.0) {
        return MillChamferOutcome(ok = false,
            error = "Діаметр нарізання фаски має бути більше 0.")
    }
    if (cuttingDiameter > toolDiameter + 1e-9) {
        return MillChamferOutcome(ok = false,
            error = "Діаметр нарізання не може перевищувати діаметр фрези.")
    }
    if (chamferC <= 0.0) {
        return MillChamferOutcome(ok = false,
            error = "Розмір фаски C має бути більше 0.")
    }
    val g = millChamferGeometry(cuttingDiameter, chamferC, angle, toolDiameter)
        ?: return MillChamferOutcome(ok = false,
            error = "Перевірте C, діаметр нарізання та кут фаски.")
    val (offset, zDepth) = g
    // The cut runs zDepth below the surface; rapids stay 5 mm above it.
    val zCut = round3(z0 - zDepth)
    val zSafe = round3(z0 + Z_SAFE_OFFSET)
    val fStr = formatIsoFeed(feedMmMin)
    val isClimb = direction == MillChamferDirection.CLIMB
    val toolAnnotation = "(MILL D${fmtCoord(toolDiameter)} " +
        "TOOL${angle.toolIncludedDeg} CUTD${fmtCoord(cuttingDiameter)} " +
        "A${angle.chamferDeg})"

    return when (contour) {
        MillChamferContour.RECT_EXT, MillChamferContour.RECT_INT -> {
            if (length <= 0.0 || width <= 0.0) {
                return MillChamferOutcome(ok = false,
                    error = "Довжина L і ширина W мають бути більше 0.")
            }
            val isInt = contour == MillChamferContour.RECT_INT
            if (isInt) {
                // The inset rectangle must keep positive size, so both L and W must exceed Dc (2 ×
                // offset).
                val minSize = offset * 2.0
                if (length <= minSize || width <= minSize) {
                    return MillChamferOutcome(ok = false,
                        error = "Кишеня занадто мала для діаметра нарізання " +
                            "(потрібно min(L,W) > Dc).")
                }
            }
            successResult(contour, toolDiameter, cuttingDiameter, chamferC, angle,
                offset, z0, zCut, zSafe, zDepth, null,
                buildRectGcode(length, width, offset, zCut, zSafe,
                    fStr, isClimb, isInt, toolAnnotation))
        }
        MillChamferContour.CIRCLE_EXT, MillChamferContour.CIRCLE_INT -> {
            if (diameter <= 0.0) {
                return MillChamferOutcome(ok = false, error = "Діаметр має бути більше 0.")
            }
            val isInt = contour == MillChamferContour.CIRCLE_INT
            // Pocket radius shrinks and boss radius grows by Dc/2, e.g. Ø20, Dc=6 gives 7 or 13.
            val pathRaw = if (isInt) diameter / 2.0 - offset else diameter / 2.0 + offset
            val pathR = round3(pathRaw)
            // Checked after rounding so a radius that rounds to zero is rejected.
            if (pathR <= 0.0) {
                return MillChamferOutcome(ok = false,
                    error = "Діаметр занадто малий для діаметра нарізання (потрібно Ø > Dc).")
            }
            val gcode = buildCircleGcode(centerX, centerY, pathR,
                zCut, zSafe, fStr, isClimb, isInt, toolAnnotation)
            successResult(contour, toolDiameter, cuttingDiameter, chamferC, angle,
                offset, z0, zCut, zSafe, zDepth, pathR, gcode)
        }
    }
}

/**
 * Tool diameter, Dc and z0 are rounded to 0.001; C is stored as given.
 */
private fun successResult(
    contour: MillChamferContour,
    toolDiameter: Double,
    cuttingDiameter: Double,
    chamferC: Double,
    angle: MillChamferAngle,
    offset: Double,
    z0: Double,
    zCut: Double,
    zSafe: Double,
    zDepth: Double,
    pathRadius: Double?,
    gcode: String,
) = MillChamferOutcome(ok = true, result = MillChamferResult(
    contour,
    round3(toolDiameter),
    round3(cuttingDiameter),
    chamferC,
    angle,
    offset,
    round3(z0),
    zCut,
    zSafe,
    zDepth,
    pathRadius,
    gcode))

/** 0.000 format for a G-code word. */
private fun fmtCoord(v: Double): String =
    String.format(Locale.US, "%.3f", round3(v))

/**
 * G-code around a rectangular contour (outside or pocket)
 * with lead-in and lead-out in the plane.
 */
private fun buildRectGcode(
    lengthMm: Double, widthMm: Double, offsetMm: Double,
    zCut: Double, zSafe: Double, fStr: String,
    isClimb: Boolean, isInt: Boolean, toolAnnotation: String,
): String {
    // Origin is the top-left corner: X runs 0..L, Y runs 0..-W.
    val xL: Double; val xR: Double; val yT: Double; val yB: Double
    if (isInt) {
        xL = round3(offsetMm); xR = round3(lengthMm - offsetMm)
        yT = round3(-offsetMm); yB = round3(-widthMm + offsetMm)
    } else {
        xL = round3(-offsetMm); xR = round3(lengthMm + offsetMm)
        yT = round3(offsetMm); yB = round3(-widthMm - offsetMm)
    }
    val lead = if (isInt) {
        // In a pocket the lead must stay inside half the inset span less 0.1, e.g. inset 4×2 gives
        // 0.9; it is clamped to 0 if negative.
        min(LEAD_CLEARANCE_MM,
            min((xR - xL) / 2.0 - 0.1, (yT - yB) / 2.0 - 0.1)).let { if (it <= 0.0) 0.0 else it }
    } else LEAD_CLEARANCE_MM
    // The start point sits diagonally off the top-left corner: inside a pocket, outside a boss.
    val xStart = round3(if (isInt) xL + lead else xL - lead)
    val yStart = round3(if (isInt) yT - lead else yT + lead)

    val w = IsoModalWriter()
    w.line("(--- MILL CHAMFER: RECT ${if (isInt) "INT" else "EXT"} ---)")
    w.line(toolAnnotation)
    w.blank()
    // Retract before the rapid XY move, then plunge at feed away from the contour.
    w.g00(z = zSafe)
    w.g00(x = xStart, y = yStart)
    w.g01(z = zCut, feed = fStr)
    w.g01(x = xL, y = yT)
    // The direction of travel depends on climb or conventional milling and on whether it is a pocket
    if (if (isInt) !isClimb else isClimb) {
        w.g01(x = xR, y = yT); w.g01(x = xR, y = yB)
        w.g01(x = xL, y = yB); w.g01(x = xL, y = yT)
    } else {
        w.g01(x = xL, y = yB); w.g01(x = xR, y = yB)
        w.g01(x = xR, y = yT); w.g01(x = xL, y = yT)
    }
    // Return to the start point in plane before lifting so the tool leaves the wall.
    w.g01(x = xStart, y = yStart)
    w.g00(z = zSafe)
    return w.toGcode()
}

/**
 * G-code around a circle (outside or hole) with a G02/G03 arc
 * with lead-in and lead-out along X.
 */
private fun buildCircleGcode(
    centerX: Double, centerY: Double, pathR: Double,
    zCut: Double, zSafe: Double, fStr: String,
    isClimb: Boolean, isInt: Boolean, toolAnnotation: String,
): String {
    val xPt = round3(centerX + pathR)
    val yPt = round3(centerY)
    // For a hole the lead never passes the centre; it stays at least 0.1 short and never goes
    // negative.
    val lead = if (!isInt) LEAD_CLEARANCE_MM
               else max(0.0, min(LEAD_CLEARANCE_MM, pathR - 0.1))
    val xStart = round3(centerX + round3(if (isInt) pathR - lead else pathR + lead))
    // G03 for hole climb or boss conventional, G02 otherwise, matching the rectangle's direction
    // rule.
    val arcG = if ((isInt && isClimb) || (!isInt && !isClimb)) "G03" else "G02"

    val w = IsoModalWriter()
    w.line("(--- MILL CHAMFER: CIRCLE ${if (isInt) "INT" else "EXT"} ---)")
    w.line(toolAnnotation)
    w.blank()
    w.g00(z = zSafe)
    w.g00(x = xStart, y = yPt)
    w.g01(z = zCut, feed = fStr)
    w.g01(x = xPt, y = yPt)
    w.move(arcG, x = xPt, y = yPt, i = round3(-pathR), j = 0.0)
    w.g01(x = xStart, y = yPt)
    w.g00(z = zSafe)
    return w.toGcode()
}
