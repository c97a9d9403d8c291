/*
 * Turns lathe job parameters into ISO G-code text for facing, OD turning, boring, OD and bore
 * tapers, radial grooves and face grooves. Each public generator checks its inputs and returns
 * camFail with a Ukrainian message at the first problem. Otherwise it plans pass positions with
 * the calc helpers and writes roughing, any semi-finish, finishing and any exit blend through a
 * single IsoModalWriter, then returns camOk with iso.toGcode(). X values are diameters, and Z0 is
 * the right face with cuts at negative Z. Many calls give only one axis and rely on the other
 * staying where the previous move left it.
 */
package com.example.uams_portable.domain.microcam

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.tan

/**
 * Chamfer angle in degrees, passed to calcExitChamferTrajectory for every CHAMFER blend.
 */
private const val DEFAULT_CHAMFER_ANGLE_DEG = 45.0
/**
 * Z plane in front of the face (Z0) where rapids approach and where roughing passes return.
 */
private const val Z_APPROACH = 2.0
/**
 * Diameter clearance for retracts. It is added for OD and facing moves and subtracted for bore
 * moves, so the tool always backs away from the wall it just cut.
 */
private const val X_RETRACT_OFFSET = 2.0
/**
 * Extra stock left by bore-taper staircase roughing on top of the finishing allowance. The 0.3 mm
 * quoted in the feasibility error message must match this value.
 */
private const val STAIRCASE_STOCK_BUFFER_MM = 0.3


/**
 * Lists the Z levels for facing roughing, starting at zStart and stepping down by at most apMax
 * until zEnd + allowance. Example: zStart 5, zEnd 0, allowance 0.2, apMax 2 gives [5, 3, 1, 0.2],
 * with the last step shortened to 0.8. It returns an empty list when there is nothing to remove.
 */
fun calcRoughPassDepths(zStart: Double, zEnd: Double, allowance: Double, apMax: Double): List<Double> {
    val target = zEnd + allowance
    // The 1e-9 tolerance stops a start level that equals the target, up to float noise, from
    // producing a one-element plan.
    if (zStart <= target + 1e-9) return emptyList()
    // Z levels from the stock face down to the finishing allowance, at most apMax apart
    val passes = mutableListOf(round3(zStart))
    var z = zStart
    while (z > target + 1e-9) {
        val remaining = round3(z - target)
        val actualOffset = minOf(apMax, remaining)
        // Guards against a zero step, which would otherwise loop forever when round3 collapses a
        // tiny remainder.
        if (actualOffset <= 1e-9) break
        z = round3(z - actualOffset)
        passes += z
    }
    return passes
}

/**
 * Same scheme as calcRoughPassDepths, but on diameters, so each step removes up to 2 * apMax.
 * Example: dStart 40, dEnd 30, allowance 0.5, apMax 2 gives [40, 36, 32, 30.5].
 */
fun calcRoughPassDiameters(dStart: Double, dEnd: Double, allowance: Double, apMax: Double): List<Double> {
    val target = dEnd + allowance
    if (dStart <= target + 1e-9) return emptyList()
    // diameters shrink by at most 2 * apMax per pass (ap is radial)
    val passes = mutableListOf(round3(dStart))
    var d = dStart
    while (d > target + 1e-9) {
        val remaining = round3(d - target)
        val actualOffset = minOf(2 * apMax, remaining)
        if (actualOffset <= 1e-9) break
        d = round3(d - actualOffset)
        passes += d
    }
    return passes
}

/**
 * Bore roughing diameters that either grow toward dEnd - allowance or shrink toward dEnd +
 * allowance, depending on direction, in steps of up to 2 * apMax. Example: dStart 20, dEnd 30,
 * allowance 0.4, apMax 1.5 gives [20, 23, 26, 29, 29.6]. It never returns an empty list; if dStart
 * already reaches the target, the result is just [dStart].
 */
fun calcBorePassDiameters(dStart: Double, dEnd: Double, allowance: Double, apMax: Double): List<Double> {
    val growing = dEnd > dStart
    // The allowance is always left on the side of the target that the tool has not yet reached.
    val target = if (growing) dEnd - allowance else dEnd + allowance
    val passes = mutableListOf(round3(dStart))
    var d = dStart
    while ((if (growing) target - d else d - target) > 1e-9) {
        val step = minOf(2 * apMax, if (growing) target - d else d - target)
        if (step <= 1e-9) break
        d = round3(d + if (growing) step else -step)
        passes += d
    }
    return passes
}

// --- modal exit blends (shared 45° template) ---

private fun offsetBlendZ(z: Double, zFace: Double): Double = round3(z + zFace)

/**
 * Writes a chamfer or radius exit move at a given diameter, with every trajectory Z shifted by
 * zFace. It returns null after writing moves or for NONE, and returns an error message when the
 * trajectory helper rejects the parameters. Callers must turn a non-null result into camFail.
 */
private fun appendBlend45(
    iso: IsoModalWriter,
    blend: BlendMode,
    diameter: Double,
    zFace: Double,
    re: Double,
    chamferC: Double,
    blendRadius: Double,
    fFinish: Double,
    internal: Boolean,
): String? {
    if (blend == BlendMode.NONE) return null
    val f = formatIsoFeed(fFinish)
    // The internal flag picks the trajectory direction, so the bore generator asks for INTERNAL
    // and the others ask for EXTERNAL.
    val dir = if (internal) ContourDirection.INTERNAL else ContourDirection.EXTERNAL

    when (blend) {
        BlendMode.CHAMFER -> {
            // A null trajectory returns before any move is written, so a failed blend adds no
            // partial lines.
            val traject = calcExitChamferTrajectory(
                re,
                diameter,
                chamferC,
                DEFAULT_CHAMFER_ANGLE_DEG,
                dir,
            ) ?: return "Невірні параметри фаски або радіуса RE."

            // Sequence: rapid approach, feed to chamfer start, feed along the chamfer, feed along
            // Z onto the cylinder, then rapid X retract.
            iso.g00(x = traject.xApproach, z = offsetBlendZ(traject.zApproach, zFace))
            iso.g01(x = traject.xStart, z = offsetBlendZ(traject.zStart, zFace), feed = f)
            iso.g01(x = traject.xFinish, z = offsetBlendZ(traject.zFinish, zFace), feed = f)
            iso.g01(z = offsetBlendZ(traject.zCylinder, zFace))
            iso.g00(x = traject.xRetract)
        }
        BlendMode.RADIUS -> {
            val traject = calcExitRadiusTrajectory(
                re,
                diameter,
                blendRadius,
                dir,
            )
            // All three values must be present, because the arc move needs both its G-code word
            // and its radius.
            val arcCommand = traject?.arcCommand
            val arcRadius = traject?.arcRadius
            if (traject == null || arcCommand == null || arcRadius == null) {
                return "Невірні параметри радіуса притуплення або RE."
            }

            iso.g00(x = traject.xApproach, z = offsetBlendZ(traject.zApproach, zFace))
            iso.g01(x = traject.xStart, z = offsetBlendZ(traject.zStart, zFace), feed = f)
            iso.move(
                arcCommand,
                x = traject.xFinish,
                z = offsetBlendZ(traject.zFinish, zFace),
                r = arcRadius,
                feed = f,
            )
            // After the arc, the tool feeds a further RADIUS_BLEND_Z_PASS_MM along negative Z
            // before the X retract.
            iso.g01(z = offsetBlendZ(traject.zFinish - RADIUS_BLEND_Z_PASS_MM, zFace))
            iso.g00(x = traject.xRetract)
        }
        BlendMode.NONE -> return null
    }
    return null
}

// --- ISO generators ---

fun generateFacingGcode(
    zStart: Double, zEnd: Double, xStart: Double, re: Double,
    allowance: Double, apMax: Double, fRough: Double, fFinish: Double,
    blend: BlendMode, chamferC: Double, blendRadius: Double,
): CamCompileResult {
    if (apMax <= 0.0) return camFail("Макс. глибина різання ap має бути більше 0.")
    if (xStart <= 0.0) return camFail("Діаметр заготовки X має бути більше 0.")
    if (re < 0.0) return camFail("Радіус кромки різця RE не може бути від'ємним.")
    if (zStart <= zEnd + allowance) {
        return camFail("Z початкове має бути більше за Z кінцеве + чистовий припуск.")
    }

    val roughZs = calcRoughPassDepths(zStart, zEnd, allowance, apMax)
    // Example: xStart 50 gives xClear 52.
    val xClear = round3(xStart + X_RETRACT_OFFSET)
    // A negative diameter of twice the nose radius, so the radial feed ends past the centreline.
    // Example: re 0.8 gives X-1.6.
    val xCut = round3(-2.0 * re)
    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: FACING ISO CODE ---)")
    iso.blank()
    iso.line(isoRoughingComment())

    if (roughZs.isEmpty()) {
        iso.g00(x = xClear, z = zStart)
    } else {
        // Only the first pass sets X. Each later pass starts from xClear, left there by the
        // previous retract, so it needs only the new Z.
        roughZs.forEachIndexed { idx, cur_z ->
            if (idx == 0) iso.g00(x = xClear, z = cur_z) else iso.g00(z = cur_z)
            iso.g01(x = xCut, feed = formatIsoFeed(fRough))
            // Backs off 1 mm in Z before the rapid X return, so the tool does not drag across the
            // faced surface.
            iso.g00(z = cur_z + 1.0)
            iso.g00(x = xClear)
            if (idx < roughZs.lastIndex) iso.blank()
        }
    }

    iso.blank()
    iso.line(isoFinishComment())
    // Z used to clear after the finishing sweep: the larger of zStart + 1 and -zEnd.
    val xRetractZ = round3(maxOf(zStart + 1.0, -zEnd))
    // facing finish radial sweep
    iso.g00(z = zEnd)
    iso.g01(x = xCut, feed = formatIsoFeed(fFinish))
    iso.g00(z = xRetractZ)
    iso.g00(x = xClear)

    if (blend != BlendMode.NONE) {
        iso.blank()
        iso.line(if (blend == BlendMode.CHAMFER) isoChamferComment() else isoRadiusBlendComment())
        // The facing blend is placed at the stock diameter xStart, with Z offset by the finished
        // face zEnd.
        appendBlend45(iso, blend, xStart, zEnd, re, chamferC, blendRadius, fFinish, internal = false)?.let {
            return camFail(it)
        }
    }

    return camOk(iso.toGcode())
}

fun generateOdTurnGcode(
    dStart: Double, dEnd: Double, zLength: Double, re: Double,
    allowance: Double, apMax: Double, fRough: Double, fFinish: Double,
    blend: BlendMode, chamferC: Double, blendRadius: Double,
): CamCompileResult {
    // The checks run in order. The last one makes sure there is at least some material beyond the
    // finishing allowance.
    if (apMax <= 0.0) return camFail("Макс. глибина різання ap має бути більше 0.")
    if (dStart <= 0.0 || dEnd <= 0.0) return camFail("Діаметри мають бути більше 0.")
    if (zLength <= 0.0) return camFail("Довжина проточки Z має бути більше 0.")
    if (dStart <= dEnd + allowance) {
        return camFail("Діаметр початковий має бути більше за кінцевий + чистовий припуск.")
    }

    val roughDiameters = calcRoughPassDiameters(dStart, dEnd, allowance, apMax)
    val zCutTarget = round3(-zLength)
    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: OD TURN ISO CODE ---)")
    iso.blank()
    iso.line(isoRoughingComment())

    if (roughDiameters.isEmpty()) {
        iso.g00(x = dStart, z = Z_APPROACH)
    } else {
        // Each pass does a rapid to its diameter, a feed along Z to -zLength, a rapid out by
        // X_RETRACT_OFFSET, and a return to Z_APPROACH. Example: diameters [40, 36, 32, 30.5] give
        // four such cycles.
        roughDiameters.forEachIndexed { idx, cur_d ->
            if (idx == 0) iso.g00(x = cur_d, z = Z_APPROACH) else iso.g00(x = cur_d)
            iso.g01(z = zCutTarget, feed = formatIsoFeed(fRough))
            iso.g00(x = round3(cur_d + X_RETRACT_OFFSET))
            iso.g00(z = Z_APPROACH)
            if (idx < roughDiameters.lastIndex) iso.blank()
        }
    }

    iso.blank()
    iso.line(isoFinishComment())
    // The finish pass follows the same pattern at the exact dEnd, coming from the Z_APPROACH plane
    // that the roughing left.
    iso.g00(x = dEnd)
    iso.g01(z = zCutTarget, feed = formatIsoFeed(fFinish))
    iso.g00(x = round3(dEnd + X_RETRACT_OFFSET))
    iso.g00(z = Z_APPROACH)

    if (blend != BlendMode.NONE) {
        iso.blank()
        iso.line(if (blend == BlendMode.CHAMFER) isoChamferComment() else isoRadiusBlendComment())
        // OD blends use the finished diameter at face Z 0.
        appendBlend45(iso, blend, dEnd, 0.0, re, chamferC, blendRadius, fFinish, internal = false)?.let {
            return camFail(it)
        }
    }

    return camOk(iso.toGcode())
}

fun generateBoreRoughGcode(
    dStart: Double, dEnd: Double, zLength: Double, re: Double,
    allowance: Double, apMax: Double, fRough: Double, fFinish: Double,
    blend: BlendMode, chamferC: Double, blendRadius: Double,
): CamCompileResult {
    if (apMax <= 0.0) return camFail("Макс. глибина різання ap має бути більше 0.")
    if (dStart <= 0.0 || dEnd <= 0.0) return camFail("Діаметри мають бути більше 0.")
    if (zLength <= 0.0) return camFail("Довжина розточки Z має бути більше 0.")
    // Equal diameters are rejected because they leave no direction for calcBorePassDiameters to
    // work in.
    if (kotlin.math.abs(dStart - dEnd) <= 1e-9) {
        return camFail("Початковий і кінцевий діаметр розточки мають відрізнятися.")
    }

    // Boring may enlarge or reduce the diameter. Each direction checks that the start lies
    // strictly outside the allowance band around dEnd.
    val expanding = dEnd > dStart
    if (expanding && dStart >= dEnd - allowance) {
        return camFail("Діаметр початковий має бути менший за кінцевий − чистовий припуск.")
    }
    if (!expanding && dStart <= dEnd + allowance) {
        return camFail("Діаметр початковий має бути більший за кінцевий + чистовий припуск.")
    }

    val roughDiameters = calcBorePassDiameters(dStart, dEnd, allowance, apMax)
    val zCutTarget = round3(-zLength)
    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: BORE ROUGH ISO CODE ---)")
    iso.blank()
    iso.line(isoRoughingComment())

    if (roughDiameters.isEmpty()) {
        iso.g00(x = dStart, z = Z_APPROACH)
    } else {
        roughDiameters.forEachIndexed { idx, cur_d ->
            if (idx == 0) iso.g00(x = cur_d, z = Z_APPROACH) else iso.g00(x = cur_d)
            iso.g01(z = zCutTarget, feed = formatIsoFeed(fRough))
            // Retracts toward a smaller diameter, away from the bore wall, rather than outward as
            // in OD turning.
            iso.g00(x = round3(cur_d - X_RETRACT_OFFSET))
            iso.g00(z = Z_APPROACH)
            if (idx < roughDiameters.lastIndex) iso.blank()
        }
    }

    iso.blank()
    iso.line(isoFinishComment())
    iso.g00(x = dEnd)
    iso.g01(z = zCutTarget, feed = formatIsoFeed(fFinish))
    iso.g00(x = round3(dEnd - X_RETRACT_OFFSET))
    iso.g00(z = Z_APPROACH)

    if (blend != BlendMode.NONE) {
        iso.blank()
        iso.line(if (blend == BlendMode.CHAMFER) isoChamferComment() else isoRadiusBlendComment())
        // internal = true makes the blend trajectory follow the bore side.
        appendBlend45(iso, blend, dEnd, 0.0, re, chamferC, blendRadius, fFinish, internal = true)?.let {
            return camFail(it)
        }
    }

    return camOk(iso.toGcode())
}

// --- OD taper / bore taper ---

fun generateOdTaperGcode(
    d1: Double, d2: Double, zLength: Double, allowance: Double,
    apMax: Double, fRough: Double, fFinish: Double,
): CamCompileResult {
    // Only positivity is checked here. The allowance may be zero.
    if (apMax <= 0.0 || d1 <= 0.0 || d2 <= 0.0 || zLength <= 0.0) {
        return camFail("Перевірте діаметри, довжину та ap конуса.")
    }
    // D1 (Z0) < D2 (Z−) for OD taper
    if (d1 >= d2) {
        return camFail("Початковий D1 (Z0) має бути менший за кінцевий D2 (Z−).")
    }

    val zTarget = round3(-zLength)
    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: OD TAPER ISO CODE ---)")
    iso.blank()
    iso.line(isoRoughingStaircaseComment())

    // staircase roughing: step the diameter down from the D2 stock towards the D1 stock
    val xEndStock = d2 + allowance
    val xStartStock = d1 + allowance
    val xStep = 2 * apMax
    var xCurrent = round3(xEndStock)
    // Roughing stops one step short of the small-end stock, so the semi-finish contour removes the
    // last step.
    val xLimit = round3(xStartStock + xStep)
    var isFirstPass = true

    // Example: d1 20, d2 30, zLength 20, allowance 0.5, apMax 1. Passes run at X30.5, 28.5, 26.5
    // and 24.5 and reach Z-20, -16, -12 and -8. X22.5 equals xLimit and is skipped.
    while (xCurrent > xLimit + 1e-9) {
        // Z where the current diameter meets the taper line
        val zLimit = round3((xCurrent - xStartStock) * -zLength / (d2 - d1).coerceAtLeast(0.001))
        if (isFirstPass) {
            iso.g00(x = xCurrent, z = Z_APPROACH)
            isFirstPass = false
        } else {
            iso.g00(x = xCurrent)
        }
        // minOf caps the end Z at 0 so a pass never feeds into positive Z.
        iso.g01(z = minOf(0.0, zLimit), feed = formatIsoFeed(fRough))
        iso.g00(x = round3(xCurrent + X_RETRACT_OFFSET))
        iso.g00(z = Z_APPROACH)
        iso.blank()
        xCurrent = round3(xCurrent - xStep)
    }

    iso.line(isoSemiFinishContourComment())
    iso.g00(x = xStartStock, z = Z_APPROACH)
    // The semi-finish runs along the stock taper at the roughing feed. The finish pass below
    // repeats it on the exact D1 to D2 line.
    iso.g01(z = 0.0, feed = formatIsoFeed(fRough))
    iso.g01(x = xEndStock, z = zTarget)
    iso.g00(x = round3(xEndStock + X_RETRACT_OFFSET))
    iso.g00(z = Z_APPROACH)

    iso.blank()
    iso.line(isoFinishComment())
    iso.g00(x = d1, z = Z_APPROACH)
    iso.g01(z = 0.0, feed = formatIsoFeed(fFinish))
    iso.g01(x = d2, z = zTarget)
    iso.g00(x = round3(d2 + X_RETRACT_OFFSET))
    iso.g00(z = Z_APPROACH)

    return camOk(iso.toGcode())
}

/**
 * Taper half-angle in radians from the diameter change over the length. Example: 40 to 30 over 20
 * gives atan(10 / 40) = atan(0.25).
 */
private fun calcTaperTheta(dStart: Double, dEnd: Double, zLength: Double): Double =
    atan(kotlin.math.abs(dEnd - dStart) / (2.0 * zLength))

/**
 * Nose-radius offsets for the taper contour at half-angle theta. At theta 0, deltaX is 0 and
 * deltaZ equals re; larger angles change both through the tan terms.
 */
private fun calcTaperReCompensation(re: Double, theta: Double): TaperReComp =
    TaperReComp(
        deltaX = round3(2.0 * re * (1.0 - tan(PI / 4.0 - theta / 2.0))),
        deltaZ = round3(re * (1.0 - tan(theta / 2.0))),
    )

/**
 * Shifts a programmed contour point by the offsets: X down by deltaX and Z toward positive by
 * deltaZ.
 */
private fun compensatedIdPoint(actualX: Double, actualZ: Double, comp: TaperReComp): TaperPoint =
    TaperPoint(
        x = round3(actualX - comp.deltaX),
        z = round3(actualZ + comp.deltaZ),
    )

/**
 * Staircase roughing for a bore that narrows from dStart at Z0 to dEnd at Z-zLength, kept
 * stockOffset inside the taper. Example: 40 to 30 over 20 with offset 0.8 and apMax 1 gives head
 * 39.2 and slope -0.5. Passes run at X31.2, 33.2, 35.2 and 37.2 to Z-16, -12, -8 and -4, and X39.2
 * stops the loop.
 */
private fun calcIdStaircaseRoughPasses(
    dStart: Double,
    dEnd: Double,
    zLength: Double,
    stockOffset: Double,
    apMax: Double,
): List<StaircaseRoughPass> {
    val head = round3(dStart - stockOffset)
    val signedSlope = (dEnd - dStart) / zLength
    // A zero slope would divide by zero in the zCut formula, so it returns no passes.
    if (kotlin.math.abs(signedSlope) <= 1e-9) return emptyList()

    val passes = mutableListOf<StaircaseRoughPass>()
    var xCurrent = round3(dEnd - stockOffset + 2 * apMax)
    while (xCurrent < head - 1e-9) {
        // zCut is the depth where the offset taper reaches xCurrent. Larger diameters stop closer
        // to the face.
        val zCut = round3(-(xCurrent - head) / signedSlope)
        passes += StaircaseRoughPass(xCurrent = xCurrent, zCut = zCut)
        xCurrent = round3(xCurrent + 2 * apMax)
    }
    return passes
}

/**
 * One contour cycle: rapid to the start X in front of the face, feed in to the start Z, feed along
 * the taper to the end point, step 2 mm toward the centre, then rapid out to Z_APPROACH.
 */
private fun appendIdContourTaperPass(iso: IsoModalWriter, start: TaperPoint, end: TaperPoint, feed: Double) {
    iso.g00(x = start.x, z = Z_APPROACH)
    iso.g01(z = start.z, feed = formatIsoFeed(feed))
    iso.g01(x = end.x, z = end.z, feed = formatIsoFeed(feed))
    iso.g00(x = round3(end.x - X_RETRACT_OFFSET))
    iso.g00(z = Z_APPROACH)
}

// Bore taper: staircase roughing, then RE-compensated semi-finish and finish passes along the taper
fun generateBoreTaperGcode(
    d1: Double, d2: Double, zLength: Double, allowance: Double,
    apMax: Double, fRough: Double, fFinish: Double, reRough: Double = 0.8, reFinish: Double = 0.4,
): CamCompileResult {
    if (apMax <= 0.0 || d1 <= 0.0 || d2 <= 0.0 || zLength <= 0.0) {
        return camFail("Перевірте діаметри, довжину та ap конуса.")
    }
    if (reRough < 0.0 || reFinish < 0.0) return camFail("Радіус кромки різця RE не може бути від'ємним.")
    // D1 (Z0) > D2 (Z−) for bore taper
    if (d1 <= d2) {
        return camFail("Початковий D1 (Z0) має бути більший за кінцевий D2 (Z−).")
    }

    // The staircase leaves the allowance plus the buffer, and the semi-finish then removes the
    // buffer along the compensated taper.
    val staircaseStockOffset = allowance + STAIRCASE_STOCK_BUFFER_MM
    val clearanceDiameter = d2 - staircaseStockOffset + 2 * apMax
    val headDiameter = round3(d1 - staircaseStockOffset)
    // clearanceDiameter is the first staircase X in calcIdStaircaseRoughPasses. If it already
    // reaches the head diameter, there is no room for any staircase pass, so the job is rejected.
    if (clearanceDiameter >= headDiameter) {
        return camFail("Немає припуску під staircase-обдирку: перевірте D1, D2, ap, allowance та буфер 0.3 мм.")
    }

    val roughPasses = calcIdStaircaseRoughPasses(d1, d2, zLength, staircaseStockOffset, apMax)
    // Roughing and finishing use separate nose radii, so they get separate compensation values
    // from the same half-angle.
    val theta = calcTaperTheta(d1, d2, zLength)
    val reComp = calcTaperReCompensation(reRough, theta)
    val finishReComp = calcTaperReCompensation(reFinish, theta)

    // The semi-finish contour runs at the allowance offset with the roughing compensation. The
    // finish contour runs on the exact D1 to D2 line with the finishing compensation.
    val roughStart = compensatedIdPoint(d1 - allowance, 0.0, reComp)
    val roughEnd = compensatedIdPoint(d2 - allowance, round3(-zLength), reComp)
    val finishStart = compensatedIdPoint(d1, 0.0, finishReComp)
    val finishEnd = compensatedIdPoint(d2, round3(-zLength), finishReComp)

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: BORE TAPER ISO CODE ---)")
    iso.blank()
    iso.line(isoRoughingStaircaseComment())

    if (roughPasses.isEmpty()) {
        iso.g00(x = d1, z = Z_APPROACH)
    } else {
        roughPasses.forEachIndexed { idx, pass ->
            iso.g00(x = pass.xCurrent, z = Z_APPROACH)
            iso.g01(z = pass.zCut, feed = formatIsoFeed(fRough))
            iso.g00(x = round3(pass.xCurrent - X_RETRACT_OFFSET))
            iso.g00(z = Z_APPROACH)
            if (idx < roughPasses.lastIndex) iso.blank()
        }
    }

    iso.blank()
    iso.line(isoSemiFinishContourComment())
    // The semi-finish uses the roughing feed. The finish pass reuses the same routine with
    // fFinish.
    appendIdContourTaperPass(iso, roughStart, roughEnd, fRough)

    iso.blank()
    iso.line(isoFinishComment())
    appendIdContourTaperPass(iso, finishStart, finishEnd, fFinish)

    return camOk(iso.toGcode())
}

fun generateGrooveGcode(
    external: Boolean, x1: Double, x2: Double, zStart: Double,
    grooveWidth: Double, toolWidth: Double, zWallAllowance: Double, allowance: Double,
    apMax: Double, fRough: Double, fFinish: Double,
): CamCompileResult {
    if (apMax <= 0.0) return camFail("Макс. глибина різання ap має бути більше 0.")
    if (x1 <= 0.0 || x2 <= 0.0) return camFail("Діаметри каналки мають бути більше 0.")
    // Z0 is the right face, so the groove start must be negative
    if (zStart >= 0.0) return camFail("Координата початку Z має бути від'ємною (Z0 на правому торці).")
    // The tool width must exceed 0.2 because safeStep below subtracts 0.2 from it.
    if (grooveWidth <= 0.0 || toolWidth <= 0.2) return camFail("Перевірте ширину каналки та різця.")
    if (external && x1 <= x2) return camFail("Зовнішня каналка: X1 має бути більший за X2.")
    if (!external && x1 >= x2) return camFail("Внутрішня каналка: X1 має бути менший за X2.")

    // targetZ is the far groove wall and wallZ is the near wall minus the wall allowance. safeStep
    // overlaps successive plunges by 0.2 mm, with a floor of 0.2.
    val targetZ = round3(zStart - grooveWidth)
    val wallZ = round3(zStart - zWallAllowance)
    val safeStep = maxOf(0.2, toolWidth - 0.2)
    if (grooveWidth - 2 * zWallAllowance <= 0.0) return camFail("Ширина каналки занадто мала для припуску на стінки.")

    val plungeZPositions = mutableListOf<Double>()
    // Last plunge Z. The toolWidth term places the tool's far edge at the far wall plus the wall
    // allowance.
    val zStopDrill = round3(targetZ + zWallAllowance + toolWidth)
    var currentPlungeZ = wallZ
    while (currentPlungeZ >= zStopDrill - 1e-9) {
        plungeZPositions += round3(currentPlungeZ)
        currentPlungeZ = round3(currentPlungeZ - safeStep)
    }
    // Example: zStart -10, width 5, tool 3, wall allowance 0.2 gives plunges at -10.2 and then the
    // appended -11.8. The append makes the final plunge reach zStopDrill exactly.
    if (plungeZPositions.isEmpty() || plungeZPositions.last() > zStopDrill + 1e-6) {
        plungeZPositions += zStopDrill
    }

    // xSign is -1 for external grooves, where diameters shrink toward x2, and +1 for internal
    // grooves. wallX stops short of x2 by the allowance on the side the tool comes from.
    val xSign = if (external) -1.0 else 1.0
    val wallX = round3(x2 - xSign * allowance)

    val iso = IsoModalWriter()
    iso.line(if (external) "(--- MICRO CAM: EXTERNAL GROOVE ISO ---)" else "(--- MICRO CAM: INTERNAL GROOVE ISO ---)")
    iso.blank()
    iso.line(isoRoughingComment())

    plungeZPositions.forEach { plungeZ ->
        // plunge, then incremental radial layers, then cut to the wall allowance
        iso.g00(x = x1, z = plungeZ)
        var xCurrent = x1
        // Pecks 2 * apMax deeper each time and returns to x1 between pecks. Example: external x1
        // 30, x2 20, allowance 0.2, apMax 1 gives pecks at X28, 26, 24 and 22, then a final cut to
        // 20.2.
        while ((wallX - xCurrent) * xSign > 2 * apMax + 1e-9) {
            xCurrent = round3(xCurrent + xSign * 2 * apMax)
            iso.g01(x = xCurrent, feed = formatIsoFeed(fRough))
            iso.g00(x = x1)
        }
        iso.g01(x = wallX, feed = formatIsoFeed(fRough))
        iso.g00(x = x1)
        iso.blank()
    }

    iso.line(isoFinishComment())
    // Finish: feed down to x2 at the near wall, along the bottom until the tool's far edge reaches
    // targetZ, out to x1, then rapid clear in front of zStart.
    iso.g00(x = x1, z = zStart)
    iso.g01(x = x2, feed = formatIsoFeed(fFinish))
    iso.g01(z = round3(targetZ + toolWidth))
    iso.g01(x = x1)
    iso.g00(z = zStart + Z_APPROACH)

    return camOk(iso.toGcode())
}

fun generateFaceGrooveGcode(
    d1: Double, d2: Double, zStart: Double, depth: Double,
    toolWidth: Double, allowance: Double, apMax: Double, fRough: Double, fFinish: Double,
): CamCompileResult {
    if (d1 <= d2) return camFail("Зовнішній діаметр D1 має бути більший за внутрішній D2.")
    if (depth <= 0.0 || toolWidth <= 0.0) return camFail("Перевірте глибину та ширину пластини.")
    if (apMax <= 0.0) return camFail("Макс. глибина різання ap має бути більше 0.")

    // The roughing stops at wallZ, leaving the allowance on the groove bottom for the finishing
    // pass.
    val targetBottomZ = round3(zStart - depth)
    val wallZ = round3(targetBottomZ + allowance)
    val xRetractOffset = 0.8 * toolWidth

    val iso = IsoModalWriter()
    iso.line("(--- MICRO CAM: FACE GROOVE ISO ---)")
    iso.blank()
    iso.line(isoRoughingComment())

    var currentX = d1
    // Plunge columns step down from d1 by 0.8 * toolWidth while they stay above d2. Example: d1
    // 40, d2 34, tool 3 gives X40, 37.6 and 35.2.
    while (currentX > d2 + 1e-9) {
        iso.g00(x = currentX, z = zStart + Z_APPROACH)
        var currentZ = zStart
        while (currentZ > wallZ + 1e-9) {
            // In each column Z pecks apMax deeper, clamped at wallZ, and returns to zStart + 1
            // after each peck. Example: zStart 0, depth 3, allowance 0.2, apMax 1 gives Z-1, -2
            // and -2.8.
            currentZ = round3(maxOf(wallZ, currentZ - apMax))
            iso.g01(z = currentZ, feed = formatIsoFeed(fRough))
            iso.g00(z = zStart + 1.0)
        }
        currentX = round3(currentX - xRetractOffset)
        iso.blank()
    }

    iso.line(isoFinishComment())
    // Finish: plunge at d1 to the full depth, feed radially across the bottom to d2, then rapid
    // out.
    iso.g00(x = d1, z = zStart + 1.0)
    iso.g01(z = targetBottomZ, feed = formatIsoFeed(fFinish))
    iso.g01(x = d2)
    iso.g00(z = zStart + Z_APPROACH)

    return camOk(iso.toGcode())
}

/**
 * D2 of an OD taper that grows over zLength at the given half-angle, suitable for
 * generateOdTaperGcode, which needs d1 < d2 for a positive angle. Example: d1 20, 45°, zLength 5
 * gives 30.
 */
fun taperD2FromHalfAngle(d1: Double, halfAngleDeg: Double, zLength: Double): Double =
    round3(d1 + 2.0 * zLength * tan(Math.toRadians(halfAngleDeg)))

/**
 * Bore version with the sign reversed, so D2 shrinks as generateBoreTaperGcode requires. Example:
 * d1 40, 45°, zLength 5 gives 30.
 */
fun taperD2BoreFromHalfAngle(d1: Double, halfAngleDeg: Double, zLength: Double): Double =
    round3(d1 - 2.0 * zLength * tan(Math.toRadians(halfAngleDeg)))
