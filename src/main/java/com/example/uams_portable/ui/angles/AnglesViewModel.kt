/*
 * Keeps an angle converter's mode and four text inputs as Compose state, changed only through its
 * on-change methods and clear, and passes all five to computeAngleResult whenever result is read.
 */
package com.example.uams_portable.ui.angles

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.angles.AngleMode
import com.example.uams_portable.domain.angles.computeAngleResult

class AnglesViewModel : ViewModel() {
    var mode by mutableStateOf(AngleMode.DMS_TO_DECIMAL)
        private set
    var degrees by mutableStateOf("")
        private set
    var minutes by mutableStateOf("")
        private set
    var seconds by mutableStateOf("")
        private set
    var inputValue by mutableStateOf("")
        private set

    /**
     * Recomputed on each read rather than stored, so it follows every edit.
     */
    val result: Double? get() = computeAngleResult(mode, degrees, minutes, seconds, inputValue)

    fun onModeChange(value: AngleMode) { mode = value }
    fun onDegreesChange(value: String) { degrees = value }
    fun onMinutesChange(value: String) { minutes = value }
    fun onSecondsChange(value: String) { seconds = value }
    fun onInputValueChange(value: String) { inputValue = value }
    /**
     * Mode is left as it was; only the inputs reset.
     */
    fun clear() {
        degrees = ""
        minutes = ""
        seconds = ""
        inputValue = ""
    }
}
