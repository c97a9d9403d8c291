/*
 * Holds the metal weight screen's inputs as Compose snapshot state and derives the calculation
 * result from them. The four choice fields are enums with defaults, while the six dimension and
 * mass fields are raw text that starts empty. The UI reads the properties and writes only through
 * the on...Change setters, each of which assigns one field. Nothing is cached: every read of
 * result calls computeMetalWeight with all ten current values.
 */
package com.example.uams_portable.ui.metalweight

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.metalweight.MetalDirection
import com.example.uams_portable.domain.metalweight.MetalLengthUnit
import com.example.uams_portable.domain.metalweight.MetalMaterial
import com.example.uams_portable.domain.metalweight.MetalProfile
import com.example.uams_portable.domain.metalweight.MetalWeightResult
import com.example.uams_portable.domain.metalweight.computeMetalWeight

/**
 * Holds all the state of the metal weight calculation screen.
 * Values are only read from outside; they change only through the on...Change functions.
 */
class MetalWeightViewModel : ViewModel() {

    // --- Input state ---
    var profile: MetalProfile by mutableStateOf(MetalProfile.ROUND)
        /**
         * The private setter means outside code can change this field only through its on...Change
         * function.
         */
        private set

    var material: MetalMaterial by mutableStateOf(MetalMaterial.STEEL)
        private set

    var direction: MetalDirection by mutableStateOf(MetalDirection.WEIGHT_FROM_SIZE)
        private set

    var lengthUnit: MetalLengthUnit by mutableStateOf(MetalLengthUnit.MM)
        private set

    /**
     * Text is stored as typed, so partial entries survive while the user edits, and
     * computeMetalWeight receives the strings as they are.
     */
    var diameterMm: String by mutableStateOf("")
        private set

    var acrossFlatsMm: String by mutableStateOf("")
        private set

    /**
     * Unlike the other text fields, length has no Mm suffix because its unit comes from
     * lengthUnit.
     */
    var length: String by mutableStateOf("")
        private set

    var massKg: String by mutableStateOf("")
        private set

    var thicknessMm: String by mutableStateOf("")
        private set

    var widthMm: String by mutableStateOf("")
        private set

    /** Result computed anew from the current inputs on every read. */
    val result: MetalWeightResult?
        get() = computeMetalWeight(
            profile, material, direction,
            diameterMm, acrossFlatsMm, length, lengthUnit, massKg, thicknessMm, widthMm,
        )

    /**
     * None of these setters validate, so any string, even non-numeric text, is stored unchanged.
     */
    fun onProfileChange(value: MetalProfile) { profile = value }
    fun onMaterialChange(value: MetalMaterial) { material = value }
    fun onDirectionChange(value: MetalDirection) { direction = value }
    fun onLengthUnitChange(value: MetalLengthUnit) { lengthUnit = value }
    fun onDiameterMmChange(value: String) { diameterMm = value }
    fun onAcrossFlatsMmChange(value: String) { acrossFlatsMm = value }
    fun onLengthChange(value: String) { length = value }
    fun onMassKgChange(value: String) { massKg = value }
    fun onThicknessMmChange(value: String) { thicknessMm = value }
    fun onWidthMmChange(value: String) { widthMm = value }

    /** Clears only the entered dimension and mass values (profile, material, direction and unit stay). */
    fun clear() {
        // After this, the next read of result passes six empty strings together with the unchanged
        // enum choices.
        diameterMm = ""
        acrossFlatsMm = ""
        length = ""
        massKg = ""
        thicknessMm = ""
        widthMm = ""
    }
}
