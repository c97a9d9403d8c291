/*
 * Checks computeMetalWeight for round bar, hex bar and sheet in both directions, mass from size
 * and length from mass, across length units and materials. The inputs required depend on the
 * profile and the direction; blank, zero or negative values give null, and fields the profile does
 * not use are ignored.
 */
package com.example.uams_portable.domain.metalweight

import com.example.uams_portable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MetalWeightEngineTest {
    /**
     * Wraps computeMetalWeight's positional order; weight fixes the direction to mass from size
     * and passes a blank mass.
     */
    private fun calc(
        profile: MetalProfile, dir: MetalDirection, unit: MetalLengthUnit = MetalLengthUnit.MM,
        material: MetalMaterial = MetalMaterial.STEEL, d: String = "", s: String = "", length: String = "",
        mass: String = "", t: String = "", w: String = "",
    ) = computeMetalWeight(profile, material, dir, d, s, length, unit, mass, t, w)

    private fun weight(profile: MetalProfile, unit: MetalLengthUnit = MetalLengthUnit.MM, material: MetalMaterial = MetalMaterial.STEEL,
                       d: String = "", s: String = "", length: String, t: String = "", w: String = "") =
        calc(profile, MetalDirection.WEIGHT_FROM_SIZE, unit, material, d, s, length, "", t, w)

    @Test fun massOfEachProfile() {
        val round = weight(MetalProfile.ROUND, d = "50", length = "1000")!!
        // π·25²·1000 ≈ 1963495 mm³, which at 7.85 g/cm³ gives 15.4134 kg.
        assertEquals(MetalWeightResult(15.4134, MetalResultUnit.KG, R.string.metal_result_mass), round)
        // A 20 mm bar 1 m long: 314.16 mm² × 1000 mm at the same density is 2.4662 kg.
        assertEquals(2.4662, weight(MetalProfile.ROUND, MetalLengthUnit.M, d = "20", length = "1")!!.value, 0.0)
        // The same volume weighs 5.3014 kg in aluminium and 16.6897 kg in bronze, which fits
        // densities of 2.7 and 8.5 against steel's 7.85.
        assertEquals(5.3014, weight(MetalProfile.ROUND, material = MetalMaterial.ALUMINUM, d = "50", length = "1000")!!.value, 0.0)
        assertEquals(16.6897, weight(MetalProfile.ROUND, material = MetalMaterial.BRONZE, d = "50", length = "1000")!!.value, 0.0)
        // Hex 24 across flats: √3/2·24² ≈ 498.83 mm², so 1 m weighs 3.9158 kg.
        assertEquals(3.9158, weight(MetalProfile.HEX, s = "24", length = "1000")!!.value, 0.0)
        assertEquals(0.6798, weight(MetalProfile.HEX, MetalLengthUnit.M, s = "10", length = "1")!!.value, 0.0)
        // sheet works in millimetres, so a length in metres is scaled up, not down
        assertEquals(31.4, weight(MetalProfile.SHEET, t = "2", w = "1000", length = "2000")!!.value, 0.0)
        assertEquals(31.4, weight(MetalProfile.SHEET, MetalLengthUnit.M, t = "2", w = "1000", length = "2")!!.value, 0.0)
    }

    @Test fun lengthFromMassInTheEntryUnit() {
        // The length is the mass divided by the mass per millimetre: 10 kg / (1963.5 mm² × 7.85e-6
        // kg/mm³), about 648.8 mm.
        val mm = calc(MetalProfile.ROUND, MetalDirection.SIZE_FROM_WEIGHT, d = "50", mass = "10")!!
        assertEquals(MetalWeightResult(648.8, MetalResultUnit.MM, R.string.metal_result_length), mm)
        val m = calc(MetalProfile.ROUND, MetalDirection.SIZE_FROM_WEIGHT, MetalLengthUnit.M, d = "50", mass = "10")!!
        // With metres as the entry unit the same length comes back as 0.6488 with unit M.
        assertEquals(0.6488, m.value, 0.0)
        assertEquals(MetalResultUnit.M, m.unit)
        // Putting the hex mass from above back in returns the 1000 mm it came from.
        assertEquals(1000.0, calc(MetalProfile.HEX, MetalDirection.SIZE_FROM_WEIGHT, s = "24", mass = "3.9158")!!.value, 0.0)
        // Sheet: 10 / (2·1000·7.85e-6) = 636.9427 mm.
        assertEquals(636.9427, calc(MetalProfile.SHEET, MetalDirection.SIZE_FROM_WEIGHT, mass = "10", t = "2", w = "1000")!!.value, 0.0)
        assertEquals(0.6369, calc(MetalProfile.SHEET, MetalDirection.SIZE_FROM_WEIGHT, MetalLengthUnit.M, mass = "10", t = "2", w = "1000")!!.value, 0.0)
    }

    @Test fun requiredFieldsMustBePositiveNumbersAndOthersAreIgnored() {
        assertNull(weight(MetalProfile.ROUND, d = "", length = "1000"))
        assertNull(weight(MetalProfile.ROUND, d = "0", length = "1000"))
        assertNull(weight(MetalProfile.ROUND, d = "50", length = "-1"))
        // Length from mass needs a mass; the given length is not used in this direction.
        assertNull(calc(MetalProfile.ROUND, MetalDirection.SIZE_FROM_WEIGHT, d = "50", length = "1000"))
        assertNull(weight(MetalProfile.SHEET, t = "2", length = "1000"))
        // Hex reads only the across-flats field s, so a value in d leaves it without input.
        assertNull(weight(MetalProfile.HEX, d = "24", length = "1000"))
        // A comma is read as the decimal point, and the unused s field may hold anything.
        assertEquals(15.4134, weight(MetalProfile.ROUND, d = "50,0", s = "junk", length = "1000")!!.value, 0.0)
    }
}
