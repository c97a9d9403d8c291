/*
 * Holds the mill chamfer form as Compose state and turns it into a computed result when asked. The
 * UI reads the public properties and writes only through the on...Change setters, because every
 * setter is private. getOutcome parses the text fields with parseCamNumber and passes them to
 * computeMillChamfer. It reads length and width for rectangular contours and diameter and centre
 * for the others. Nothing is cached, so each call parses the current state again.
 */
package com.example.uams_portable.ui.millchamfer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.microcam.parseCamNumber
import com.example.uams_portable.domain.millchamfer.MillChamferAngle
import com.example.uams_portable.domain.millchamfer.MillChamferContour
import com.example.uams_portable.domain.millchamfer.MillChamferDirection
import com.example.uams_portable.domain.millchamfer.MillChamferOutcome
import com.example.uams_portable.domain.millchamfer.computeMillChamfer

class MillChamferViewModel : ViewModel() {

    /**
     * The enums start as external rectangle, climb and 45°, and clear restores these same three.
     */
    var contour by mutableStateOf(MillChamferContour.RECT_EXT)
        private set
    var direction by mutableStateOf(MillChamferDirection.CLIMB)
        private set
    var angle by mutableStateOf(MillChamferAngle.A45)
        private set

    /**
     * Dimensions stay as raw strings so a field keeps whatever was typed; numbers are parsed only
     * in getOutcome.
     */
    var length by mutableStateOf("40"); private set
    var width by mutableStateOf("30"); private set
    var diameter by mutableStateOf("30"); private set
    var centerX by mutableStateOf("0"); private set
    var centerY by mutableStateOf("0"); private set

    /**
     * The start value comes from the private helper, which onAngleChange and clear also use.
     */
    var toolDiameter by mutableStateOf(formatDefaultToolD()); private set
    var cuttingDiameter by mutableStateOf("6"); private set
    var chamferC by mutableStateOf("1"); private set
    var z0 by mutableStateOf("0"); private set

    /**
     * Chooses which dimension set getOutcome reads: RECT_EXT and RECT_INT use length and width,
     * and every other contour uses diameter and centre.
     */
    val isRect: Boolean
        get() = contour == MillChamferContour.RECT_EXT || contour == MillChamferContour.RECT_INT

    fun onContourChange(value: MillChamferContour) { contour = value }
    fun onDirectionChange(value: MillChamferDirection) { direction = value }
    /**
     * Any tool diameter the user typed is overwritten, even when the same angle is picked again.
     */
    fun onAngleChange(value: MillChamferAngle) {
        angle = value
        // Changing the angle resets the tool diameter to its default value.
        toolDiameter = formatDefaultToolD()
    }
    fun onLengthChange(value: String) { length = value }
    fun onWidthChange(value: String) { width = value }
    fun onDiameterChange(value: String) { diameter = value }
    fun onCenterXChange(value: String) { centerX = value }
    fun onCenterYChange(value: String) { centerY = value }
    fun onToolDiameterChange(value: String) { toolDiameter = value }
    fun onCuttingDiameterChange(value: String) { cuttingDiameter = value }
    fun onChamferCChange(value: String) { chamferC = value }
    fun onZ0Change(value: String) { z0 = value }

    /**
     * Returns null as soon as any required field fails to parse, before computeMillChamfer is
     * reached.
     */
    fun getOutcome(): MillChamferOutcome? {
        val d = parseCamNumber(toolDiameter) ?: return null
        val dCut = parseCamNumber(cuttingDiameter) ?: return null
        val cc = parseCamNumber(chamferC) ?: return null
        val zz = parseCamNumber(z0) ?: return null

        return if (isRect) {
            val lenL = parseCamNumber(length) ?: return null
            val widB = parseCamNumber(width) ?: return null
            computeMillChamfer(
                contour = contour,
                toolDiameter = d,
                cuttingDiameter = dCut,
                chamferC = cc,
                angle = angle,
                z0 = zz,
                direction = direction,
                length = lenL,
                width = widB,
            )
        } else {
            val diaD = parseCamNumber(diameter) ?: return null
            // The centre is optional: a value that fails to parse becomes 0.0 instead of making
            // the whole result null.
            val cx = parseCamNumber(centerX) ?: 0.0
            val cy = parseCamNumber(centerY) ?: 0.0
            computeMillChamfer(
                contour = contour,
                toolDiameter = d,
                cuttingDiameter = dCut,
                chamferC = cc,
                angle = angle,
                z0 = zz,
                direction = direction,
                diameter = diaD,
                centerX = cx,
                centerY = cy,
            )
        }
    }

    /**
     * Unlike the start state, length, width, diameter, cuttingDiameter and chamferC are set empty
     * rather than to their defaults, while the centre and z0 go back to "0".
     */
    fun clear() {
        contour = MillChamferContour.RECT_EXT
        direction = MillChamferDirection.CLIMB
        angle = MillChamferAngle.A45
        length = ""
        width = ""
        diameter = ""
        centerX = "0"
        centerY = "0"
        toolDiameter = formatDefaultToolD()
        cuttingDiameter = ""
        chamferC = ""
        z0 = "0"
    }

    private fun formatDefaultToolD(): String {
        return "12"
    }
}
