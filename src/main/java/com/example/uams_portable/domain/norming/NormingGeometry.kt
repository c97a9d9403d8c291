package com.example.uams_portable.domain.norming

import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** Area of a circle, mm². */
fun roundAreaMm2(diameterMm: Double): Double = PI * diameterMm * diameterMm / 4.0

/** Area of a hexagon from its across-flats size, mm². */
fun hexAreaMm2(acrossFlatsMm: Double): Double =
    sqrt(3.0) / 2.0 * acrossFlatsMm * acrossFlatsMm

/** Area of a ring/tube section, mm². */
fun tubeAreaMm2(outerDmm: Double, wallMm: Double): Double =
    roundAreaMm2(outerDmm) - roundAreaMm2(outerDmm - 2.0 * wallMm)

/** Part mass from volume (mm³) and density (g/cm³), kg. */
fun massKgFromVolumeMm3(volumeMm3: Double, densityGPerCm3: Double): Double {
    // Zero or negative volume or density gives zero mass, never a negative one.
    if (volumeMm3 <= 0.0 || densityGPerCm3 <= 0.0) return 0.0
    // Volume times density in g/cm³ divided by 10⁶ gives kg. For example, 1,000,000 mm³ of steel
    // at 7.85 gives 7.85 kg.
    return roundMassKg(volumeMm3 * densityGPerCm3 / 1_000_000.0)
}

/** Mass of a cylinder/disk (D, H), kg. */
fun cylinderMassKg(diameterMm: Double, lengthMm: Double, density: Double): Double =
    massKgFromVolumeMm3(roundAreaMm2(diameterMm) * lengthMm, density)

/** Mass of a rectangular block, kg. */
fun blockMassKg(lengthMm: Double, widthMm: Double, thicknessMm: Double, density: Double): Double =
    massKgFromVolumeMm3(lengthMm * widthMm * thicknessMm, density)

/** Mass of a disk — same as a cylinder, kg. */
fun diskMassKg(diameterMm: Double, thicknessMm: Double, density: Double): Double =
    cylinderMassKg(diameterMm, thicknessMm, density)

/**
 * Nesting pieces on a sheet: the larger count of the unrotated and the 90°-rotated layout.
 * [pieceL] — length along the sheet (in the unrotated layout), [pieceW] — width across it.
 */
fun nestCount(sheetL: Double, sheetW: Double, pieceL: Double, pieceW: Double): Int {
    // Rejecting zero piece sizes prevents division by zero. A sheet smaller than the piece simply
    // yields 0.
    if (pieceL <= 0.0 || pieceW <= 0.0) return 0
    val straight = floor(sheetL / pieceL).toInt() * floor(sheetW / pieceW).toInt()
    // Example: a 1000×500 sheet with 300×200 pieces gives 3×2=6 straight and 5×1=5 rotated, so the
    // result is 6.
    val rotated = floor(sheetL / pieceW).toInt() * floor(sheetW / pieceL).toInt()
    return max(straight, rotated)
}

/** Number of sheets for the batch of parts. */
fun sheetsNeeded(quantity: Int, perSheet: Int): Int =
    if (perSheet <= 0) 0 else ceil(quantity.toDouble() / perSheet).toInt()

/** Smallest circle around an L×B prismatic part, with an allowance on each side (mm). */
fun roundPrismaticMinDiameterMm(dim1Mm: Double, dim2Mm: Double, sideAllowanceMm: Double): Double {
    // The allowance applies on both sides, so each dimension grows by twice its value.
    val spread = sideAllowanceMm * 2.0
    val w = dim1Mm + spread
    val h = dim2Mm + spread
    // The result is the diagonal of the padded rectangle. For example, 30×40 with no allowance
    // gives 50.
    return sqrt(w * w + h * h)
}

/** Blank size of a sheet part with the side allowance, mm; null on invalid input. */
fun sheetBlankSize(
    geometry: SheetPartGeometry,
    sideAllowanceMm: Double,
    cleanLengthMm: Double? = null,
    cleanWidthMm: Double? = null,
    cleanDiameterMm: Double? = null,
    contourMaxLengthMm: Double? = null,
    contourMaxWidthMm: Double? = null
): Pair<Double, Double>? {
    // A zero allowance is accepted; only a negative one is rejected.
    if (sideAllowanceMm < 0.0) return null
    val add = sideAllowanceMm * 2.0
    // Only the dimensions of the chosen geometry are read. If one is missing or not positive, the
    // result is null.
    return when (geometry) {
        SheetPartGeometry.RECTANGULAR -> {
            val len = cleanLengthMm ?: return null
            val wid = cleanWidthMm ?: return null
            if (len <= 0.0 || wid <= 0.0) return null
            len + add to wid + add
        }
        SheetPartGeometry.CIRCULAR -> {
            val d = cleanDiameterMm ?: return null
            if (d <= 0.0) return null
            // A circular part is blanked as the square that bounds the padded circle.
            val side = d + add
            side to side
        }
        SheetPartGeometry.COMPLEX -> {
            val maxL = contourMaxLengthMm ?: return null
            val maxW = contourMaxWidthMm ?: return null
            if (maxL <= 0.0 || maxW <= 0.0) return null
            maxL + add to maxW + add
        }
    }
}

/** Mass of one millimetre of bar from its section and density, kg/mm. */
fun massPerMmKg(areaMm2: Double, densityGPerCm3: Double): Double {
    // The value is left unrounded. A Ø10 steel bar is about 0.000616 kg/mm, which rounding to
    // grams would turn into 0.001.
    if (areaMm2 <= 0.0 || densityGPerCm3 <= 0.0) return 0.0
    return areaMm2 * densityGPerCm3 / 1_000_000.0
}

/** Blank length for piecemeal cutting: part + end allowance + saw kerf. */
fun piecemealBlankLengthMm(partLengthMm: Double, endAllowanceMm: Double, kerfMm: Double): Double =
    partLengthMm + endAllowanceMm + kerfMm

/** Group cutting pitch: part length + parting width + end trim allowance. */
fun groupCutPitchMm(partLengthMm: Double, partingWidthMm: Double, endTrimAllowanceMm: Double): Double =
    partLengthMm + partingWidthMm + endTrimAllowanceMm

/**
 * Bar consumption for a batch: piecemeal cutting of measured blanks or group cutting
 * from bars of the given length (less the chuck remnant). null — invalid input.
 */
fun computeBarGross(
    cleanLengthMm: Double,
    quantity: Int,
    weightPerMmKg: Double,
    cutStrategy: BarCutStrategy,
    endAllowanceMm: Double = 4.0,
    sawKerfMm: Double = 2.0,
    partingWidthMm: Double = 3.0,
    endTrimAllowanceMm: Double = 1.0,
    barLengthMm: Double = 1000.0,
    chuckRemnantMm: Double = 40.0
): BarGrossResult? {
    // Invalid length, quantity or per-mm mass returns null for both strategies.
    if (cleanLengthMm <= 0.0 || quantity <= 0 || weightPerMmKg <= 0.0) return null
    if (cutStrategy == BarCutStrategy.PIECEMEAL) {
        val blankLength = piecemealBlankLengthMm(cleanLengthMm, endAllowanceMm, sawKerfMm)
        // Piecemeal cutting counts no bars, so partsPerBar and barsRequired are 0. With the
        // defaults, a 100 mm part gives a 106 mm blank.
        return BarGrossResult(blankLength, 0, 0, roundMassKg(blankLength * weightPerMmKg * quantity))
    }
    if (barLengthMm <= 0.0) return null
    val usableLength = barLengthMm - chuckRemnantMm
    val pitch = groupCutPitchMm(cleanLengthMm, partingWidthMm, endTrimAllowanceMm)
    // With the defaults, a 100 mm part has a 104 mm pitch and 960 mm usable length, giving 9 parts
    // per bar. 20 parts then need 3 bars.
    val partsPerBar = if (pitch > 0.0) floor(usableLength / pitch).toInt() else 0
    // When the pitch exceeds the usable length, the result has 0 bars and 0 kg instead of null.
    val barsRequired = if (partsPerBar > 0) ceil(quantity.toDouble() / partsPerBar).toInt() else 0
    // Gross mass counts whole bars, including the chuck remnant and any leftover.
    return BarGrossResult(pitch, partsPerBar, barsRequired, roundMassKg(weightPerMmKg * barLengthMm * barsRequired))
}

/**
 * Batch mass summary: clean mass, waste and KIM, the material utilisation (%).
 */
fun computeWeightSummary(
    grossBatchKg: Double,
    cleanPartKg: Double,
    quantity: Int
): NormingResult {
    // Waste is clamped at zero and KIM is capped at 100% when clean mass exceeds gross. For
    // example, gross 10 kg and clean 8 kg give waste 2 and KIM 80.00.
    val cleanBatch = roundMassKg(cleanPartKg * quantity)
    val waste = roundMassKg(max(0.0, grossBatchKg - cleanBatch))
    val kvm = if (grossBatchKg <= 0.0) {
        0.0
    } else {
        roundPercent(min(100.0, cleanBatch / grossBatchKg * 100.0))
    }
    return NormingResult(
        stockLabel = "",
        cleanPartKg = roundMassKg(cleanPartKg),
        cleanBatchKg = cleanBatch,
        grossBatchKg = roundMassKg(grossBatchKg),
        wasteKg = waste,
        kvmPercent = kvm
    )
}
