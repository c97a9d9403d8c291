/*
 * Keeps the cutting-mode calculator's form state and derives results from it. Mode and material
 * are enums, and the eight numeric inputs are raw strings, all in Compose snapshot state, so any
 * composable that reads them recomposes when they change. Both preset and metrics are recomputed
 * on every read, so they always follow the current fields. applyPreset copies preset values into
 * the text fields, and clearAll empties them.
 */
package com.example.uams_portable.ui.cuttingmodes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.cuttingmodes.CuttingMetrics
import com.example.uams_portable.domain.cuttingmodes.CuttingMode
import com.example.uams_portable.domain.cuttingmodes.CuttingModesInput
import com.example.uams_portable.domain.cuttingmodes.CuttingPreset
import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import com.example.uams_portable.domain.cuttingmodes.computeCuttingMetrics
import com.example.uams_portable.domain.cuttingmodes.cuttingPreset
import com.example.uams_portable.domain.cuttingmodes.parsePositiveMachiningNumber

class CuttingModesViewModel : ViewModel() {
    /**
     * A private setter means changes go through the on…Change handlers below.
     */
    var mode by mutableStateOf(CuttingMode.MILLING)
        private set
    var material by mutableStateOf(MaterialKind.STEEL)
        private set

    /**
     * The text is kept unparsed so that partial or empty input can sit in the field while the user
     * types. Parsing happens only when metrics is read.
     */
    var diameter by mutableStateOf("10")
        private set
    var machiningLength by mutableStateOf("50")
        private set
    var cuttingSpeed by mutableStateOf("120")
        private set
    var depthOfCut by mutableStateOf("1")
        private set
    var widthOfCut by mutableStateOf("5")
        private set
    var feedPerTooth by mutableStateOf("0.06")
        private set
    var teeth by mutableStateOf("4")
        private set
    var feedPerRev by mutableStateOf("0.2")
        private set

    /**
     * Looked up fresh from the current mode and material on each access, with no cached copy to go
     * stale.
     */
    val preset: CuttingPreset
        get() = cuttingPreset(mode, material)

    /**
     * Reading this inside a composable subscribes it to every input field. Fields the current mode
     * does not use are sent as null even when they hold text. Milling sends feed per tooth, teeth,
     * width and depth but no feed per revolution. Drilling sends feed per revolution only. Any
     * other mode sends depth and feed per revolution.
     */
    val metrics: CuttingMetrics?
        get() = computeCuttingMetrics(
            CuttingModesInput(
                mode = mode,
                material = material,
                diameterMm = parsePositiveMachiningNumber(diameter),
                cuttingSpeedMMin = parsePositiveMachiningNumber(cuttingSpeed),
                pathLengthMm = parsePositiveMachiningNumber(machiningLength),
                feedPerToothMm = if (mode == CuttingMode.MILLING) {
                    parsePositiveMachiningNumber(feedPerTooth)
                } else {
                    null
                },
                teeth = if (mode == CuttingMode.MILLING) {
                    parsePositiveMachiningNumber(teeth)
                } else {
                    null
                },
                depthOfCutMm = if (mode != CuttingMode.DRILLING) {
                    parsePositiveMachiningNumber(depthOfCut)
                } else {
                    null
                },
                widthOfCutMm = if (mode == CuttingMode.MILLING) {
                    parsePositiveMachiningNumber(widthOfCut)
                } else {
                    null
                },
                feedPerRevMm = if (mode != CuttingMode.MILLING) {
                    parsePositiveMachiningNumber(feedPerRev)
                } else {
                    null
                },
            ),
        )

    fun onModeChange(value: CuttingMode) { mode = value }
    fun onMaterialChange(value: MaterialKind) { material = value }
    fun onDiameterChange(value: String) { diameter = value }
    fun onMachiningLengthChange(value: String) { machiningLength = value }
    fun onCuttingSpeedChange(value: String) { cuttingSpeed = value }
    fun onDepthOfCutChange(value: String) { depthOfCut = value }
    fun onWidthOfCutChange(value: String) { widthOfCut = value }
    fun onFeedPerToothChange(value: String) { feedPerTooth = value }
    fun onTeethChange(value: String) { teeth = value }
    fun onFeedPerRevChange(value: String) { feedPerRev = value }

    /**
     * Cutting speed is always overwritten. The other fields change only where the preset gives a
     * non-null value, so a null feedPerRev leaves the typed text as it was. Diameter, length and
     * teeth are never touched. A value of 120.0 is written as "120".
     */
    fun applyPreset() {
        val p = preset
        cuttingSpeed = p.cuttingSpeed.toInputString()
        p.feedPerTooth?.let { feedPerTooth = it.toInputString() }
        p.feedPerRev?.let { feedPerRev = it.toInputString() }
        p.depthOfCut?.let { depthOfCut = it.toInputString() }
        p.widthOfCut?.let { widthOfCut = it.toInputString() }
    }

    /**
     * Mode and material are kept, so applyPreset can refill the speed and feed fields right after
     * clearing.
     */
    fun clearAll() {
        diameter = ""
        machiningLength = ""
        cuttingSpeed = ""
        depthOfCut = ""
        widthOfCut = ""
        feedPerTooth = ""
        teeth = ""
        feedPerRev = ""
    }
}
