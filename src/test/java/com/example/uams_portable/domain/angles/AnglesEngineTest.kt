/*
 * Tests computeAngleResult, which converts degrees-minutes-seconds to decimal degrees, or converts
 * between degrees and radians, rounds to four decimals, and returns null when the fields its mode
 * reads are invalid.
 */
package com.example.uams_portable.domain.angles

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AnglesEngineTest {
    /**
     * Each helper leaves blank the fields its mode does not read: DMS mode gets an empty single
     * value, and the single-value modes get empty DMS fields.
     */
    private fun dms(d: String, m: String, s: String) = computeAngleResult(AngleMode.DMS_TO_DECIMAL, d, m, s, "")
    private fun single(mode: AngleMode, v: String) = computeAngleResult(mode, "", "", "", v)

    @Test fun convertsEachModeToFourDecimals() {
        // 30 + 15/60 + 36/3600 = 30.26, and below 10 + 30/60 + 36/3600 = 10.51.
        assertEquals(30.26, dms("30", "15", "36")!!, 0.0)
        assertEquals(10.51, dms("10", "30", "36")!!, 0.0)
        assertEquals(0.7854, single(AngleMode.DECIMAL_TO_RADIANS, "45")!!, 0.0)
        assertEquals(57.2958, single(AngleMode.RADIANS_TO_DECIMAL, "1")!!, 0.0)
        // a comma is the decimal point; degrees have no upper limit
        assertEquals(10.5, dms(" 10,5 ", "0", "0")!!, 0.0)
        assertEquals(400.0, dms("400", "0", "0")!!, 0.0)
    }

    @Test fun dmsNeedsAllThreeFieldsWithMinutesAndSecondsBelowSixty() {
        assertNull(dms("30", "60", "0"))
        assertNull(dms("30", "0", "60"))
        // 30 + 59/60 + 59/3600 = 30.99972, rounded to 30.9997.
        assertEquals(30.9997, dms("30", "59", "59")!!, 0.0)
        assertNull(dms("30", "", "0"))
        assertNull(dms("30", "15", " "))
        // Negative degrees and text that is not a number both give null.
        assertNull(dms("-1", "0", "0"))
        assertNull(dms("x", "0", "0"))
    }

    @Test fun eachModeReadsOnlyItsOwnFields() {
        assertNull(computeAngleResult(AngleMode.DMS_TO_DECIMAL, "", "", "", "45"))
        assertNull(computeAngleResult(AngleMode.DECIMAL_TO_RADIANS, "45", "0", "0", ""))
        // A negative radian value gives null, while zero degrees below is accepted and converts to
        // 0.0.
        assertNull(single(AngleMode.RADIANS_TO_DECIMAL, "-0.5"))
        assertEquals(0.0, single(AngleMode.DECIMAL_TO_RADIANS, "0")!!, 0.0)
    }
}
