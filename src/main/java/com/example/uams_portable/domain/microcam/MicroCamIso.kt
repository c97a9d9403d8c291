/*
 * Holds the number rounding and formatting used for ISO program text, and parses numbers typed
 * into the form. It also supplies the parenthesised program comments, chosen in English or
 * transliterated Ukrainian by the default locale, and builds success or failure compile results.
 * Locale.US keeps a dot as the decimal separator in every formatted number.
 */
package com.example.uams_portable.domain.microcam

import java.util.Locale

/**
 * Math.rint rounds exact halves to the even integer before scaling back.
 */
fun round3(n: Double): Double =
    Math.rint(n * 1000.0) / 1000.0

fun formatIsoCoord(value: Double): String =
    String.format(Locale.US, "%.2f", Math.rint(value * 100.0) / 100.0)

fun formatIsoFeed(value: Double): String {
    val rounded = Math.rint(value * 100.0) / 100.0
    // Whole values keep a ".0", so 150 gives "150.0" and 0.1 gives "0.1". Because 0.125 scales to
    // exactly 12.5, rint gives 12 and the result is "0.12".
    return if (rounded % 1.0 == 0.0) "${rounded.toInt()}.0" else rounded.toString()
}

fun formatIsoFeed(value: Int): String = formatIsoFeed(value.toDouble())

/** Parses a number from the form (comma/dot, empty fields → null). */
internal fun parseCamNumber(value: String): Double? {
    val clean = value.trim().replace(',', '.').toDoubleOrNull() ?: return null
    return if (clean.isFinite()) clean else null
}

// ── CUSTOM COMMENTS / BY OPERATION (Generator logic) ──
private fun isoCommentsEnglish(): Boolean = Locale.getDefault().language.lowercase() != "uk"

/**
 * Any language other than "uk" gets the English text, including an unset or unknown locale.
 */
internal fun isoRoughingComment(): String = if (isoCommentsEnglish()) "(ROUGHING)" else "(CHORNOVA OBROBKA)"
internal fun isoFinishComment(): String = if (isoCommentsEnglish()) "(FINISH)" else "(CHISTOVA OBROBKA)"
internal fun isoChamferComment(): String = if (isoCommentsEnglish()) "(CHAMFERING)" else "(PRYTUPLENNYA FASKOYU)"
internal fun isoRadiusBlendComment(): String = if (isoCommentsEnglish()) "(RADIUS BLUNTING)" else "(PRYTUPLENNYA RADIUSOM)"
internal fun isoRoughingStaircaseComment(): String = if (isoCommentsEnglish()) "(ROUGHING — STAIRCASE)" else "(CHORNOVA OBROBKA — STAIRCASE)"
internal fun isoSemiFinishContourComment(): String = if (isoCommentsEnglish()) "(--- SEMI FINISH CONTOUR ---)" else "(--- NAPIVCHISTOVA OBROBKA CONTOUR ---)"
internal fun isoFaceMillAlongXComment(): String = if (isoCommentsEnglish()) "(FACING ALONG X AXIS)" else "(TORCZUVANNYA PLOSHCHYNY VZDOVZH OSI X)"

/**
 * vc and fz are printed with Double.toString, while rpm and feed are printed as integers.
 */
internal fun isoCuttingModeComment(vc: Double, fz: Double, teeth: Int, rpm: Int, feed: Int): String = 
    if (isoCommentsEnglish()) "(CUTTING MODE VC=$vc FZ=$fz Z=$teeth S=$rpm F=$feed)" 
    else "(REZHIMY VC=$vc FZ=$fz Z=$teeth S=$rpm F=$feed)"

/**
 * z is passed in already formatted, so the caller chooses its precision.
 */
internal fun isoZLevelComment(index: Int, total: Int, z: String): String =
    if (isoCommentsEnglish()) "(Z LEVEL $index/$total  Z=$z)" 
    else "(Z RIVEN $index/$total  Z=$z)"

/**
 * Unlike the other helpers, this returns bare text with no parentheses, so the caller must wrap
 * it.
 */
internal fun isoLeadInYPrefix(): String = if (isoCommentsEnglish()) "LEAD IN Y" else "PIDHID Y"
internal fun isoLeadOutZComment(): String = if (isoCommentsEnglish()) "(LEAD OUT Z)" else "(VYHID Z)"
internal fun isoExtRectG41Comment(): String = if (isoCommentsEnglish()) "(EXTERNAL CONTOUR G41 NOMINAL CW CLIMB)" else "(ZOVNISHnij KONTOUR G41 NOMINAL CW CLIMB)"

/**
 * These operation tags are also unparenthesised and meant to be embedded in other text.
 */
internal fun isoPocketRectOpTag(): String = if (isoCommentsEnglish()) "POCKET RECT" else "KYSHENYA RECT"
internal fun isoExtBossOpTag(): String = if (isoCommentsEnglish()) "BOSS OUTSIDE APPROACH" else "BOBYSHKA OUTSIDE APPROACH"
internal fun isoBoreCircleOpTag(): String = if (isoCommentsEnglish()) "POCKET" else "KYSHENYA"

// ── HELIX IMPLEMENTATION ──
internal fun isoHelicalPitchTurnsComment(pitch: Double, turns: Int, zFinal: Double): String =
    "(HELICAL PITCH=${formatIsoCoord(pitch)} TURNS=$turns Z_FINAL=${formatIsoCoord(zFinal)})"

/**
 * The Z drop per millimetre gets six decimals, because two would round small drops to zero.
 */
internal fun isoHelicalPitchLoopComment(pitch: Double, loopLen: Double, zDropPerMm: Double): String =
    "(HELICAL PITCH=${formatIsoCoord(pitch)} LOOP=${formatIsoCoord(loopLen)} Z_DROP/MM=${java.lang.String.format(Locale.US, "%.6f", zDropPerMm)})"


/**
 * Only ok and gcode are set here; on failure only ok and error are set.
 */
internal fun camOk(gcode: String) = CamCompileResult(ok = true, gcode = gcode)
internal fun camFail(error: String) = CamCompileResult(ok = false, error = error)
