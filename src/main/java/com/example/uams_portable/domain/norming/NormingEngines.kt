/*
 * Calculates material norms (clean mass, gross batch mass and the chosen stock) for parts made
 * from round bar, hexagon bar, sheet, tube and forging bar. Every calculate function first checks
 * its inputs and returns null on any invalid or unfittable case. It then derives the clean mass
 * and a gross mass from a cutting, nesting or forging scheme, and finishes through
 * computeWeightSummary(...).copy(...), adding stock labels and scheme counts. Round prismatic
 * parts and the display helper share optimizePrismatic, which compares the three orientations of a
 * block inside a circle.
 */
package com.example.uams_portable.domain.norming

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sqrt

/** Round stock: a cylindrical or prismatic part from bar. */
fun calculateRoundNorming(
    geometry: RoundPartGeometry,
    partLengthMm: Double,
    quantity: Int,
    material: NormingMaterial,
    cleanDiameterMm: Double? = null,
    diameterAllowanceMm: Double = 3.0,
    cleanWidthMm: Double? = null,
    cleanHeightMm: Double? = null,
    sideAllowanceMm: Double = 5.0,
    /** Explicit bar stock ø; null → automatic «next larger». */
    stockDiameterMm: Double? = null,
    cut: BarCutInputs = BarCutInputs(),
    weightCorrection: WeightCorrection = WeightCorrection(),
): NormingResult? {
    // A non-positive quantity is rejected here, which also keeps the later division of the batch
    // gross by quantity safe.
    if (partLengthMm <= 0.0 || quantity <= 0) return null
    val density = material.densityGPerCm3

    // --- 1. Clean part mass kg_net (without allowances) ---
    val stockDiameter: Double
    val stockLengthMm: Double          // length of the bar blank module (along the bar)
    val netMassKg: Double              // clean mass
    val rotationLabel: String?

    when (geometry) {
        RoundPartGeometry.CYLINDRICAL -> {
            val cd = cleanDiameterMm ?: return null
            if (cd <= 0.0) return null
            // Minimum stock is the clean diameter plus the allowance, e.g. 40 + 3 = 43 mm; both
            // automatic and explicit stock must reach it.
            val minStock = cd + diameterAllowanceMm
            // An explicit diameter skips the standard-size lookup, so its only check is the
            // comparison on the next line.
            stockDiameter = stockDiameterMm ?: (smallestRoundDiameter(minStock) ?: return null)
            if (stockDiameter < minStock) return null
            netMassKg = cylinderMassKg(cd, partLengthMm, density)
            stockLengthMm = partLengthMm
            rotationLabel = null
        }
        RoundPartGeometry.PRISMATIC -> {
            val cw = cleanWidthMm ?: return null
            val ch = cleanHeightMm ?: return null
            if (cw <= 0.0 || ch <= 0.0 || sideAllowanceMm < 0.0) return null
            // The optimizer always runs with piecemeal cutting, the same scheme that the prismatic
            // branch later uses for the real gross.
            val opt = optimizePrismatic(partLengthMm, cw, ch, sideAllowanceMm, material, quantity,
                cut.copy(strategy = BarCutStrategy.PIECEMEAL))
                ?: return null
            // The length along the bar depends on the orientation: part length for A, width for B,
            // height for C.
            stockLengthMm = opt.stockAxisLengthMm
            stockDiameter = stockDiameterMm ?: opt.standardDiameterMm
            // An explicit diameter must still cover the minimum circle of the orientation the
            // optimizer chose.
            if (stockDiameter < opt.minDiameterMm) return null
            netMassKg = blockMassKg(partLengthMm, cw, ch, density)
            // The tip shows the optimizer's standard diameter even when an explicit stock diameter
            // overrides it.
            rotationLabel = if (opt.orientation != PrismOrientation.A)
                "rotated:${formatMm(opt.standardDiameterMm)}" else null
        }
    }
    val kNet = applyWeightCorrection(netMassKg, weightCorrection) ?: return null

    // --- 2. Blank: cutting the bar ---
    // Prismatic parts and ø>50 — piecemeal only, otherwise the chosen scheme.
    val effectiveStrategy = if (geometry == RoundPartGeometry.PRISMATIC) BarCutStrategy.PIECEMEAL
        else if (stockDiameter > BAR_MAX_GROUP_SIZE_MM) BarCutStrategy.PIECEMEAL else cut.strategy
    // Kilograms per mm come from the full circular section of the stock, so the gross reflects the
    // whole bar and not the clean part.
    val kgPerMm = massPerMmKg(roundAreaMm2(stockDiameter), density)
    val stock = computeBarGross(
        cleanLengthMm = stockLengthMm,
        quantity = quantity,
        weightPerMmKg = kgPerMm,
        cutStrategy = effectiveStrategy,
        endAllowanceMm = cut.endAllowanceMm,
        sawKerfMm = cut.sawKerfMm,
        partingWidthMm = cut.partingWidthMm,
        endTrimAllowanceMm = cut.endTrimAllowanceMm,
        barLengthMm = cut.barLengthMm,
        chuckRemnantMm = cut.chuckRemnantMm,
    ) ?: return null
    // In exact correction mode the clean mass may not exceed the blank mass.
    if (kNet > stock.grossBatchWeightKg / quantity &&
        quantity > 0 && weightCorrection.enabled &&
        weightCorrection.mode == WeightCorrectionMode.EXACT
    ) {
        // This runs only in exact correction mode when the clean mass exceeds the per-part gross
        // share. A missing blank length gives zero, and the positivity check below then lets the
        // result through.
        val blankMassKg = (stock.blankLengthMm ?: 0.0) * kgPerMm
        if (kNet > blankMassKg && blankMassKg > 0.0) return null
    }

    // --- 3. Result ---
    return computeWeightSummary(stock.grossBatchWeightKg, kNet, quantity)
        .copy(
            stockLabel = "Ø${formatMm(stockDiameter)}",
            blankLengthMm = stock.blankLengthMm,
            partsPerBar = stock.partsPerBar.takeIf { effectiveStrategy == BarCutStrategy.GROUP && it > 0 },
            barsRequired = stock.barsRequired.takeIf { effectiveStrategy == BarCutStrategy.GROUP && it > 0 },
            tip = rotationLabel,
        )
}

/**
 * Tries orientations A, B, C of the prismatic part in a circle and picks the
 * variant with the least batch bar mass, on a tie the smaller diameter.
 * null — if some orientation has no standard circle or no
 * variant could be computed.
 */
private fun optimizePrismatic(
    lengthMm: Double, widthMm: Double, heightMm: Double, sideAllowanceMm: Double,
    material: NormingMaterial, quantity: Int, cut: BarCutInputs,
): PrismVariant? {
    // best starts as null and bestGross as infinity, so the first orientation that can be computed
    // always becomes the current best.
    var best: PrismVariant? = null
    var bestGross = Double.POSITIVE_INFINITY
    for (orientation in PrismOrientation.entries) {
        val variant = when (orientation) {
            PrismOrientation.A -> {
                // Orientation A places width × height in the circle and keeps the length along the
                // bar.
                val d = roundPrismaticMinDiameterMm(widthMm, heightMm, sideAllowanceMm)
                PrismVariant(orientation, d, smallestRoundDiameter(d) ?: return null, lengthMm)
            }
            PrismOrientation.B -> {
                // Orientation B places length × height in the circle and keeps the width along the
                // bar.
                val d = roundPrismaticMinDiameterMm(lengthMm, heightMm, sideAllowanceMm)
                PrismVariant(orientation, d, smallestRoundDiameter(d) ?: return null, widthMm)
            }
            PrismOrientation.C -> {
                // Orientation C places length × width in the circle and keeps the height along the
                // bar.
                val d = roundPrismaticMinDiameterMm(lengthMm, widthMm, sideAllowanceMm)
                PrismVariant(orientation, d, smallestRoundDiameter(d) ?: return null, heightMm)
            }
        }
        // Mass per mm uses the standard diameter, not the minimum one, because the standard bar is
        // what is bought.
        val kgPerMm = massPerMmKg(roundAreaMm2(variant.standardDiameterMm), material.densityGPerCm3)
        // An orientation whose gross cannot be computed is skipped; if all are skipped, the result
        // is null.
        val gross = computeBarGross(
            variant.stockAxisLengthMm, quantity, kgPerMm, cut.strategy,
            cut.endAllowanceMm, cut.sawKerfMm, cut.partingWidthMm,
            cut.endTrimAllowanceMm, cut.barLengthMm, cut.chuckRemnantMm,
        ) ?: continue
        // A variant wins if it is lighter by more than 1e-9 kg, or if it is within that tolerance
        // and has a smaller diameter. Example: A at 1.2 kg with ø50 loses to B at 1.2 kg with ø45;
        // otherwise the earlier orientation stays.
        if (best == null || gross.grossBatchWeightKg < bestGross - 1e-9 ||
            (abs(gross.grossBatchWeightKg - bestGross) < 1e-9 && variant.standardDiameterMm < best.standardDiameterMm)
        ) {
            best = variant
            bestGross = gross.grossBatchWeightKg
        }
    }
    return best
}

/**
 * Hexagon bar is always steel, and the across-flats size S must be one of the listed hexagon
 * sizes.
 */
fun calculateHexNorming(
    acrossFlatsMm: Double,
    lengthMm: Double,
    quantity: Int,
    cut: BarCutInputs = BarCutInputs(),
    weightCorrection: WeightCorrection = WeightCorrection(),
): NormingResult? {
    if (acrossFlatsMm <= 0.0 || lengthMm <= 0.0 || quantity <= 0) return null
    // Membership uses exact Double equality, so S must equal a listed size exactly.
    if (acrossFlatsMm !in HEX_SIZES) return null
    val density = NormingMaterial.STEEL.densityGPerCm3
    // The clean mass is the hexagon area times the length, then passed through the weight
    // correction.
    val kNet = applyWeightCorrection(
        massKgFromVolumeMm3(hexAreaMm2(acrossFlatsMm) * lengthMm, density), weightCorrection
    ) ?: return null
    // S>41 — always cut piecemeal.
    val effectiveStrategy = if (acrossFlatsMm > HEX_MAX_GROUP_SIZE_MM) BarCutStrategy.PIECEMEAL else cut.strategy
    // The gross is computed per mm of the hexagon section. Sizes above HEX_MAX_GROUP_SIZE_MM are
    // forced to piecemeal cutting.
    val stock = computeBarGross(
        cleanLengthMm = lengthMm,
        quantity = quantity,
        weightPerMmKg = massPerMmKg(hexAreaMm2(acrossFlatsMm), density),
        cutStrategy = effectiveStrategy,
        endAllowanceMm = cut.endAllowanceMm,
        sawKerfMm = cut.sawKerfMm,
        partingWidthMm = cut.partingWidthMm,
        endTrimAllowanceMm = cut.endTrimAllowanceMm,
        barLengthMm = cut.barLengthMm,
        chuckRemnantMm = cut.chuckRemnantMm,
    ) ?: return null
    // Parts per bar and bars required are reported only for group cutting and only when positive.
    return computeWeightSummary(stock.grossBatchWeightKg, kNet, quantity)
        .copy(
            stockLabel = "S${formatMm(acrossFlatsMm)}",
            blankLengthMm = stock.blankLengthMm,
            partsPerBar = stock.partsPerBar.takeIf { effectiveStrategy == BarCutStrategy.GROUP && it > 0 },
            barsRequired = stock.barsRequired.takeIf { effectiveStrategy == BarCutStrategy.GROUP && it > 0 },
        )
}

/**
 * Sheet parts are nested as blank-plus-gap cells on a commercial sheet; the gross counts whole
 * sheets.
 */
fun calculateSheetNorming(
    geometry: SheetPartGeometry,
    quantity: Int,
    material: NormingMaterial,
    sideAllowanceMm: Double = 5.0,
    thicknessAllowanceMm: Double = 2.0,
    gapMm: Double = 5.0,
    stockThicknessMm: Double? = null,
    commercial: CommercialSheet,
    cleanLengthMm: Double? = null,
    cleanWidthMm: Double? = null,
    cleanThicknessMm: Double? = null,
    cleanDiameterMm: Double? = null,
    contourMaxLengthMm: Double? = null,
    contourMaxWidthMm: Double? = null,
    manualCleanWeightKg: Double? = null,
    weightCorrection: WeightCorrection = WeightCorrection(),
): NormingResult? {
    // Zero allowances and a zero gap are allowed; negative ones reject the input.
    if (quantity <= 0 || sideAllowanceMm < 0.0 || thicknessAllowanceMm < 0.0 || gapMm < 0.0) return null
    // Clean thickness is required for every geometry, including complex parts whose mass is
    // entered by hand.
    val thickness = cleanThicknessMm ?: return null
    if (thickness <= 0.0) return null
    val density = material.densityGPerCm3

    // Blank dimensions of the sheet part (sheetBlankSize).
    val size = sheetBlankSize(geometry, sideAllowanceMm, cleanLengthMm, cleanWidthMm,
        cleanDiameterMm, contourMaxLengthMm, contourMaxWidthMm) ?: return null

    // Example: a 10 mm part with a 2 mm allowance needs at least 12 mm stock. An explicit stock
    // thickness is used as given but must still reach this.
    val minThickness = thickness + thicknessAllowanceMm
    val thicknessMm = stockThicknessMm ?: smallestSheetThickness(minThickness)
    if (thicknessMm < minThickness) return null
    // The gap is added once to each blank side, e.g. a 105×55 blank with a 5 mm gap occupies a
    // 110×60 cell.
    val nestLength = size.first + gapMm
    val nestWidth = size.second + gapMm

    val perSheet = nestCount(commercial.lengthMm, commercial.widthMm, nestLength, nestWidth)
    // Zero means not even one cell fits on the commercial sheet.
    if (perSheet <= 0) return null
    val sheetsCount = sheetsNeeded(quantity, perSheet)

    // Clean mass per part (complex — entered by hand).
    val netMassKg = when (geometry) {
        SheetPartGeometry.RECTANGULAR ->
            blockMassKg(cleanLengthMm ?: return null, cleanWidthMm ?: return null, thickness, density)
        SheetPartGeometry.CIRCULAR -> {
            val cd = cleanDiameterMm ?: return null
            diskMassKg(cd, thickness, density)
        }
        SheetPartGeometry.COMPLEX -> {
            val manual = manualCleanWeightKg ?: return null
            if (manual <= 0.0) return null
            roundMassKg(manual)
        }
    }
    // A hand-entered complex mass is taken as is, without weight correction.
    val kNet = if (geometry == SheetPartGeometry.COMPLEX) netMassKg
        else applyWeightCorrection(netMassKg, weightCorrection) ?: return null
    // Gross — sheet mass × number of sheets; the clean mass may not exceed
    // the mass of a blank of the same thickness.
    val blankMassKg = blockMassKg(size.first, size.second, thicknessMm, density)
    // Sheet mass is the whole commercial sheet at the stock thickness, so leftover area is counted
    // in the gross.
    val sheetMassKg = blockMassKg(commercial.lengthMm, commercial.widthMm, thicknessMm, density)
    if (kNet > blankMassKg) return null
    // Example: 7 sheets needed at 40 kg each give a 280 kg batch gross, whatever the part count.
    val grossBatchKg = sheetMassKg * sheetsCount
    return computeWeightSummary(grossBatchKg, kNet, quantity)
        .copy(
            stockLabel = "${commercial.label} × ${formatMm(thicknessMm)}",
            partsPerSheet = perSheet,
            sheetsNeeded = sheetsCount,
        )
}

/** Tube. */
fun calculateTubeNorming(
    cleanOuterMm: Double,
    cleanInnerMm: Double,
    lengthMm: Double,
    quantity: Int,
    material: NormingMaterial = NormingMaterial.STEEL,
    endAllowanceMm: Double = 4.0,
    sawKerfMm: Double = 2.0,
    tube: TubeSize? = null,
    weightCorrection: WeightCorrection = WeightCorrection(),
): NormingResult? {
    // Inner diameter zero is accepted, but it must be smaller than the outer one.
    if (cleanOuterMm <= 0.0 || cleanInnerMm < 0.0 || cleanOuterMm <= cleanInnerMm || lengthMm <= 0.0 || quantity <= 0) return null
    // An explicit tube size is used as given. Otherwise findFittingTube chooses one, and the
    // enclosure check below still applies.
    val selected = tube ?: findFittingTube(cleanOuterMm, cleanInnerMm) ?: return null
    // The blank must enclose the clean tube: outer diameter no smaller than the clean one,
    // inner no larger than the clean one.
    if (selected.outerDmm < cleanOuterMm || selected.innerDmm > cleanInnerMm) return null

    val density = material.densityGPerCm3
    // The clean mass comes from the ring area (D² − d²)·π/4 times the length.
    val kNet = applyWeightCorrection(
        massKgFromVolumeMm3(
            (cleanOuterMm * cleanOuterMm - cleanInnerMm * cleanInnerMm) * PI / 4.0 * lengthMm, density
        ),
        weightCorrection
    ) ?: return null

    // Blank length for piecemeal cutting.
    val blankLength = piecemealBlankLengthMm(lengthMm, endAllowanceMm, sawKerfMm)
    // The blank section comes from the selected tube's outer diameter and wall, not from the clean
    // sizes.
    val blankVolumeMm3 = tubeAreaMm2(selected.outerDmm, selected.wallMm) * blankLength
    val blankMassKg = massKgFromVolumeMm3(blankVolumeMm3, density)
    if (kNet > blankMassKg) return null

    // The gross is simply blank mass × quantity; tube is cut piecemeal, with no bar-length waste
    // counted.
    return computeWeightSummary(blankMassKg * quantity, kNet, quantity)
        .copy(stockLabel = "Ø${selected.label}", blankLengthMm = blankLength)
}

/** Forging (cylinder or rectangle) from round bar. */
fun calculateForgingNorming(
    form: ForgingForm,
    quantity: Int,
    lengthMm: Double,
    diameterMm: Double? = null,
    widthMm: Double? = null,
    heightMm: Double? = null,
    selectedDiameterMm: Double? = null,
): ForgingNormingResult? {
    if (quantity <= 0 || lengthMm <= 0.0) return null
    val density = NormingMaterial.STEEL.densityGPerCm3
    // Each form yields the clean mass, the minimum bar diameter from the section and the largest
    // cross-section side.
    val (kNet, inscribedCircle, maxSide) = when (form) {
        ForgingForm.CYLINDRICAL -> {
            val d = diameterMm ?: return null
            if (d <= 0.0) return null
            // sqrt(ratio)·d is the diameter of a circle whose area is ratio times the clean
            // circular section.
            Triple(cylinderMassKg(d, lengthMm, density), sqrt(FORGING_UPSETTING_RATIO) * d, d)
        }
        ForgingForm.RECTANGULAR -> {
            val w = widthMm ?: return null
            val h = heightMm ?: return null
            if (w <= 0.0 || h <= 0.0) return null
            val mass = blockMassKg(lengthMm, w, h, density)
            // The diameter satisfies π·D²/4 = ratio·w·h, i.e. a circle with ratio times the
            // rectangle's area.
            Triple(mass, sqrt(4.0 * w * h * FORGING_UPSETTING_RATIO / PI), maxOf(w, h))
        }
    }
    // Forging mass including process losses.
    val forgedKg = roundMassKg(forgingTechLossFactor(form, diameterMm ?: 0.0, lengthMm) * kNet)

    // Upper limit of the bar diameter — the forging's largest side + 40 mm.
    val maxRoundAllowed = maxSide + FORGING_PROCUREMENT_MAX_OVERSIZE_MM
    // Lower — by section with ratio 1.3 and at least 0.35 of the largest side; always ≥ 50 mm.
    val minRound = maxOf(inscribedCircle, maxSide * FORGING_PROCUREMENT_MIN_FORGE_SIZE_FRACTION)
    // Candidates keep the order of ROUND_DIAMETERS. They must lie between the larger of the fixed
    // minimum and minRound, and the largest side plus the oversize, and at most
    // FORGING_PROCUREMENT_MAX_ALTERNATIVES are kept.
    val candidates = ROUND_DIAMETERS
        .filter { it >= maxOf(FORGING_PROCUREMENT_MIN_DIAMETER_MM, minRound) && it <= maxRoundAllowed }
        .take(FORGING_PROCUREMENT_MAX_ALTERNATIVES)

    val alternatives = candidates.map { d ->
        val kgM = massPerMmKg(roundAreaMm2(d), density)
        // The bar length is what holds the forged mass at this diameter; the part length is only a
        // fallback for non-positive mass per mm.
        val barLen0 = if (kgM > 0.0) forgedKg / kgM else lengthMm
        val step = if (d >= 150.0) 10.0 else 5.0
        // The step is 10 mm from ø150 and 5 mm below it, e.g. 123.2 mm at ø80 becomes
        // ceil(24.64)·5 = 125 mm.
        val barLen = ceil(barLen0 / step) * step   // round up to the step
        val barKg = kgM * barLen
        ForgingAlternative(
            diameterMm = d,
            lengthMm = barLen,
            billetKg = roundMassKg(barKg),
            batchKg = roundMassKg(barKg * quantity),
            isStable = barLen / d <= FORGING_UPSETTING_LENGTH_RATIO,   // length-to-diameter ratio at most 2.5
        )
    }
    // Empty when no standard diameter falls inside the allowed window.
    if (alternatives.isEmpty()) return null

    // The selected diameter must match a candidate exactly; otherwise the first candidate is used.
    val chosen = if (selectedDiameterMm != null)
        alternatives.firstOrNull { it.diameterMm == selectedDiameterMm } ?: alternatives.first()
    else alternatives.first()

    // The gross is the chosen alternative's rounded batch mass, while the net stays unrounded.
    val base = computeWeightSummary(chosen.batchKg, kNet, quantity)
        .copy(stockLabel = "Ø${formatMm(chosen.diameterMm)}", blankLengthMm = chosen.lengthMm)
    // All alternatives and the forged mass are returned so that a caller can show or re-pick them.
    return ForgingNormingResult(base, forgedKg, alternatives)
}

/**
 * Forging process loss factor: 1.035 for a cylinder whose
 * diameter exceeds its length, otherwise 1.06.
 */
fun forgingTechLossFactor(form: ForgingForm, diameterMm: Double, lengthMm: Double): Double =
    if (form == ForgingForm.CYLINDRICAL && diameterMm > lengthMm) FORGING_TECH_LOSS_UPSET_DISK else FORGING_TECH_LOSS_DEFAULT

/**
 * Suggested bar stock diameter for the blank — for display only;
 * the norming calculation picks its bar on its own.
 */
fun suggestedRoundStockDiameter(
    geometry: RoundPartGeometry,
    partLengthMm: Double,
    cleanDiameterMm: Double?,
    diameterAllowanceMm: Double,
    cleanWidthMm: Double?,
    cleanHeightMm: Double?,
    sideAllowanceMm: Double,
    material: NormingMaterial = NormingMaterial.STEEL,
    quantity: Int = 1,
): Double? = when (geometry) {
    // Mirrors the automatic pick in calculateRoundNorming for a cylindrical part; null without a
    // clean diameter.
    RoundPartGeometry.CYLINDRICAL -> cleanDiameterMm
        ?.let { smallestRoundDiameter(it + diameterAllowanceMm) }
    RoundPartGeometry.PRISMATIC ->
        if (cleanWidthMm != null && cleanHeightMm != null)
            // Uses default cut inputs rather than the caller's and does not force piecemeal
            // cutting, so this need not match the stock actually computed.
            optimizePrismatic(partLengthMm, cleanWidthMm, cleanHeightMm, sideAllowanceMm, material, quantity,
                BarCutInputs())?.standardDiameterMm
        else null
}
