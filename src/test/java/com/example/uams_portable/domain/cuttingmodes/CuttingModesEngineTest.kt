/*
 * Checks computeCuttingMetrics for milling, turning and drilling, covering spindle speed, feed
 * rate, feed per revolution, removal rate, power and time, as well as which inputs each mode needs
 * and the material presets from cuttingPreset. The expected numbers follow n = 1000·Vc/(π·D) and
 * feed rate = feed per revolution × n.
 */
package com.example.uams_portable.domain.cuttingmodes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class CuttingModesEngineTest {
    /**
     * In order: diameter 10 mm, cutting speed 120 m/min, path length 50 mm, feed per tooth 0.06,
     * four teeth, depth 1, width 5, and no feed per revolution.
     */
    private val milling = CuttingModesInput(CuttingMode.MILLING, MaterialKind.STEEL, 10.0, 120.0, 50.0, 0.06, 4.0, 1.0, 5.0, null)

    @Test fun metricsForEachModeWithItsPreset() {
        // n = 120000/(π·10) ≈ 3820, vf = 0.06·4·3819.7 ≈ 916.732 mm/min, 0.24 mm per revolution, Q
        // = 1·5·916.732 = 4583.66 mm³/min, and time 50/916.732 ≈ 0.05 min.
        assertEquals(CuttingMetrics(3820, 916.732, 0.24, 4583.66, 0.138, 0.05), computeCuttingMetrics(milling))
        val t = cuttingPreset(CuttingMode.TURNING, MaterialKind.STEEL)
        val turning = CuttingModesInput(CuttingMode.TURNING, MaterialKind.STEEL, 50.0, t.cuttingSpeed, 50.0,
            depthOfCutMm = t.depthOfCut, feedPerRevMm = t.feedPerRev)
        // At D 50 the steel turning preset gives n 1146, so vf = 0.2·1145.9 ≈ 229.183 and time =
        // 50/229.183 ≈ 0.22.
        assertEquals(CuttingMetrics(1146, 229.183, 0.2, 54000.0, 1.62, 0.22), computeCuttingMetrics(turning))
        val d = cuttingPreset(CuttingMode.DRILLING, MaterialKind.STEEL)
        val drilling = CuttingModesInput(CuttingMode.DRILLING, MaterialKind.STEEL, 10.0, d.cuttingSpeed, 50.0, feedPerRevMm = d.feedPerRev)
        // The drilling removal rate is the hole area times the feed rate: π·10²/4 · 143.239 ≈
        // 11250 mm³/min.
        assertEquals(CuttingMetrics(796, 143.239, 0.18, 11250.0, 0.338, 0.35), computeCuttingMetrics(drilling))
    }

    @Test fun powerUsesEachMaterialsSpecificForce() {
        // The geometry and removal rate are the same as steel's 0.138 kW case; only the material
        // changes the power.
        assertEquals(0.168, computeCuttingMetrics(milling.copy(material = MaterialKind.STAINLESS))!!.powerKw, 0.0)
        assertEquals(0.122, computeCuttingMetrics(milling.copy(material = MaterialKind.CAST_IRON))!!.powerKw, 0.0)
        assertEquals(0.053, computeCuttingMetrics(milling.copy(material = MaterialKind.ALUMINUM))!!.powerKw, 0.0)
    }

    @Test fun requiredInputsPerModeAndOptionalLength() {
        assertNull(computeCuttingMetrics(milling.copy(diameterMm = null)))
        assertNull(computeCuttingMetrics(milling.copy(cuttingSpeedMMin = 0.0)))
        assertNull(computeCuttingMetrics(milling.copy(teeth = Double.NaN)))
        assertNull(computeCuttingMetrics(milling.copy(widthOfCutMm = -5.0)))
        // milling ignores feed per rev; turning needs depth, drilling does not
        assertNull(computeCuttingMetrics(milling.copy(mode = CuttingMode.TURNING, feedPerRevMm = 0.2, depthOfCutMm = null)))
        assertNotNull(computeCuttingMetrics(milling.copy(mode = CuttingMode.DRILLING, feedPerRevMm = 0.2, depthOfCutMm = null)))
        assertNull(computeCuttingMetrics(milling.copy(mode = CuttingMode.DRILLING)))
        // A missing path length still yields metrics, and only timeMin is null.
        assertNull(computeCuttingMetrics(milling.copy(pathLengthMm = null))!!.timeMin)
        // Zero feed gives zero time instead of a division by zero.
        assertEquals(0.0, machiningTimeMin(50.0, 0.0), 0.0)
        assertEquals(1.0, parsePositiveMachiningNumber(" 1,0 ")!!, 0.0)
        // An infinite value is not accepted as a positive number.
        assertNull(parsePositiveMachiningNumber(Double.POSITIVE_INFINITY))
    }

    @Test fun everyModeAndMaterialHasAPresetFillingItsModesFields() {
        for (mode in CuttingMode.entries) for (m in MaterialKind.entries) {
            val p = cuttingPreset(mode, m)
            // Milling presets carry feed per tooth and width but no feed per revolution; turning
            // and drilling carry feed per revolution, and only drilling lacks a depth of cut.
            assertEquals(mode == CuttingMode.MILLING, p.feedPerTooth != null && p.widthOfCut != null && p.feedPerRev == null)
            assertEquals(mode != CuttingMode.MILLING, p.feedPerRev != null)
            assertEquals(mode != CuttingMode.DRILLING, p.depthOfCut != null)
        }
        assertEquals(CuttingPreset(250.0, 0.1, null, 2.0, 8.0, com.example.uams_portable.R.string.preset_milling_aluminum),
            cuttingPreset(CuttingMode.MILLING, MaterialKind.ALUMINUM))
    }
}
