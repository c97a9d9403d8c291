/*
 * Checks the roughness tables and their lookups: grade and machining method rows found by id, Ra
 * ranges formatted by formatRaRangeValues, the grade table's order, and filterItRoughness, which
 * takes a query and a map of processing text per id.
 */
package com.example.uams_portable.domain.roughness

import com.example.uams_portable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RoughnessEngineTest {
    private fun ra(row: ItRoughnessRow) = formatRaRangeValues(row.raMin, row.raMax)

    @Test fun lookUpGradeAndMethodRows() {
        val it7 = findItRoughness("it7")!!
        assertEquals("IT7" to "N6 – N7", it7.gradesLabel to it7.classLabel)
        assertEquals("0.8 – 1.6", ra(it7))
        assertEquals(R.string.roughness_processing_it7, it7.processingRes)
        // A row with no lower Ra prints as an upper bound only.
        assertEquals("≤ 0.1", ra(findItRoughness("it5")!!))
        assertEquals("12.5 – 100", ra(findItRoughness("it14-17")!!))
        val milling = findMachiningMethod("cnc-milling")!!
        assertEquals("0.8 – 3.2", formatRaRangeValues(milling.raMin, milling.raMax))
        assertEquals(R.string.roughness_note_cnc_milling, milling.noteRes)
        val edm = findMachiningMethod("edm")!!
        assertEquals("0.4 – 6.3", formatRaRangeValues(edm.raMin, edm.raMax))
        assertNull(findItRoughness("it99"))
        assertNull(findMachiningMethod(""))
    }

    @Test fun gradeRowsRunFinestToRoughestWithoutGaps() {
        // drop(1) skips it5, whose raMin is null; every later row's lower Ra must equal the
        // previous row's upper Ra.
        IT_ROUGHNESS.drop(1).zipWithNext { a, b -> assertEquals(a.raMax, b.raMin!!, 0.0) }
        assertEquals(listOf("it5"), IT_ROUGHNESS.filter { it.raMin == null }.map { it.id })
        for (m in MACHINING_METHODS) assertEquals(true, m.raMin < m.raMax)
    }

    @Test fun searchMatchesGradeProcessingAndTermsIgnoringCase() {
        // A blank query returns the whole table.
        assertEquals(IT_ROUGHNESS, filterItRoughness("  ", emptyMap()))
        assertEquals(listOf("it6-7", "it7"), filterItRoughness("iT7", emptyMap()).map { it.id })
        assertEquals(listOf("it12-13"), filterItRoughness("СВЕРДЛІННЯ", emptyMap()).map { it.id })
        // The map supplies each row's processing text, which the search also matches.
        assertEquals(listOf("it5"), filterItRoughness("superfinish", mapOf("it5" to "Superfinishing")).map { it.id })
    }
}
