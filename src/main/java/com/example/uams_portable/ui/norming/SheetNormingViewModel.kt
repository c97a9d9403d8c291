/*
 * Holds the sheet cutting calculator's inputs as Compose observable state and turns them into a
 * norming result on demand. Most inputs are kept as the raw text the user typed, and only the
 * on...Change setters and clear write them. getResult parses that text and fills defaults for
 * unparsable allowances and gap. It then resolves the sheet size and passes everything to
 * calculateSheetNorming. Editing the clean thickness or the thickness allowance re-derives the
 * stock thickness from their sum.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.norming.CommercialSheetPreset
import com.example.uams_portable.domain.norming.NormingMaterial
import com.example.uams_portable.domain.norming.NormingResult
import com.example.uams_portable.domain.norming.SheetPartGeometry
import com.example.uams_portable.domain.norming.WeightCorrection
import com.example.uams_portable.domain.norming.WeightCorrectionMode
import com.example.uams_portable.domain.norming.calculateSheetNorming
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.domain.norming.parseNonNegative
import com.example.uams_portable.domain.norming.parsePositive
import com.example.uams_portable.domain.norming.parsePositiveInt
import com.example.uams_portable.domain.norming.resolveCommercialSheet
import com.example.uams_portable.domain.norming.sheetThicknessesFrom
import com.example.uams_portable.domain.norming.smallestSheetThickness

/** State of the sheet cutting calculator. */
class SheetNormingViewModel : ViewModel() {

    var material by mutableStateOf(NormingMaterial.STEEL); private set
    var geometry by mutableStateOf(SheetPartGeometry.RECTANGULAR); private set

    // Part geometry
    var cleanLengthMm by mutableStateOf("120"); private set
    /**
     * Dimensions are stored as unparsed text and parsed only when getResult runs, so a field that
     * does not parse changes the result but is never rejected here.
     */
    var cleanWidthMm by mutableStateOf("80"); private set
    var cleanThicknessMm by mutableStateOf("8"); private set
    var cleanDiameterMm by mutableStateOf("100"); private set
    var contourMaxLengthMm by mutableStateOf("150"); private set
    var contourMaxWidthMm by mutableStateOf("100"); private set
    var manualCleanWeightKg by mutableStateOf("1.3"); private set

    // Allowances and gaps
    var sideAllowanceMm by mutableStateOf("5"); private set
    var thicknessAllowanceMm by mutableStateOf("2"); private set
    var gapMm by mutableStateOf("5"); private set

    /**
     * Holds text produced by formatMm and is overwritten whenever the clean thickness or thickness
     * allowance changes; if it does not parse, getResult falls back to the smallest sheet
     * thickness for the minimum.
     */
    var stockThicknessMm by mutableStateOf("10"); private set

    // Sheet
    var sheetPreset by mutableStateOf(CommercialSheetPreset.S1500x3000); private set
    /**
     * Parsed to null unless positive and passed with the preset to resolveCommercialSheet; if no
     * sheet comes back, getResult returns null.
     */
    var customSheetLengthMm by mutableStateOf("1500"); private set
    var customSheetWidthMm by mutableStateOf("3000"); private set

    var quantity by mutableStateOf("10"); private set

    // Weight correction
    var weightCorrectionEnabled by mutableStateOf(false); private set
    var weightMode by mutableStateOf(WeightCorrectionMode.PERCENT); private set
    var weightPercent by mutableStateOf("0"); private set
    /**
     * Starts empty, which parsePositive turns into a null exact weight for the correction.
     */
    var exactWeightKg by mutableStateOf(""); private set

    /**
     * Minimum stock thickness is the clean thickness plus the thickness allowance, e.g. the
     * defaults give 8 + 2 = 10. It is null when the clean thickness is not positive, while an
     * unparsable allowance falls back to 2.0, the same default getResult uses.
     */
    private fun getMinStockThickness(): Double? {
        val t = parsePositive(cleanThicknessMm) ?: return null
        val ta = parseNonNegative(thicknessAllowanceMm) ?: 2.0
        return t + ta
    }

    /**
     * Returns an empty list when no minimum can be derived; otherwise it returns the thicknesses
     * sheetThicknessesFrom yields for that minimum.
     */
    fun getAvailableThicknesses(): List<Double> {
        val minT = getMinStockThickness() ?: return emptyList()
        return sheetThicknessesFrom(minT)
    }

    /**
     * Returns null only when the quantity is not a positive integer, the sheet cannot be resolved,
     * or the minimum thickness is missing. Side allowance, thickness allowance, gap and weight
     * percent fall back to 5, 2, 5 and 0. Geometry fields that do not parse are passed on as null
     * for calculateSheetNorming to handle.
     */
    fun getResult(): NormingResult? {
        val qty = parsePositiveInt(quantity) ?: return null
        val customLength = parsePositive(customSheetLengthMm)
        val customWidth = parsePositive(customSheetWidthMm)
        val sheet = resolveCommercialSheet(sheetPreset, customLength, customWidth) ?: return null
        val minT = getMinStockThickness() ?: return null
        val chosenT = parsePositive(stockThicknessMm) ?: smallestSheetThickness(minT)
        return calculateSheetNorming(
            geometry = geometry,
            quantity = qty,
            material = material,
            sideAllowanceMm = parseNonNegative(sideAllowanceMm) ?: 5.0,
            thicknessAllowanceMm = parseNonNegative(thicknessAllowanceMm) ?: 2.0,
            gapMm = parseNonNegative(gapMm) ?: 5.0,
            stockThicknessMm = chosenT,
            commercial = sheet,
            cleanLengthMm = parsePositive(cleanLengthMm),
            cleanWidthMm = parsePositive(cleanWidthMm),
            cleanThicknessMm = parsePositive(cleanThicknessMm),
            cleanDiameterMm = parsePositive(cleanDiameterMm),
            contourMaxLengthMm = parsePositive(contourMaxLengthMm),
            contourMaxWidthMm = parsePositive(contourMaxWidthMm),
            manualCleanWeightKg = parsePositive(manualCleanWeightKg),
            weightCorrection = WeightCorrection(
                enabled = weightCorrectionEnabled,
                mode = weightMode,
                reductionPercent = parseNonNegative(weightPercent) ?: 0.0,
                exactCleanWeightKg = parsePositive(exactWeightKg)
            )
        )
    }

    // ---- setters ----
    fun onMaterialChange(v: NormingMaterial) { material = v }
    fun onGeometryChange(v: SheetPartGeometry) { geometry = v }
    fun onCleanLengthChange(v: String) { cleanLengthMm = v }
    fun onCleanWidthChange(v: String) { cleanWidthMm = v }
    fun onCleanThicknessChange(v: String) {
        cleanThicknessMm = v
        // When a minimum can be derived, this replaces any stock thickness picked earlier with the
        // smallest sheet thickness covering it. When the new text does not parse, the previous
        // stock thickness stays.
        getMinStockThickness()?.let { stockThicknessMm = formatMm(smallestSheetThickness(it)) }
    }
    fun onCleanDiameterChange(v: String) { cleanDiameterMm = v }
    fun onContourLengthChange(v: String) { contourMaxLengthMm = v }
    fun onContourWidthChange(v: String) { contourMaxWidthMm = v }
    fun onManualWeightChange(v: String) { manualCleanWeightKg = v }
    fun onSideAllowanceChange(v: String) { sideAllowanceMm = v }
    fun onThicknessAllowanceChange(v: String) {
        thicknessAllowanceMm = v
        // Same re-derivation as for the clean thickness, since the minimum depends on both values.
        getMinStockThickness()?.let { stockThicknessMm = formatMm(smallestSheetThickness(it)) }
    }
    fun onGapChange(v: String) { gapMm = v }
    /**
     * A thickness chosen as a number, such as one from getAvailableThicknesses, is stored as
     * formatted text that getResult parses back.
     */
    fun onStockThicknessChange(v: Double) { stockThicknessMm = formatMm(v) }
    fun onSheetPresetChange(v: CommercialSheetPreset) { sheetPreset = v }
    fun onCustomLengthChange(v: String) { customSheetLengthMm = v }
    fun onCustomWidthChange(v: String) { customSheetWidthMm = v }
    fun onQuantityChange(v: String) { quantity = v }
    fun onWeightEnabledChange(v: Boolean) { weightCorrectionEnabled = v }
    fun onWeightModeChange(v: WeightCorrectionMode) { weightMode = v }
    fun onWeightPercentChange(v: String) { weightPercent = v }
    fun onExactWeightChange(v: String) { exactWeightKg = v }

    /**
     * Writes the same values the fields are declared with. It assigns them directly, so the stock
     * thickness is set to "10" rather than re-derived from the restored thickness and allowance.
     */
    fun clear() {
        material = NormingMaterial.STEEL
        geometry = SheetPartGeometry.RECTANGULAR
        cleanLengthMm = "120"
        cleanWidthMm = "80"
        cleanThicknessMm = "8"
        cleanDiameterMm = "100"
        contourMaxLengthMm = "150"
        contourMaxWidthMm = "100"
        manualCleanWeightKg = "1.3"
        sideAllowanceMm = "5"
        thicknessAllowanceMm = "2"
        gapMm = "5"
        stockThicknessMm = "10"
        sheetPreset = CommercialSheetPreset.S1500x3000
        customSheetLengthMm = "1500"
        customSheetWidthMm = "3000"
        quantity = "10"
        weightCorrectionEnabled = false
        weightMode = WeightCorrectionMode.PERCENT
        weightPercent = "0"
        exactWeightKg = ""
    }
}
