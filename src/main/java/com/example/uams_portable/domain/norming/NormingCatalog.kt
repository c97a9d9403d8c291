package com.example.uams_portable.domain.norming

/** Standard round section diameters, 5–500 mm. */
val ROUND_DIAMETERS: List<Double> =
    listOf(
        5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
        25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 37, 38, 39, 40, 41, 42, 43,
        44, 45, 46, 47, 48, 50, 52, 53, 54, 55, 56, 58, 60, 62, 63, 65, 67, 68,
        70, 72, 75, 78, 80, 82, 85, 87, 90, 92, 95, 97, 100, 105, 110, 115, 120,
        125, 130, 135, 140, 145, 150, 155, 160, 165, 170, 175, 180, 185, 190,
        195, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320,
        330, 340, 350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460,
        470, 480, 490, 500
    ).map(Int::toDouble)

/** Hex across-flats sizes, mm. */
val HEX_SIZES: List<Double> =
    listOf(8, 10, 11, 12, 13, 14, 17, 19, 22, 24, 27, 30, 32, 36, 41, 46, 50, 55, 60, 65, 75)
        .map(Int::toDouble)

/** Standard sheet thicknesses, mm. */
val SHEET_THICKNESSES: List<Double> = listOf(
    1.0, 1.5, 2.0, 3.0, 4.0, 5.0, 6.0, 8.0, 10.0, 12.0, 14.0, 16.0, 18.0,
    20.0, 22.0, 25.0, 30.0, 35.0, 40.0, 45.0, 50.0, 60.0, 70.0, 80.0, 90.0,
    100.0, 105.0, 110.0, 115.0, 120.0, 125.0, 130.0, 135.0, 140.0, 145.0,
    150.0, 155.0, 160.0, 170.0, 180.0, 190.0, 200.0
)

/** Standard tube sizes (outer diameter, wall), mm. */
val STANDARD_TUBES: List<TubeSize> = listOf(
    TubeSize(20.0, 2.5), TubeSize(25.0, 3.0), TubeSize(32.0, 4.0),
    TubeSize(38.0, 5.0), TubeSize(45.0, 6.0), TubeSize(50.0, 5.0),
    TubeSize(57.0, 6.0), TubeSize(76.0, 8.0), TubeSize(89.0, 10.0),
    TubeSize(102.0, 12.0), TubeSize(114.0, 14.0)
)

/** Display form of a tube wall thickness: 2.5→"2.5", 4.0→"4". */
fun formatTubeWall(wall: Double): String =
    if (wall % 1.0 == 0.0) wall.toInt().toString() else wall.toString().trimEnd('0').trimEnd('.')

/** Resolve the sheet the calculator should plan on. A standard preset
 *  is used as-is; a custom preset needs both custom dimensions to be
 *  positive, otherwise null. */
fun resolveCommercialSheet(
    preset: CommercialSheetPreset,
    customLengthMm: Double? = null,
    customWidthMm: Double? = null
): CommercialSheet? {
    if (!preset.isCustom) {
        return CommercialSheet(preset.lengthMm, preset.widthMm, "${preset.lengthMm.toInt()}×${preset.widthMm.toInt()}")
    }
    val length = customLengthMm ?: return null
    val width = customWidthMm ?: return null
    if (length <= 0 || width <= 0) return null
    return CommercialSheet(length, width, "${formatMm(length)}×${formatMm(width)}")
}

/** Smallest standard round diameter ≥ [minMm]; null if even the
 *  largest is too small (> 500 mm). */
fun smallestRoundDiameter(minMm: Double): Double? =
    ROUND_DIAMETERS.firstOrNull { it >= minMm }

/** All standard round diameters ≥ [minMm], ascending. */
fun roundDiametersFrom(minMm: Double): List<Double> =
    ROUND_DIAMETERS.filter { it >= minMm }

/** Smallest standard sheet thickness ≥ [minMm]; capped at the max. */
fun smallestSheetThickness(minMm: Double): Double =
    SHEET_THICKNESSES.firstOrNull { it >= minMm } ?: SHEET_THICKNESSES.last()

/** All standard sheet thicknesses ≥ [minMm], ascending. Falls back to
 *  the thickest sheet when even it is thinner than the need. */
fun sheetThicknessesFrom(minMm: Double): List<Double> {
    val suitable = SHEET_THICKNESSES.filter { it >= minMm }
    return suitable.ifEmpty { listOf(SHEET_THICKNESSES.last()) }
}

/** First standard tube whose outer diameter is at least [cleanOuterMm]
 *  and whose inner diameter is at most [cleanInnerMm]. Null when no
 *  catalog tube fits. */
fun findFittingTube(cleanOuterMm: Double, cleanInnerMm: Double): TubeSize? =
    STANDARD_TUBES.firstOrNull { it.outerDmm >= cleanOuterMm && it.innerDmm <= cleanInnerMm }

/** Look up a tube by its [TubeSize.key] or its label. */
fun findTubeByKey(key: String): TubeSize? =
    STANDARD_TUBES.firstOrNull { it.key == key || it.label == key }

/** Whole millimetres without decimals, others rounded to 0.01. */
fun formatMm(value: Double): String =
    if (value % 1.0 == 0.0) value.toInt().toString()
    else (kotlin.math.round(value * 100) / 100).toString().trimEnd('0').trimEnd('.')
