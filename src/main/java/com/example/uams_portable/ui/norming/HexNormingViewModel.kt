package com.example.uams_portable.ui.norming

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.norming.BarCutInputs
import com.example.uams_portable.domain.norming.BarCutStrategy
import com.example.uams_portable.domain.norming.HEX_MAX_GROUP_SIZE_MM
import com.example.uams_portable.domain.norming.calculateHexNorming
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.domain.norming.parseNonNegative
import com.example.uams_portable.domain.norming.parsePositive
import com.example.uams_portable.domain.norming.parsePositiveInt
import com.example.uams_portable.domain.norming.NormingResult
import com.example.uams_portable.domain.norming.WeightCorrection
import com.example.uams_portable.domain.norming.WeightCorrectionMode

/**
 * Holds form inputs as state and derives [result] on demand for the Hex
 * norming screen: one cross-section dimension, one length, one quantity,
 * the bar-cutting parameters and the optional weight correction.
 */
class HexNormingViewModel : ViewModel() {

    /**
     * Across-flats is set only through onSizeChange, which stores a picked number after formatMm.
     */
    var acrossFlatsMm by mutableStateOf("24")
        private set

    var lengthMm by mutableStateOf("120")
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
     * Live calculation result. Returns null until across-flats,
     * length, and quantity parse to valid values.
     */
    val result: NormingResult?
        get() {
            val size = parsePositive(acrossFlatsMm) ?: return null
            val length = parsePositive(lengthMm) ?: return null
            val qty = parsePositiveInt(quantity) ?: return null

            // Blank, unparsable or negative cutting fields fall back to the numbers the fields
            // start with, so a cleared saw kerf still counts as 2.0 mm. Bar length must be
            // positive; the other cutting fields accept 0. A blank exact weight goes through as
            // null, and a blank percent as 0.0.
            return calculateHexNorming(
                size,
                length,
                qty,
                BarCutInputs(
                    if (groupCutEnabled) cutStrategy else BarCutStrategy.PIECEMEAL,
                    parseNonNegative(endAllowanceMm) ?: 4.0,
                    parseNonNegative(sawKerfMm) ?: 2.0,
                    parseNonNegative(partingWidthMm) ?: 3.0,
                    parseNonNegative(endTrimAllowanceMm) ?: 1.0,
                    parsePositive(barLengthMm) ?: 1000.0,
                    parseNonNegative(chuckRemnantMm) ?: 40.0,
                ),
                WeightCorrection(
                    enabled = weightCorrectionEnabled,
                    mode = weightMode,
                    reductionPercent = parseNonNegative(weightPercent) ?: 0.0,
                    exactCleanWeightKg = parsePositive(exactWeightKg),
                ),
            )
        }

    // A picked size arrives as a number and is stored formatted; length and
    // quantity are stored raw.
    fun onSizeChange(v: Double) { acrossFlatsMm = formatMm(v) }
    fun onLengthChange(v: String) { lengthMm = v }
    fun onQuantityChange(v: String) { quantity = v }

    /**
     * The chosen strategy is kept even while groupCutEnabled is false. Result then uses PIECEMEAL,
     * and the choice applies again once the size is 41 mm or less.
     */
    fun onCutStrategyChange(v: BarCutStrategy) { cutStrategy = v }
    fun onEndAllowanceChange(v: String) { endAllowanceMm = v }
    fun onSawKerfChange(v: String) { sawKerfMm = v }
    fun onPartingWidthChange(v: String) { partingWidthMm = v }
    fun onEndTrimChange(v: String) { endTrimAllowanceMm = v }
    fun onBarLengthChange(v: String) { barLengthMm = v }
    fun onChuckRemnantChange(v: String) { chuckRemnantMm = v }

    /**
     * Turning correction off leaves the mode and entered values untouched, so they come back when
     * it is turned on again.
     */
    fun onWeightEnabledChange(v: Boolean) { weightCorrectionEnabled = v }
    fun onWeightModeChange(v: WeightCorrectionMode) { weightMode = v }
    fun onWeightPercentChange(v: String) { weightPercent = v }
    fun onExactWeightChange(v: String) { exactWeightKg = v }

    /** Revert every field back to its default. */
    fun clear() {
        // These values must match both the field initializers and the fallbacks used in result.
        acrossFlatsMm = "24"
        lengthMm = "120"
        quantity = "10"
        cutStrategy = BarCutStrategy.PIECEMEAL; endAllowanceMm = "4"; sawKerfMm = "2"; partingWidthMm = "3"; endTrimAllowanceMm = "1"; barLengthMm = "1000"; chuckRemnantMm = "40"
        weightCorrectionEnabled = false
        weightMode = WeightCorrectionMode.PERCENT
        weightPercent = "0"
        exactWeightKg = ""
    }

    // Group cutting is offered only for across-flats sizes up to 41 mm.
    // Derived from the raw across-flats field rather than from result; an
    // unparsable size counts as 0.
    val groupCutEnabled: Boolean get() = (acrossFlatsMm.toDoubleOrNull() ?: 0.0) <= HEX_MAX_GROUP_SIZE_MM
}
