package com.example.uams_portable.ui.norming

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.norming.ForgingForm
import com.example.uams_portable.domain.norming.ForgingNormingResult
import com.example.uams_portable.domain.norming.calculateForgingNorming
import com.example.uams_portable.domain.norming.parsePositive
import com.example.uams_portable.domain.norming.parsePositiveInt

/**
 * Holds form input values alongside a derived [result] property.
 *
 * Display values live in state variables and the computed [result]
 * reads straight off those variables each time it is accessed.
 */
class ForgingNormingViewModel : ViewModel() {
    /**
     * These starting values are repeated in clear(); change both together.
     */
    var form by mutableStateOf(ForgingForm.CYLINDRICAL)
        private set

    var diameterMm by mutableStateOf("50")
        private set
    var lengthMm by mutableStateOf("120")
        private set
    var widthMm by mutableStateOf("80")
        private set
    var heightMm by mutableStateOf("40")
        private set
    var quantity by mutableStateOf("10")
        private set

    /**
     * Currently-selected alternate diameter (mm), or null when none is
     * selected. Cleared whenever an input that affects the calculation
     * changes.
     */
    var selectedDiameterMm by mutableStateOf<Double?>(null)
        private set

    /**
     * Live calculation result. Returns null until length and quantity
     * parse to valid values.
     */
    val result: ForgingNormingResult?
        get() {
            val l = parsePositive(lengthMm) ?: return null
            val count = parsePositiveInt(quantity) ?: return null

            // Only length and quantity gate the result. Diameter, width and height go through as
            // null when blank or not positive, and calculateForgingNorming decides which of them
            // the form needs.
            return calculateForgingNorming(
                form = form,
                quantity = count,
                lengthMm = l,
                diameterMm = parsePositive(diameterMm),
                widthMm = parsePositive(widthMm),
                heightMm = parsePositive(heightMm),
                selectedDiameterMm = selectedDiameterMm,
            )
        }

    /**
     * Changing the form or any dimension drops the picked alternate diameter, so a selection does
     * not carry over to different inputs.
     */
    fun onFormChange(v: ForgingForm) { form = v; selectedDiameterMm = null }
    fun onDiameterChange(v: String) { diameterMm = v; selectedDiameterMm = null }
    fun onLengthChange(v: String) { lengthMm = v; selectedDiameterMm = null }
    fun onWidthChange(v: String) { widthMm = v; selectedDiameterMm = null }
    fun onHeightChange(v: String) { heightMm = v; selectedDiameterMm = null }
    /**
     * Unlike the other inputs, quantity leaves the alternate diameter selection in place.
     */
    fun onQuantityChange(v: String) { quantity = v }
    fun onSelectAlternative(diameterMm: Double) { selectedDiameterMm = diameterMm }

    /** Revert every field back to its default and drop the alternate selection. */
    fun clear() {
        // Must match the initial values of the fields above.
        form = ForgingForm.CYLINDRICAL
        diameterMm = "50"
        lengthMm = "120"
        widthMm = "80"
        heightMm = "40"
        quantity = "10"
        selectedDiameterMm = null
    }
}
