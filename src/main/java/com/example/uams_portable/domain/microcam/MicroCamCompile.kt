/*
 * Turns a form's string field values into numeric parameters for one CAM operation and passes them
 * to the matching G-code generator. compileMicroCam branches on processMode into compileTurning or
 * compileMilling, and each of those picks a branch by operationId. Every value is looked up under
 * fieldKey(op, id), so a field only counts when it is stored under the same operation id that is
 * being compiled. When parseCamNumber gives null for a required field, the branch returns camFail
 * with a Ukrainian message, and optional fields fall back to fixed defaults.
 */
package com.example.uams_portable.domain.microcam

import com.example.uams_portable.domain.cuttingmodes.MaterialKind

/** Builds geometry params from the field-value map and runs the matching generator. */

private fun Map<String, String>.num(op: String, id: String): Double? = parseCamNumber(this[fieldKey(op, id)].orEmpty())

/**
 * Returns the default when the key is absent, empty or whitespace only, and otherwise returns the
 * raw value untrimmed, so a value of " climb " is passed on with its spaces.
 */
private fun Map<String, String>.str(op: String, id: String, default: String): String {
    val v = this[fieldKey(op, id)]
    return if (v.isNullOrBlank()) default else v
}

/**
 * Maps the material enum to the lowercase text key that the milling generators take. The when has
 * no else branch, so a new MaterialKind constant will not compile until a mapping is added here.
 */
private fun materialKey(m: MaterialKind): String = when (m) {
    MaterialKind.STEEL -> "steel"
    MaterialKind.STAINLESS -> "stainless"
    MaterialKind.ALUMINUM -> "aluminum"
    MaterialKind.CAST_IRON -> "cast-iron"
}

/**
 * Every process mode other than TURNING is sent to the milling compiler, and the operation id and
 * value map are unpacked once for both paths.
 */
fun compileMicroCam(input: MicroCamCompileInput): CamCompileResult {
    val op = input.operationId
    val d = input.values
    return if (input.processMode == ProcessMode.TURNING) compileTurning(op, d, input) else compileMilling(op, d, input)
}

/**
 * Each branch reads its required numbers first and exits on the first one missing, so the
 * generator is only reached with every required number in hand. Allowance, apMax and blend come
 * from the input rather than from the field map.
 */
private fun compileTurning(op: String, d: Map<String, String>, input: MicroCamCompileInput): CamCompileResult {
    // The three groove operations use groove feeds, and every other id uses facing feeds,
    // including od_turn, the bore operations and unknown ids. These feeds are computed before the
    // id is checked.
    val feeds = if (op == "groove_external" || op == "groove_internal" || op == "face_groove") {
        grooveFeeds(input.material)
    } else {
        facingFeeds(input.material)
    }
    // These defaults are read for every turning operation, but only od_turn, facing and bore_rough
    // pass chamfer and radius on. bore_taper uses only edge.
    val edge = d.num(op, "edgeRadiusRe") ?: 0.8
    val chamfer = d.num(op, "chamferSize") ?: 1.0
    val radius = d.num(op, "blendRadius") ?: 1.0
    return when (op) {
        "od_turn" -> {
            // The Elvis return leaves compileTurning at once. All three fields share one message,
            // so the user is not told which of them failed.
            val dStart = d.num(op, "dStart") ?: return camFail("Перевірте числові поля проточки.")
            val dEnd = d.num(op, "dEnd") ?: return camFail("Перевірте числові поля проточки.")
            val zLength = d.num(op, "zLength") ?: return camFail("Перевірте числові поля проточки.")
            generateOdTurnGcode(dStart, dEnd, zLength, edge, input.allowance, input.apMax, feeds.fRough, feeds.fFinish, input.blend, chamfer, radius)
        }
        "od_taper" -> {
            // Only the exact value "angle" switches to half-angle mode. Any other text, or no
            // value at all, falls back to reading d2 directly.
            val paramMode = d.str(op, "paramMode", "diameters")
            val zLength = d.num(op, "zLength") ?: return camFail("Перевірте поля конуса.")
            val d1 = d.num(op, "d1") ?: return camFail("Перевірте поля конуса.")
            // In angle mode the d2 field is ignored and d2 is derived from d1, the half angle and
            // zLength.
            val d2 = if (paramMode == "angle") {
                val halfAngle = d.num(op, "halfAngle") ?: return camFail("Перевірте напівкут конуса.")
                taperD2FromHalfAngle(d1, halfAngle, zLength)
            } else {
                d.num(op, "d2") ?: return camFail("Перевірте поля конуса.")
            }
            generateOdTaperGcode(d1, d2, zLength, input.allowance, input.apMax, feeds.fRough, feeds.fFinish)
        }
        "face_groove" -> {
            // For this operation the d1 and d2 fields hold the inner and outer diameters of the
            // face groove.
            val dInner = d.num(op, "d1") ?: return camFail("Перевірте поля торцевої канавки.")
            val dOuter = d.num(op, "d2") ?: return camFail("Перевірте поля торцевої канавки.")
            // zStart is optional here and defaults to 0.0, while depth and tool width are
            // required.
            val zStart = d.num(op, "zStart") ?: 0.0
            val depth = d.num(op, "depth") ?: return camFail("Перевірте поля торцевої канавки.")
            val toolW = d.num(op, "toolWidth") ?: return camFail("Перевірте поля торцевої канавки.")
            generateFaceGrooveGcode(dInner, dOuter, zStart, depth, toolW, input.allowance, input.apMax, feeds.fRough, feeds.fFinish)
        }
        "groove_external", "groove_internal" -> {
            val x1 = d.num(op, "x1") ?: return camFail("Перевірте поля канавки.")
            val x2 = d.num(op, "x2") ?: return camFail("Перевірте поля канавки.")
            val zStart = d.num(op, "zStart") ?: return camFail("Перевірте поля канавки.")
            val grooveWidth = d.num(op, "grooveWidth") ?: return camFail("Перевірте поля канавки.")
            val toolWidth = d.num(op, "toolWidth") ?: return camFail("Перевірте поля канавки.")
            // When no wall allowance is given, 0.2 is left on each Z wall.
            val zWallAllowance = d.num(op, "zWallAllowance") ?: 0.2
            // The boolean is true only for groove_external, and one generator serves both the
            // external and internal groove.
            generateGrooveGcode(op == "groove_external", x1, x2, zStart, grooveWidth, toolWidth, zWallAllowance, input.allowance, input.apMax, feeds.fRough, feeds.fFinish)
        }
        "facing" -> {
            val zStart = d.num(op, "zStart") ?: return camFail("Перевірте числові поля торцювання.")
            val zEnd = d.num(op, "zEnd") ?: return camFail("Перевірте числові поля торцювання.")
            val xStart = d.num(op, "xStart") ?: return camFail("Перевірте числові поля торцювання.")
            generateFacingGcode(zStart, zEnd, xStart, edge, input.allowance, input.apMax, feeds.fRough, feeds.fFinish, input.blend, chamfer, radius)
        }
        "bore_rough" -> {
            val dStart = d.num(op, "dStart") ?: return camFail("Перевірте числові поля розточки.")
            val dEnd = d.num(op, "dEnd") ?: return camFail("Перевірте числові поля розточки.")
            val zLength = d.num(op, "zLength") ?: return camFail("Перевірте числові поля розточки.")
            generateBoreRoughGcode(dStart, dEnd, zLength, edge, input.allowance, input.apMax, feeds.fRough, feeds.fFinish, input.blend, chamfer, radius)
        }
        "bore_taper" -> {
            val paramMode = d.str(op, "paramMode", "diameters")
            val zLength = d.num(op, "zLength") ?: return camFail("Перевірте поля конуса.")
            val d1 = d.num(op, "d1") ?: return camFail("Перевірте поля конуса.")
            val d2 = if (paramMode == "angle") {
                val halfAngle = d.num(op, "halfAngle") ?: return camFail("Перевірте напівкут конуса.")
                // The bore taper uses its own half-angle helper, separate from the one the outer
                // taper uses.
                taperD2BoreFromHalfAngle(d1, halfAngle, zLength)
            } else {
                d.num(op, "d2") ?: return camFail("Перевірте поля конуса.")
            }
            // When no finish edge radius is set, it takes the rough edge value, which in turn
            // defaults to 0.8, so with neither field set both are 0.8.
            val finishEdge = d.num(op, "edgeRadiusReFinish") ?: edge
            generateBoreTaperGcode(d1, d2, zLength, input.allowance, input.apMax, feeds.fRough, feeds.fFinish, edge, finishEdge)
        }
        else -> camFail("Операція в розробці.")
    }
}

/**
 * All milling branches pass the same material key, and apMax comes from the input rather than the
 * field map. face_mill also passes the input's cutter teeth count.
 */
private fun compileMilling(op: String, d: Map<String, String>, input: MicroCamCompileInput): CamCompileResult {
    val material = materialKey(input.material)
    return when (op) {
        "bore_circle" -> {
            val cleanD = d.num(op, "cleanD") ?: return camFail("Перевірте поля круглої кишені.")
            val depthZ = d.num(op, "depthZ") ?: return camFail("Перевірте поля круглої кишені.")
            val centerX = d.num(op, "centerX") ?: return camFail("Перевірте поля круглої кишені.")
            val centerY = d.num(op, "centerY") ?: return camFail("Перевірте поля круглої кишені.")
            val toolD = d.num(op, "toolD") ?: return camFail("Перевірте поля круглої кишені.")
            // The option strings default to software, climb and stepdown and are passed to the
            // generator unchecked, so an unexpected value reaches the generator as it is.
            // pitchPerTurn defaults to 0.5.
            val compensation = d.str(op, "compensation", "software")
            val direction = d.str(op, "millingDirection", "climb")
            val depthStrategy = d.str(op, "depthStrategy", "stepdown")
            val pitchPerTurn = d.num(op, "pitchPerTurn") ?: 0.5
            generateBoreCircleGcode(cleanD, depthZ, centerX, centerY, toolD, compensation, direction, input.apMax, depthStrategy, pitchPerTurn, material)
        }
        "pocket_rect" -> {
            val lengthX = d.num(op, "lengthX") ?: return camFail("Перевірте поля кишені.")
            val widthY = d.num(op, "widthY") ?: return camFail("Перевірте поля кишені.")
            val depthZ = d.num(op, "depthZ") ?: return camFail("Перевірте поля кишені.")
            val centerX = d.num(op, "centerX") ?: return camFail("Перевірте поля кишені.")
            val centerY = d.num(op, "centerY") ?: return camFail("Перевірте поля кишені.")
            val toolD = d.num(op, "toolD") ?: return camFail("Перевірте поля кишені.")
            val compensation = d.str(op, "compensation", "software")
            val direction = d.str(op, "millingDirection", "climb")
            val depthStrategy = d.str(op, "depthStrategy", "stepdown")
            val pitchPerTurn = d.num(op, "pitchPerTurn") ?: 0.5
            generatePocketRectGcode(lengthX, widthY, depthZ, centerX, centerY, toolD, compensation, direction, input.apMax, depthStrategy, pitchPerTurn, material)
        }
        "ext_boss" -> {
            val cleanD = d.num(op, "cleanD") ?: return camFail("Перевірте поля бобишки.")
            val depthZ = d.num(op, "depthZ") ?: return camFail("Перевірте поля бобишки.")
            // The boss center is optional and defaults to the origin, whereas bore_circle and
            // pocket_rect stop with camFail when the center is missing.
            val centerX = d.num(op, "centerX") ?: 0.0
            val centerY = d.num(op, "centerY") ?: 0.0
            val toolD = d.num(op, "toolD") ?: return camFail("Перевірте поля бобишки.")
            val compensation = d.str(op, "compensation", "software")
            val direction = d.str(op, "millingDirection", "climb")
            val depthStrategy = d.str(op, "depthStrategy", "stepdown")
            val pitchPerTurn = d.num(op, "pitchPerTurn") ?: 0.5
            generateExtBossGcode(cleanD, depthZ, centerX, centerY, toolD, compensation, direction, input.apMax, depthStrategy, pitchPerTurn, material)
        }
        "ext_rect" -> {
            // The outer contour reads no milling direction field, and Z is given as a start and
            // final level rather than as a depth.
            val lengthX = d.num(op, "lengthX") ?: return camFail("Перевірте поля зовнішнього контура.")
            val widthY = d.num(op, "widthY") ?: return camFail("Перевірте поля зовнішнього контура.")
            val zStart = d.num(op, "zStart") ?: return camFail("Перевірте поля зовнішнього контура.")
            val zFinal = d.num(op, "zFinal") ?: return camFail("Перевірте поля зовнішнього контура.")
            val toolD = d.num(op, "toolD") ?: return camFail("Перевірте поля зовнішнього контура.")
            val compensation = d.str(op, "compensation", "software")
            val depthStrategy = d.str(op, "depthStrategy", "stepdown")
            val pitchPerTurn = d.num(op, "pitchPerTurn") ?: 0.5
            // The origin defaults to bottom-left, and the blank defaults to 100.0 by 70.0 when
            // those fields are empty or do not parse.
            val wcsOrigin = d.str(op, "wcsOrigin", "bottom-left")
            val blankLength = d.num(op, "blankLength") ?: 100.0
            val blankHeight = d.num(op, "blankHeight") ?: 70.0
            generateExtRectGcode(lengthX, widthY, zStart, zFinal, toolD, compensation, depthStrategy, pitchPerTurn, wcsOrigin, blankLength, blankHeight, material, input.apMax)
        }
        "face_mill" -> {
            val stockLength = d.num(op, "stockLength") ?: return camFail("Перевірте поля торцювання фрезою.")
            val stockWidth = d.num(op, "stockWidth") ?: return camFail("Перевірте поля торцювання фрезою.")
            val zStart = d.num(op, "zStart") ?: return camFail("Перевірте поля торцювання фрезою.")
            val zFinal = d.num(op, "zFinal") ?: return camFail("Перевірте поля торцювання фрезою.")
            val cutterD = d.num(op, "cutterD") ?: return camFail("Перевірте поля торцювання фрезою.")
            val stepoverPct = d.num(op, "stepoverPct") ?: return camFail("Перевірте поля торцювання фрезою.")
            // The face mill origin defaults to top-left, which differs from the default in
            // ext_rect. The stepover percentage has no default and is required.
            val wcsOrigin = d.str(op, "wcsOrigin", "top-left")
            generateFaceMillZigzagGcode(stockLength, stockWidth, wcsOrigin, zStart, zFinal, input.apMax, cutterD, stepoverPct, material, input.cutterTeeth)
        }
        else -> camFail("Операція в розробці.")
    }
}
