package com.example.uams_portable.ui.tolerances

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.tolerances.ITGrade
import com.example.uams_portable.domain.tolerances.NOMINAL_MAX_MM
import com.example.uams_portable.domain.tolerances.TolerancesResult
import com.example.uams_portable.domain.tolerances.computeTolerances
import com.example.uams_portable.domain.tolerances.parseNominalSize

/**
 * ViewModel for ISO tolerances screen.
 * State: nominal size string, IT grade.
 * Delegates computation to the domain tolerances engine and exposes results.
 */
class TolerancesViewModel : ViewModel() {

    /**
     * Held as Compose state, so result and hasNominalError, recomputed on every read, follow each
     * edit; writes go only through onNominalChange or clear.
     */
    var nominal by mutableStateOf("")
        private set

    /**
     * Starts at IT7 and stays there after clear().
     */
    var grade by mutableStateOf(ITGrade.IT7)
        private set

    /** Result computed from the current nominal size and grade. */
    val result: TolerancesResult?
        get() = computeTolerances(nominal, grade)

    /** Maximum supported nominal size in mm. */
    fun getMaxNominalMm(): Double = NOMINAL_MAX_MM

    /** True if user entered a nominal but it can't be parsed as a valid size. */
    val hasNominalError: Boolean
        get() = nominal.isNotBlank() && parseNominalSize(nominal) == null

    // Callbacks
    fun onNominalChange(value: String) { nominal = value }
    fun onGradeChange(value: ITGrade) { grade = value }

    /** Clears the nominal size input; the selected grade is kept. */
    fun clear() {
        // Resetting to blank also clears hasNominalError, since blank input is never flagged as
        // invalid.
        nominal = ""
    }
}
