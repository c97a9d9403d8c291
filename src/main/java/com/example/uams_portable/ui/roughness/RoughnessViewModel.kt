/*
 * Holds the roughness screen's state in Compose: the conversion mode, the selected IT id and the
 * selected machining-method id. The handlers only assign these ids. The matching rows are looked
 * up again on every read, so an id with no matching row gives null instead of throwing.
 */
package com.example.uams_portable.ui.roughness

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.roughness.ItRoughnessRow
import com.example.uams_portable.domain.roughness.MACHINING_METHODS
import com.example.uams_portable.domain.roughness.MachiningMethodRow
import com.example.uams_portable.domain.roughness.RoughnessMode
import com.example.uams_portable.domain.roughness.findItRoughness
import com.example.uams_portable.domain.roughness.findMachiningMethod

class RoughnessViewModel : ViewModel() {

    var mode by mutableStateOf(RoughnessMode.IT_TO_RA)
        private set

    var selectedItId by mutableStateOf("it7")
        private set

    /**
     * Starts on the first machining method, and indexing throws if MACHINING_METHODS is empty.
     */
    var selectedMethodId by mutableStateOf(MACHINING_METHODS[0].id)
        private set

    val selectedItRow: ItRoughnessRow?
        get() = findItRoughness(selectedItId)

    val selectedMethodRow: MachiningMethodRow?
        get() = findMachiningMethod(selectedMethodId)

    fun onModeChange(value: RoughnessMode) {
        mode = value
    }

    fun onItSelected(id: String) {
        selectedItId = id
    }

    fun onMethodSelected(id: String) {
        selectedMethodId = id
    }
}
