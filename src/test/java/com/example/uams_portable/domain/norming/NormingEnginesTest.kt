/*
 * Exercises the norming calculators for round, prismatic, hex, sheet, tube and forged stock; each
 * gives a result, or null for an input it cannot meet, and summary lists clean part, clean batch,
 * gross batch, waste and KVM in that order. The expected steel weights fit volume × 7.85 g/cm³.
 * Piecemeal cutting charges one blank per part, group cutting whole bars and sheet norming whole
 * sheets.
 */
package com.example.uams_portable.domain.norming

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NormingEnginesTest {
    private fun round(
        stock: Double? = 22.0, d: Double = 18.0, cut: BarCutInputs = BarCutInputs(),
        correction: WeightCorrection = WeightCorrection(), length: Double = 120.0,
    ) = calculateRoundNorming(RoundPartGeometry.CYLINDRICAL, length, 10, NormingMaterial.STEEL, cleanDiameterMm = d,
        diameterAllowanceMm = 3.0, stockDiameterMm = stock, cut = cut, weightCorrection = correction)

    private fun summary(r: NormingResult?) = r!!.let { listOf(it.cleanPartKg, it.cleanBatchKg, it.grossBatchKg, it.wasteKg, it.kvmPercent) }

    @Test fun roundBarPiecemealWithScreenDefaultsAndAutoStock() {
        val r = round()!!
        assertEquals("Ø22" to 126.0, r.stockLabel to r.blankLengthMm)
        // Clean π/4·18²·120 mm³ gives 0.24 kg; gross per blank π/4·22²·126 gives 0.376, ×10 =
        // 3.76; waste 3.76 − 2.4 = 1.36; KVM 2.4/3.76 = 63.83 %.
        assertEquals(listOf(0.24, 2.4, 3.76, 1.36, 63.83), summary(r))
        assertNull(r.partsPerBar)
        val auto = round(stock = null)!!
        // With no stock given the bar is 18 + 3 = Ø21, matching the suggestion below, and Ø20 is
        // too thin for that.
        assertEquals("Ø21", auto.stockLabel)
        assertEquals(listOf(0.24, 2.4, 3.426, 1.026, 70.05), summary(auto))
        assertEquals(21.0, suggestedRoundStockDiameter(RoundPartGeometry.CYLINDRICAL, 120.0, 18.0, 3.0, null, null, 5.0)!!, 0.0)
        assertNull(round(stock = 20.0))
    }

    @Test fun groupCutCountsWholeBarsOnlyUpToFiftyMillimetres() {
        val r = round(cut = BarCutInputs(strategy = BarCutStrategy.GROUP))!!
        // Group blanks are 124 mm; 7 fit a bar, so 10 parts take 2 bars.
        assertEquals(listOf(124.0, 7.0, 2.0), listOf(r.blankLengthMm, r.partsPerBar!!.toDouble(), r.barsRequired!!.toDouble()))
        // 5.968 kg is 2 000 mm of Ø22 bar, so both bars are charged whole.
        assertEquals(listOf(0.24, 2.4, 5.968, 3.568, 40.21), summary(r))
        val big = round(stock = 55.0, d = 50.0, cut = BarCutInputs(strategy = BarCutStrategy.GROUP))!!
        // Ø55 is over 50 mm, so cutting falls back to piecemeal 126 mm blanks with no per-bar
        // count.
        assertEquals(126.0 to null, big.blankLengthMm to big.partsPerBar)
        val tooLong = computeBarGross(1000.0, 5, 0.01, BarCutStrategy.GROUP)!!
        // A blank longer than the bar gives zero counts and zero gross instead of null; a zero bar
        // length gives null.
        assertEquals(BarGrossResult(1004.0, 0, 0, 0.0), tooLong)
        assertNull(computeBarGross(100.0, 5, 0.01, BarCutStrategy.GROUP, barLengthMm = 0.0))
        assertEquals(BarGrossResult(104.0, 9, 3, 30.0), computeBarGross(100.0, 20, 0.01, BarCutStrategy.GROUP))
    }

    @Test fun prismaticPartPicksTheLightestOrientation() {
        val r = calculateRoundNorming(RoundPartGeometry.PRISMATIC, 10.0, 10, NormingMaterial.STEEL,
            cleanWidthMm = 100.0, cleanHeightMm = 20.0, sideAllowanceMm = 5.0)!!
        // The expected sizes fit a circle round the section plus 5 mm on each side: laying the 100
        // mm side along the bar leaves 30 × 20, diagonal 36.06, stocked as Ø37 with a 106 mm
        // blank; the upright 30 × 20 part below becomes 40 × 30, diagonal 50.
        assertEquals("Ø37" to "rotated:37", r.stockLabel to r.tip)
        assertEquals(106.0, r.blankLengthMm!!, 0.0)
        val upright = calculateRoundNorming(RoundPartGeometry.PRISMATIC, 120.0, 10, NormingMaterial.STEEL,
            cleanWidthMm = 30.0, cleanHeightMm = 20.0, sideAllowanceMm = 5.0)!!
        assertEquals("Ø50" to null, upright.stockLabel to upright.tip)
    }

    @Test fun weightCorrectionPercentOrExact() {
        val pct = WeightCorrection(enabled = true, reductionPercent = 10.0)
        // 10 % off 0.24 kg is 0.216; a reduction over 100 % clamps to zero.
        assertEquals(0.216, round(correction = pct)!!.cleanPartKg, 0.0)
        assertEquals(0.0, applyWeightCorrection(1.0, pct.copy(reductionPercent = 150.0))!!, 0.0)
        val exact = WeightCorrection(enabled = true, mode = WeightCorrectionMode.EXACT, exactCleanWeightKg = 0.2)
        // An exact 0.2 kg replaces the clean weight but leaves gross at 3.76, so KVM is 2.0/3.76 =
        // 53.19 %; 0.5 kg, above the computed 0.24, and 0 kg are both rejected.
        assertEquals(listOf(0.2, 2.0, 3.76, 1.76, 53.19), summary(round(correction = exact)))
        assertNull(round(correction = exact.copy(exactCleanWeightKg = 0.5)))
        assertNull(round(correction = exact.copy(exactCleanWeightKg = 0.0)))
        assertEquals(0.24, round(correction = pct.copy(enabled = false))!!.cleanPartKg, 0.0)
    }

    @Test fun hexBarNeedsACatalogSize() {
        val r = calculateHexNorming(24.0, 120.0, 10)!!
        assertEquals("S24" to 126.0, r.stockLabel to r.blankLengthMm)
        // The S24 hex section is √3/2·24² = 498.8 mm²: ×120 mm gives 0.47 kg, ×126 mm ×10 gives
        // 4.934 kg.
        assertEquals(listOf(0.47, 4.7, 4.934, 0.234, 95.26), summary(r))
        val group = calculateHexNorming(24.0, 120.0, 10, BarCutInputs(strategy = BarCutStrategy.GROUP))!!
        assertEquals(listOf(7, 2), listOf(group.partsPerBar, group.barsRequired))
        assertEquals(listOf(7.832, 60.01), listOf(group.grossBatchKg, group.kvmPercent))
        assertNull(calculateHexNorming(46.0, 120.0, 10, BarCutInputs(strategy = BarCutStrategy.GROUP))!!.partsPerBar)
        assertNull(calculateHexNorming(25.0, 120.0, 10))
    }

    @Test fun sheetNestsBlanksAndChargesWholeSheets() {
        val sheet = resolveCommercialSheet(CommercialSheetPreset.S1500x3000)!!
        fun calc(geometry: SheetPartGeometry = SheetPartGeometry.RECTANGULAR, stock: Double? = 10.0, manual: Double? = null) =
            calculateSheetNorming(geometry, 10, NormingMaterial.STEEL, 5.0, 2.0, 5.0, stock, sheet,
                cleanLengthMm = 120.0, cleanWidthMm = 80.0, cleanThicknessMm = 8.0, cleanDiameterMm = 100.0,
                contourMaxLengthMm = 120.0, contourMaxWidthMm = 80.0, manualCleanWeightKg = manual)
        val r = calc()!!
        assertEquals("1500×3000 × 10", r.stockLabel)
        assertEquals(341 to 1, r.partsPerSheet to r.sheetsNeeded)
        // Clean 120 × 80 × 8 gives 0.603 kg, but gross is one whole 1500 × 3000 × 10 sheet, 353.25
        // kg, so KVM is only 1.71 %.
        assertEquals(listOf(0.603, 6.03, 353.25, 347.22, 1.71), summary(r))
        assertEquals("1500×3000 × 10", calc(stock = null)!!.stockLabel)
        assertNull(calc(stock = 8.0))
        assertEquals(0.493, calc(SheetPartGeometry.CIRCULAR)!!.cleanPartKg, 0.0)
        assertEquals(0.5, calc(SheetPartGeometry.COMPLEX, manual = 0.5)!!.cleanPartKg, 0.0)
        assertNull(calc(SheetPartGeometry.COMPLEX))
        // nestCount keeps the better orientation: 3 × 2 = 6 beats 5 × 1 for 300 × 200, and 600 ×
        // 200 fits only when turned, as 1 × 2.
        assertEquals(6 to 2, nestCount(1000.0, 500.0, 300.0, 200.0) to nestCount(1000.0, 500.0, 200.0, 600.0))
        assertEquals(4, sheetsNeeded(10, 3))
        assertEquals("1200×800", resolveCommercialSheet(CommercialSheetPreset.CUSTOM, 1200.0, 800.0)!!.label)
        assertNull(resolveCommercialSheet(CommercialSheetPreset.CUSTOM, 1200.0, null))
    }

    @Test fun tubeFitsTheCleanSectionInsideTheStock() {
        val r = calculateTubeNorming(35.0, 28.0, 120.0, 10)!!
        assertEquals("Ø38×5" to 126.0, r.stockLabel to r.blankLengthMm)
        // The clean ring π/4·(35² − 28²)·120 gives 0.326 kg; Ø38 × 5 has a 28 mm bore, while a 3
        // mm wall leaves a 32 mm bore that cannot hold the section.
        assertEquals(listOf(0.326, 3.26, 5.13, 1.87, 63.55), summary(r))
        assertNull(calculateTubeNorming(35.0, 28.0, 120.0, 10, tube = TubeSize(38.0, 3.0)))
        assertNull(calculateTubeNorming(28.0, 35.0, 120.0, 10))
        assertNull(calculateTubeNorming(120.0, 10.0, 120.0, 10))
    }

    @Test fun forgingOffersUpToSixBarsAndUsesTheChosenOne() {
        val f = calculateForgingNorming(ForgingForm.CYLINDRICAL, 10, 120.0, diameterMm = 50.0)!!
        // Clean Ø50 × 120 is 1.8496 kg, and 1.8496 × 1.06 = 1.961; each billet weighs at least
        // that, e.g. Ø58 × 95 at 1.970.
        assertEquals(1.961, f.massRequiredKg, 0.0)
        assertEquals(listOf(58.0 to 95.0, 60.0 to 90.0, 62.0 to 85.0, 63.0 to 85.0, 65.0 to 80.0, 67.0 to 75.0),
            f.alternatives.map { it.diameterMm to it.lengthMm })
        assertEquals(listOf(1.97, 1.998, 2.014, 2.08, 2.084, 2.076), f.alternatives.map { it.billetKg })
        assertEquals("Ø58" to 95.0, f.primary.stockLabel to f.primary.blankLengthMm)
        assertEquals(listOf(1.85, 18.5, 19.703, 1.203, 93.89), summary(f.primary))
        assertEquals("Ø62", calculateForgingNorming(ForgingForm.CYLINDRICAL, 10, 120.0, 50.0, selectedDiameterMm = 62.0)!!.primary.stockLabel)
        // A diameter not among the alternatives falls back to the first one.
        assertEquals("Ø58", calculateForgingNorming(ForgingForm.CYLINDRICAL, 10, 120.0, 50.0, selectedDiameterMm = 61.0)!!.primary.stockLabel)
        val rect = calculateForgingNorming(ForgingForm.RECTANGULAR, 10, 120.0, widthMm = 80.0, heightMm = 40.0)!!
        assertEquals(listOf(3.014, 3.195), listOf(rect.primary.cleanPartKg, rect.massRequiredKg))
        assertEquals(listOf(32.946, 91.48), listOf(rect.primary.grossBatchKg, rect.primary.kvmPercent))
        assertEquals(1.035 to 1.06, forgingTechLossFactor(ForgingForm.CYLINDRICAL, 100.0, 50.0) to forgingTechLossFactor(ForgingForm.RECTANGULAR, 100.0, 50.0))
        assertEquals(false, calculateForgingNorming(ForgingForm.CYLINDRICAL, 1, 1000.0, diameterMm = 20.0)!!.alternatives.first().isStable)
        assertNull(calculateForgingNorming(ForgingForm.RECTANGULAR, 10, 120.0, widthMm = 80.0))
    }

    @Test fun summaryClampsWasteAndYield() {
        // Gross 10 under a 20 kg clean batch clamps waste to 0 and KVM to 100, not −10 and 200;
        // zero gross gives KVM 0.
        assertEquals(listOf(2.0, 20.0, 10.0, 0.0, 100.0), summary(computeWeightSummary(10.0, 2.0, 10)))
        assertEquals(0.0, computeWeightSummary(0.0, 1.0, 1).kvmPercent, 0.0)
        assertEquals(7.85, massKgFromVolumeMm3(1_000_000.0, 7.85), 0.0)
        assertEquals(0.0, massKgFromVolumeMm3(-1.0, 7.85), 0.0)
    }
}
