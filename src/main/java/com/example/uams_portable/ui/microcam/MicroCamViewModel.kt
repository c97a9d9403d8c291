/*
 * Holds the micro-CAM form as Compose state and turns it into a compile result on demand. Setters
 * are private, and each onX handler changes one input and sets result back to null, so a shown
 * result always matches the current inputs. Turning and milling each keep their own selected
 * operation id, and processMode decides which id and which operation list are active. generate
 * validates allowance and apMax, and it either stores an error result or passes every input to
 * compileMicroCam.
 */
package com.example.uams_portable.ui.microcam

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import com.example.uams_portable.domain.microcam.BlendMode
import com.example.uams_portable.domain.microcam.CamCompileResult
import com.example.uams_portable.domain.microcam.CamOperation
import com.example.uams_portable.domain.microcam.MicroCamCompileInput
import com.example.uams_portable.domain.microcam.MILLING_OPERATIONS
import com.example.uams_portable.domain.microcam.TURNING_OPERATIONS
import com.example.uams_portable.domain.microcam.buildDefaultCamValues
import com.example.uams_portable.domain.microcam.compileMicroCam
import com.example.uams_portable.domain.microcam.fieldKey
import com.example.uams_portable.domain.microcam.parseCamNumber
import com.example.uams_portable.domain.microcam.ProcessMode

/** Micro-CAM form and generation. */
class MicroCamViewModel : ViewModel() {
    var processMode by mutableStateOf(ProcessMode.TURNING)
        private set
    var turningOpId by mutableStateOf("facing")
        private set
    var millingOpId by mutableStateOf("face_mill")
        private set
    /**
     * Entries are keyed by fieldKey(operation id, field id), so each operation keeps its own field
     * values. Handlers assign a new map rather than changing the old one.
     */
    var values by mutableStateOf(buildDefaultCamValues().toMap())
        private set
    var material by mutableStateOf(MaterialKind.STEEL)
        private set
    var allowance by mutableStateOf("0.2")
        private set
    var apMax by mutableStateOf("1.0")
        private set
    var blend by mutableStateOf(BlendMode.NONE)
        private set
    var cutterTeeth by mutableStateOf("4")
        private set

    var result by mutableStateOf<CamCompileResult?>(null)
        private set

    val operations: List<CamOperation>
        get() = if (processMode == ProcessMode.TURNING) TURNING_OPERATIONS else MILLING_OPERATIONS

    val activeOpId: String
        get() = if (processMode == ProcessMode.TURNING) turningOpId else millingOpId

    /**
     * This throws if activeOpId is not in the current list, so ids passed to onOperation must come
     * from operations.
     */
    val activeOp: CamOperation
        get() = operations.first { it.id == activeOpId }

    fun onProcessMode(mode: ProcessMode) {
        processMode = mode
        result = null
    }

    fun onOperation(id: String) {
        if (processMode == ProcessMode.TURNING) turningOpId = id else millingOpId = id
        // Switching the operation resets blend to NONE, so a blend chosen for one operation does
        // not carry over to the next.
        blend = BlendMode.NONE
        result = null
    }

    fun onField(id: String, value: String) {
        // The key uses activeOpId, so a field edited under one operation leaves the same field of
        // other operations unchanged.
        values = values + (fieldKey(activeOpId, id) to value)
        result = null
    }

    fun onMaterial(value: MaterialKind) {
        material = value
        result = null
    }

    fun onAllowance(value: String) {
        allowance = value
        result = null
    }

    fun onApMax(value: String) {
        apMax = value
        result = null
    }

    fun onBlend(value: BlendMode) {
        blend = value
        result = null
    }

    fun onCutterTeeth(value: String) {
        cutterTeeth = value
        result = null
    }

    fun generate() {
        val allow = parseCamNumber(allowance)
        val ap = parseCamNumber(apMax)
        // A zero allowance passes this check, but ap must be strictly positive. For example,
        // allowance "0" with apMax "0" gives the error, while allowance "0" with apMax "0.5" is
        // compiled.
        if (allow == null || allow < 0 || ap == null || ap <= 0) {
            result = CamCompileResult(ok = false, error = "Перевірте припуск і ap.")
            return
        }
        result = compileMicroCam(
            MicroCamCompileInput(
                processMode = processMode,
                operationId = activeOpId,
                values = values,
                material = material,
                allowance = allow,
                apMax = ap,
                blend = blend,
                cutterTeeth = cutterTeeth.trim().toIntOrNull() ?: 4,
            ),
        )
    }

    fun clear() {
        // processMode is not reset here, so the form stays on the current process while its
        // operations return to the default ones.
        values = buildDefaultCamValues()
        allowance = "0.2"
        apMax = "1.0"
        blend = BlendMode.NONE
        cutterTeeth = "4"
        material = MaterialKind.STEEL
        turningOpId = "facing"
        millingOpId = "face_mill"
        result = null
    }
}
