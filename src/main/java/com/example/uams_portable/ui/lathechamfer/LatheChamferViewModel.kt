/*
 * Holds the lathe chamfer and fillet inputs as Compose state and derives the calculation from them
 * on each read. Text inputs stay raw strings, and each on...Change method replaces one of them.
 * result parses them for computeLatheBlend and gives null while a required field doesn't parse.
 */
package com.example.uams_portable.ui.lathechamfer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.microcam.ContourDirection
import com.example.uams_portable.domain.microcam.LatheBlendCalcResult
import com.example.uams_portable.domain.microcam.LatheBlendFeature
import com.example.uams_portable.domain.microcam.computeLatheBlend
import com.example.uams_portable.domain.microcam.parseCamNumber

class LatheChamferViewModel : ViewModel() {

    var feature by mutableStateOf(LatheBlendFeature.CHAMFER)
        private set
    var direction by mutableStateOf(ContourDirection.EXTERNAL)
        private set
    var noseRadius by mutableStateOf("0.8")                   // r
        private set
    var diameterD by mutableStateOf("50")                     // D  (diameter)
        private set
    var chamferC by mutableStateOf("1")                       // C  (chamfer size)
        private set
    var chamferAngle by mutableStateOf("45")                  // α  (chamfer angle)
        private set
    var featureRadius by mutableStateOf("1")                  // R  (fillet radius)
        private set
    var feed by mutableStateOf("0.1")                         // F
        private set

    fun onFeatureChange(value: LatheBlendFeature) { feature = value }
    fun onDirectionChange(value: ContourDirection) { direction = value }
    fun onNoseRadiusChange(value: String) { noseRadius = value }
    fun onDiameterChange(value: String) { diameterD = value }
    fun onChamferCChange(value: String) { chamferC = value }
    fun onChamferAngleChange(value: String) { chamferAngle = value }
    fun onFeatureRadiusChange(value: String) { featureRadius = value }
    fun onFeedChange(value: String) { feed = value }

    /**
     * Blanks the dimension fields but restores angle 45 and feed 0.1; with nose radius and
     * diameter blank, result stays null until both are filled again.
     */
    fun clear() {
        feature = LatheBlendFeature.CHAMFER
        direction = ContourDirection.EXTERNAL
        noseRadius = ""
        diameterD = ""
        chamferC = ""
        chamferAngle = "45"
        featureRadius = ""
        feed = "0.1"
    }

    /**
     * Recomputed on every access; because it reads state fields, composables that read it
     * recompose when any input changes.
     */
    val result: LatheBlendCalcResult?
        get() {
            // Both features need nose radius and diameter, so if either fails to parse the result
            // is null.
            val r = parseCamNumber(noseRadius) ?: return null
            val d = parseCamNumber(diameterD) ?: return null
            // Feed alone falls back to 0.1 when it can't be parsed, so a blank feed field still
            // yields a result.
            val f = parseCamNumber(feed) ?: 0.1
            // Only the selected feature's fields are parsed: in RADIUS mode a blank chamfer size
            // or angle doesn't block the result.
            return when (feature) {
                LatheBlendFeature.CHAMFER -> {
                    val c = parseCamNumber(chamferC) ?: return null
                    val alpha = parseCamNumber(chamferAngle) ?: return null
                    computeLatheBlend(LatheBlendFeature.CHAMFER, r, d, direction, c, alpha, feed = f)
                }
                LatheBlendFeature.RADIUS -> {
                    val fr = parseCamNumber(featureRadius) ?: return null
                    computeLatheBlend(LatheBlendFeature.RADIUS, r, d, direction, featureRadius = fr, feed = f)
                }
            }
        }
}
