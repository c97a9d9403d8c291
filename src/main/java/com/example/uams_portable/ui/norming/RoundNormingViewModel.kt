/*
 * Holds the inputs of a round-stock norming screen as Compose state and computes a NormingResult
 * from them each time it is read. Text inputs are stored as typed and parsed only when
 * suggestedStock, groupCutEnabled or result is read. Blank or invalid allowance, cut and weight
 * values fall back to fixed defaults. Edits to material, geometry, clean sizes, allowances or part
 * length call syncStock, which replaces the stock diameter with the suggested one. Edits to
 * quantity, cut settings or weight settings do not. clear restores every field to its starting
 * value.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.norming.BAR_MAX_GROUP_SIZE_MM
import com.example.uams_portable.domain.norming.BarCutInputs
import com.example.uams_portable.domain.norming.BarCutStrategy
import com.example.uams_portable.domain.norming.NormingMaterial
import com.example.uams_portable.domain.norming.NormingResult
import com.example.uams_portable.domain.norming.RoundPartGeometry
import com.example.uams_portable.domain.norming.WeightCorrection
import com.example.uams_portable.domain.norming.WeightCorrectionMode
import com.example.uams_portable.domain.norming.calculateRoundNorming
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.domain.norming.parseNonNegative
import com.example.uams_portable.domain.norming.parsePositive
import com.example.uams_portable.domain.norming.parsePositiveInt
import com.example.uams_portable.domain.norming.roundDiametersFrom
import com.example.uams_portable.domain.norming.suggestedRoundStockDiameter

class RoundNormingViewModel : ViewModel() {

    /**
     * Each field is Compose state with a private setter, so it changes only through the on…Change
     * handlers or clear, and any reader recomposes when it changes.
     */
    var material by mutableStateOf(NormingMaterial.STEEL)
        private set
    var geometry by mutableStateOf(RoundPartGeometry.CYLINDRICAL)
        private set
    var cleanDiameterMm by mutableStateOf("18")
        private set
    var cleanWidthMm by mutableStateOf("80")
        private set
    var cleanHeightMm by mutableStateOf("40")
        private set
    var diameterAllowanceMm by mutableStateOf("3")
        private set
    var sideAllowanceMm by mutableStateOf("5")
        private set
    var partLengthMm by mutableStateOf("120")
        private set
    var stockDiameterMm by mutableStateOf("22")
        private set
    var quantity by mutableStateOf("10")
        private set

    var cutStrategy by mutableStateOf(BarCutStrategy.PIECEMEAL)
        private set
    var endAllowanceMm by mutableStateOf("4")
        private set
    var sawKerfMm by mutableStateOf("2")
        private set
    var partingWidthMm by mutableStateOf("3")
        private set
    var endTrimAllowanceMm by mutableStateOf("1")
        private set
    var barLengthMm by mutableStateOf("1000")
        private set
    var chuckRemnantMm by mutableStateOf("40")
        private set

    var weightCorrectionEnabled by mutableStateOf(false)
        private set
    var weightMode by mutableStateOf(WeightCorrectionMode.PERCENT)
        private set
    var weightPercent by mutableStateOf("0")
        private set
    var exactWeightKg by mutableStateOf("")
        private set

    /**
     * This is recomputed on every read. It is null when the part length is not a positive number.
     * Clean sizes that are not positive are passed as null. Unparsable allowances become 3.0 and
     * 5.0 mm, and an unparsable quantity becomes 1.
     */
    val suggestedStock: Double?
        get() = parsePositive(partLengthMm)?.let {
            suggestedRoundStockDiameter(
                geometry = geometry,
                partLengthMm = it,
                cleanDiameterMm = parsePositive(cleanDiameterMm),
                diameterAllowanceMm = parseNonNegative(diameterAllowanceMm) ?: 3.0,
                cleanWidthMm = parsePositive(cleanWidthMm),
                cleanHeightMm = parsePositive(cleanHeightMm),
                sideAllowanceMm = parseNonNegative(sideAllowanceMm) ?: 5.0,
                material = material,
                quantity = parsePositiveInt(quantity) ?: 1
            )
        }

    /**
     * Returns an empty list whenever there is no suggestion. Otherwise the list is whatever
     * roundDiametersFrom derives from the suggested diameter.
     */
    val availableStockDiameters: List<Double>
        get() = suggestedStock?.let { roundDiametersFrom(it) } ?: emptyList()

    // Group cutting is offered only for non-prismatic parts on stock up to 50 mm.
    val groupCutEnabled: Boolean
        get() {
            if (geometry == RoundPartGeometry.PRISMATIC) return false
            // The typed stock diameter wins; the suggestion is used only when the typed value does
            // not parse. If neither is available, group cutting stays allowed. For example, "60"
            // parses to 60.0 and passes only if it does not exceed BAR_MAX_GROUP_SIZE_MM.
            val stock = parsePositive(stockDiameterMm) ?: suggestedStock ?: return true
            return stock <= BAR_MAX_GROUP_SIZE_MM
        }

    fun onMaterialChange(v: NormingMaterial) { material = v; syncStock() }
    fun onGeometryChange(v: RoundPartGeometry) {
        geometry = v
        // Prismatic parts always use piecemeal cutting. Switching back to another geometry does
        // not restore the earlier strategy.
        if (v == RoundPartGeometry.PRISMATIC) cutStrategy = BarCutStrategy.PIECEMEAL
        syncStock()
    }
    fun onCleanDiameterChange(v: String) { cleanDiameterMm = v; syncStock() }
    fun onCleanWidthChange(v: String) { cleanWidthMm = v; syncStock() }
    fun onCleanHeightChange(v: String) { cleanHeightMm = v; syncStock() }
    fun onDiameterAllowanceChange(v: String) { diameterAllowanceMm = v; syncStock() }
    fun onSideAllowanceChange(v: String) { sideAllowanceMm = v; syncStock() }
    fun onPartLengthChange(v: String) { partLengthMm = v; syncStock() }
    /**
     * The diameter arrives as a number and is stored as formatMm text. No syncStock runs here, so
     * this pick holds until a later size or geometry edit overwrites it.
     */
    fun onStockDiameterChange(v: Double) { stockDiameterMm = formatMm(v) }
    /**
     * suggestedStock depends on quantity, but this handler does not call syncStock. The stock
     * field therefore keeps its value when only the quantity changes.
     */
    fun onQuantityChange(v: String) { quantity = v }
    fun onCutStrategyChange(v: BarCutStrategy) { cutStrategy = v }
    fun onEndAllowanceChange(v: String) { endAllowanceMm = v }
    fun onSawKerfChange(v: String) { sawKerfMm = v }
    fun onPartingWidthChange(v: String) { partingWidthMm = v }
    fun onEndTrimChange(v: String) { endTrimAllowanceMm = v }
    fun onBarLengthChange(v: String) { barLengthMm = v }
    fun onChuckRemnantChange(v: String) { chuckRemnantMm = v }
    fun onWeightEnabledChange(v: Boolean) { weightCorrectionEnabled = v }
    fun onWeightModeChange(v: WeightCorrectionMode) { weightMode = v }
    fun onWeightPercentChange(v: String) { weightPercent = v }
    fun onExactWeightChange(v: String) { exactWeightKg = v }

    /**
     * Returns null unless both part length and quantity parse as positive numbers. The stock
     * diameter falls back to the suggestion, so it can still reach calculateRoundNorming as null
     * when neither is available.
     */
    val result: NormingResult?
        get() {
            val part = parsePositive(partLengthMm) ?: return null
            val qty = parsePositiveInt(quantity) ?: return null
            val stock = parsePositive(stockDiameterMm)
                ?: suggestedStock

            return calculateRoundNorming(
                geometry = geometry,
                partLengthMm = part,
                quantity = qty,
                material = material,
                cleanDiameterMm = parsePositive(cleanDiameterMm),
                diameterAllowanceMm = parseNonNegative(diameterAllowanceMm) ?: 3.0,
                cleanWidthMm = parsePositive(cleanWidthMm),
                cleanHeightMm = parsePositive(cleanHeightMm),
                sideAllowanceMm = parseNonNegative(sideAllowanceMm) ?: 5.0,
                stockDiameterMm = stock,
                cut = BarCutInputs(
                    strategy = if (groupCutEnabled) cutStrategy else BarCutStrategy.PIECEMEAL,
                    endAllowanceMm = parseNonNegative(endAllowanceMm) ?: 4.0,
                    sawKerfMm = parseNonNegative(sawKerfMm) ?: 2.0,
                    partingWidthMm = parseNonNegative(partingWidthMm) ?: 3.0,
                    endTrimAllowanceMm = parseNonNegative(endTrimAllowanceMm) ?: 1.0,
                    barLengthMm = parsePositive(barLengthMm) ?: 1000.0,
                    chuckRemnantMm = parseNonNegative(chuckRemnantMm) ?: 40.0
                ),
                weightCorrection = WeightCorrection(
                    enabled = weightCorrectionEnabled,
                    mode = weightMode,
                    reductionPercent = parseNonNegative(weightPercent) ?: 0.0,
                    exactCleanWeightKg = parsePositive(exactWeightKg)
                )
            )
        }

    /**
     * This writes only when a suggestion exists, so an unparsable part length leaves the last
     * stock value in place. Otherwise it overwrites any diameter the user picked.
     */
    private fun syncStock() {
        suggestedStock?.let { stockDiameterMm = formatMm(it) }
    }

    /**
     * Fields are set directly without syncStock, so the stock diameter returns to "22" rather than
     * to a recomputed suggestion.
     */
    fun clear() {
        material = NormingMaterial.STEEL
        geometry = RoundPartGeometry.CYLINDRICAL
        cleanDiameterMm = "18"
        cleanWidthMm = "80"
        cleanHeightMm = "40"
        diameterAllowanceMm = "3"
        sideAllowanceMm = "5"
        partLengthMm = "120"
        stockDiameterMm = "22"
        quantity = "10"
        cutStrategy = BarCutStrategy.PIECEMEAL
        endAllowanceMm = "4"
        sawKerfMm = "2"
        partingWidthMm = "3"
        endTrimAllowanceMm = "1"
        barLengthMm = "1000"
        chuckRemnantMm = "40"
        weightCorrectionEnabled = false
        weightMode = WeightCorrectionMode.PERCENT
        weightPercent = "0"
        exactWeightKg = ""
    }
}
