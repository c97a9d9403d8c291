/*
 * Tests computeThreadResult, which turns a family, a side and table ids into display rows of
 * label, symbol and value, plus drill sizes for internal metric threads, or null when an id is
 * unknown. Metric rows also follow from calcMetricGeometry, and values print to four decimals.
 */
package com.example.uams_portable.domain.threads

import com.example.uams_portable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadsEngineTest {
    private fun metric(side: ThreadSide, id: String, pitch: Double) = computeThreadResult(ThreadFamily.METRIC, side, id, pitch, "", "")
    private fun values(r: ThreadResult?) = r!!.rows.map { it.value }
    private fun symbols(r: ThreadResult?) = r!!.rows.map { it.symbol }

    @Test fun metricExternalRows() {
        val r = metric(ThreadSide.EXTERNAL, "m10", 1.5)
        // For M10 × 1.5: d₂ = 10 − 0.6495·1.5 = 9.0257, d₁ = 10 − 1.0825·1.5 = 8.3762, H =
        // 0.866·1.5 = 1.2990.
        assertEquals(listOf("M10", "1.5000", "10.0000", "9.0257", "8.3762", "1.2990"), values(r))
        assertEquals(listOf("d", "P", "d", "d₂", "d₁", "H"), symbols(r))
        assertNull(r!!.drillMm)
    }

    @Test fun metricInternalShowsTheHoleAndADrillRoundedDown() {
        val r = metric(ThreadSide.INTERNAL, "m10", 1.5)!!
        assertEquals(listOf("M10", "1.5000", "10.0000", "9.0257", "8.5000", "1.2990"), values(r))
        assertEquals(listOf("D", "P", "D", "D₂", "D₁", "H"), symbols(r))
        assertEquals(R.string.threads_param_hole_theory, r.rows[4].labelRes)
        assertEquals(8.5, r.drillMm!!, 0.0)
        val m8 = metric(ThreadSide.INTERNAL, "m8", 1.25)!!
        // The theoretical hole 8 − 1.25 = 6.75 is rounded down to a 6.7 mm drill.
        assertEquals(6.7 to 6.75, m8.drillMm to m8.drillTheoreticalMm)
        for (n in METRIC_NOMINALS) for (p in n.pitches) {
            val g = calcMetricGeometry(n.nominalD, p.pitch)
            assertEquals(n.nominalD - p.pitch, g.internalHoleD1, 1e-9)
            // For every tabled size the drill may not exceed the hole and must be within 0.1 mm of
            // it.
            assertTrue("${n.label}x${p.pitch}", g.internalDrillD1 <= g.internalHoleD1 + 1e-9 && g.internalHoleD1 - g.internalDrillD1 < 0.1 - 1e-9)
        }
    }

    @Test fun unknownPitchFallsBackToCoarseAndUnknownIdsGiveNull() {
        // A pitch not listed for M10 gives the coarse 1.5; the listed fine 1.25 is kept.
        assertEquals("1.5000", values(metric(ThreadSide.EXTERNAL, "m10", 2.0))[1])
        assertEquals("1.2500", values(metric(ThreadSide.EXTERNAL, "m10", 1.25))[1])
        assertNull(metric(ThreadSide.EXTERNAL, "m11", 1.5))
        assertNull(computeThreadResult(ThreadFamily.INCH, ThreadSide.EXTERNAL, "m10", 1.5, "g99", ""))
        assertNull(computeThreadResult(ThreadFamily.TAPER, ThreadSide.EXTERNAL, "m10", 1.5, "g12", "npt99"))
    }

    @Test fun inchAndTaperRowsComeFromTheTables() {
        val g = computeThreadResult(ThreadFamily.INCH, ThreadSide.INTERNAL, "", 0.0, "g12", "")
        // The pitch 1.8140 is the tabled value; 25.4/14 would print as 1.8143.
        assertEquals(listOf("G1/2\"", "14", "1.8140", "20.9550"), values(g))
        assertEquals("D", symbols(g)[3])
        val npt = computeThreadResult(ThreadFamily.TAPER, ThreadSide.EXTERNAL, "", 0.0, "", "npt12")
        assertEquals(listOf("1/2\" NPT", "1:16", "3°34\u2060′48\u2060″", "1°47\u2060′24\u2060″", "14", "1.8140", "21.2240", "10.1850", "17.4750"),
            values(npt))
        assertEquals("11.5", values(computeThreadResult(ThreadFamily.TAPER, ThreadSide.EXTERNAL, "", 0.0, "", "npt1"))[4])
    }
}
