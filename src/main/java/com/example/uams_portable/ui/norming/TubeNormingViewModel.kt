/*
 * Keeps the tube-norming form as Compose state and works out a NormingResult on demand. The form
 * holds the material, the chosen standard tube, the dimensions and quantity as raw strings, and
 * the weight-correction settings. The UI reads these fields but can only change them through the
 * on…Change handlers. Editing the outer or inner diameter can also replace the selected tube.
 * getResult parses the strings again on each call and passes them to calculateTubeNorming, and
 * clear restores the initial values.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.norming.NormingMaterial
import com.example.uams_portable.domain.norming.NormingResult
import com.example.uams_portable.domain.norming.STANDARD_TUBES
import com.example.uams_portable.domain.norming.TubeSize
import com.example.uams_portable.domain.norming.WeightCorrection
import com.example.uams_portable.domain.norming.WeightCorrectionMode
import com.example.uams_portable.domain.norming.calculateTubeNorming
import com.example.uams_portable.domain.norming.findFittingTube
import com.example.uams_portable.domain.norming.parseNonNegative
import com.example.uams_portable.domain.norming.parsePositive
import com.example.uams_portable.domain.norming.parsePositiveInt

class TubeNormingViewModel : ViewModel() {
    var material            by mutableStateOf(NormingMaterial.STEEL)
        private set
    /**
     * The default tube is the STANDARD_TUBES entry with key "38x5". If that list has no such
     * entry, `first` throws NoSuchElementException while the view model is being built.
     */
    var tube                by mutableStateOf(STANDARD_TUBES.first { it.key == "38x5" })
        private set
    // Dimensions stored as mm strings
    var outerMm             by mutableStateOf("35")
        private set
    var innerMm             by mutableStateOf("28")
        private set
    var lengthMm            by mutableStateOf("120")
        private set
    var endAllowanceMm      by mutableStateOf("4")
        private set
    var sawKerfMm           by mutableStateOf("2")
        private set
    var quantity            by mutableStateOf("10")
        private set
    // Weight correction
    var weightCorrectionEnabled by mutableStateOf(false)
        private set
    var weightMode          by mutableStateOf(WeightCorrectionMode.PERCENT)
        private set
    var weightPercent       by mutableStateOf("0")
        private set
    var exactWeightKg       by mutableStateOf("")
        private set

    /**
     * Returns null when the outer diameter, inner diameter, length or quantity fails to parse. End
     * allowance and saw kerf fall back to 4.0 and 2.0, the same as their field defaults, and an
     * invalid percent becomes 0.0. An exact weight that is not positive is passed on as null.
     */
    fun getResult(): NormingResult? {
        val outer    = parsePositive(outerMm)      ?: return null
        val inner    = parsePositive(innerMm)      ?: return null
        val length   = parsePositive(lengthMm)     ?: return null
        val qty      = parsePositiveInt(quantity)  ?: return null
        val allow    = parseNonNegative(endAllowanceMm) ?: 4.0
        val kerf     = parseNonNegative(sawKerfMm)      ?: 2.0
        return calculateTubeNorming(
            cleanOuterMm = outer, cleanInnerMm = inner, lengthMm = length, quantity = qty,
            material = material, endAllowanceMm = allow, sawKerfMm = kerf,
            tube = tube, weightCorrection = WeightCorrection(
                enabled      = weightCorrectionEnabled,
                mode         = weightMode,
                reductionPercent = parseNonNegative(weightPercent) ?: 0.0,
                exactCleanWeightKg = parsePositive(exactWeightKg)
            )
        )
    }

    fun onMaterialChange(v: NormingMaterial)  { material = v }
    fun onTubeChange(v: TubeSize)             { tube = v }
    /**
     * Typing in outer or inner can overwrite a tube the user picked with onTubeChange, whenever
     * findFittingTube returns a match.
     */
    fun onOuterChange(v: String)              { outerMm = v; autoFitTube() }
    fun onInnerChange(v: String)              { innerMm = v; autoFitTube() }
    fun onLengthChange(v: String)             { lengthMm = v }
    fun onEndAllowanceChange(v: String)       { endAllowanceMm = v }
    fun onSawKerfChange(v: String)            { sawKerfMm = v }
    fun onQuantityChange(v: String)           { quantity = v }
    fun onWeightEnabledChange(v: Boolean)     { weightCorrectionEnabled = v }
    fun onWeightModeChange(v: WeightCorrectionMode) { weightMode = v }
    fun onWeightPercentChange(v: String)      { weightPercent = v }
    fun onExactWeightChange(v: String)        { exactWeightKg = v }

    // Picks a standard tube that fits the entered outer and inner diameters
    private fun autoFitTube() {
        val outer = parsePositive(outerMm) ?: return
        val inner = parsePositive(innerMm) ?: return
        // The current tube is kept when either diameter fails to parse or no standard tube fits,
        // so a half-typed value never clears the selection.
        findFittingTube(outer, inner)?.let { tube = it }
    }

    /**
     * Resets every field to the same values the property initializers use, so any change to a
     * default has to be made in both places.
     */
    fun clear() {
        material = NormingMaterial.STEEL
        tube = STANDARD_TUBES.first { it.key == "38x5" }
        outerMm = "35"; innerMm = "28"; lengthMm = "120"
        endAllowanceMm = "4"; sawKerfMm = "2"; quantity = "10"
        weightCorrectionEnabled = false
        weightMode = WeightCorrectionMode.PERCENT; weightPercent = "0"; exactWeightKg = ""
    }
}
