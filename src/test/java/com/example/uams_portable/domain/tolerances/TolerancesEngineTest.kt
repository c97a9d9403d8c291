/*
 * Tests computeTolerances, which parses a nominal size in mm and an IT grade into a size range,
 * the tolerance in µm and mm, H hole and h shaft deviations and limits, or null for a size outside
 * the table.
 */
package com.example.uams_portable.domain.tolerances

import com.example.uams_portable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TolerancesEngineTest {
    @Test fun holeAndShaftLimitsForTwentyFiveIt7() {
        // At 25 mm IT7 is 21 µm: H7 spans 0..+21 µm, giving 25.000–25.021, and h7 spans −21..0,
        // giving 24.979–25.000.
        val r = computeTolerances("25", ITGrade.IT7)!!
        assertEquals(TolerancesResult(R.string.tolerances_range_18_30, 21.0, 0.021, R.string.tolerances_hint_high, "H7", "h7",
            21.0, 0.0, 0.0, -21.0, 25.021, 25.0, 25.0, 24.979), r)
    }

    @Test fun rangesAreOpenBelowAndClosedAboveUpToTheLastSize() {
        assertEquals(R.string.tolerances_range_0_3, computeTolerances("3", ITGrade.IT7)!!.rangeLabelRes)
        // A comma decimal is accepted; 3 still falls in 0–3 and 3.001 starts 3–6.
        assertEquals(R.string.tolerances_range_3_6, computeTolerances("3,001", ITGrade.IT7)!!.rangeLabelRes)
        val last = computeTolerances("3150", ITGrade.IT16)!!
        assertEquals(13500.0, last.toleranceUm, 0.0)
        // 13.5 mm on 3150 gives 3163.5 above and 3136.5 below.
        assertEquals(3163.5, last.holeMaxMm, 0.0)
        assertEquals(3136.5, last.shaftMinMm, 0.0)
        for (bad in listOf("0", "-5", "3151", "3150.01", "", "abc")) assertNull(bad, computeTolerances(bad, ITGrade.IT7))
        assertEquals(0.004, computeTolerances("0.5", ITGrade.IT5)!!.toleranceMm, 0.0)
    }

    @Test fun gradesPickTheirColumnAndHint() {
        for (g in ITGrade.entries) {
            // IT5 maps to column 0, so the 12 columns cover IT5 to IT16.
            assertEquals(g.number - 5, g.tableIndex)
            assertEquals(if (g.number <= 7) R.string.tolerances_hint_high else if (g.number <= 11) R.string.tolerances_hint_medium
                else R.string.tolerances_hint_free, g.hintRes)
        }
        assertEquals(33.0, computeTolerances("25", ITGrade.IT8)!!.toleranceUm, 0.0)
        assertEquals("H12", computeTolerances("25", ITGrade.IT12)!!.holeDesignation)
    }

    @Test fun sizeTableIsContiguousAndGrowsWithGradeAndSize() {
        SIZE_RANGES.zipWithNext { a, b ->
            assertEquals(a.maxMm, b.minMm, 0.0)
            for (i in 0 until 12) assertTrue("${b.maxMm} IT${i + 5}", b.itUm[i] >= a.itUm[i])
        }
        assertEquals(NOMINAL_MAX_MM, SIZE_RANGES.last().maxMm, 0.0)
        for (r in SIZE_RANGES) r.itUm.toList().zipWithNext { a, b -> assertTrue("${r.maxMm}", b > a) }
    }
}
