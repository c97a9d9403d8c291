/*
 * Formats Ra ranges and looks up rows in the two tables by id, and filters grade rows with a
 * case-insensitive text query.
 */
package com.example.uams_portable.domain.roughness

/**
 * Whole values drop the fraction, so 25.0 gives "25", while 0.8 stays "0.8".
 */
fun compactRaNumber(value: Double): String =
    if (value % 1.0 == 0.0) value.toInt().toString() else value.toString().trimEnd('0').trimEnd('.')

fun formatRaRangeValues(min: Double?, max: Double): String {
    // A null min means an upper bound only, so (null, 1.6) gives "≤ 1.6".
    return if (min == null) {
        "≤ ${compactRaNumber(max)}"
    } else {
        "${compactRaNumber(min)} – ${compactRaNumber(max)}"
    }
}

/**
 * The cast sends the call to the nullable overload instead of calling this function again.
 */
fun formatRaRangeValues(min: Double, max: Double): String = formatRaRangeValues(min as Double?, max)

fun matchesRoughnessQuery(
    query: String,
    gradesLabel: String,
    processing: String,
    searchTerms: String,
): Boolean {
    val q = query.trim()
    // An empty or blank query matches every row.
    if (q.isEmpty()) return true
    return gradesLabel.contains(q, ignoreCase = true) ||
        processing.contains(q, ignoreCase = true) ||
        searchTerms.contains(q, ignoreCase = true)
}

fun findItRoughness(id: String): ItRoughnessRow? =
    IT_ROUGHNESS.find { it.id == id }

fun findMachiningMethod(id: String): MachiningMethodRow? =
    MACHINING_METHODS.find { it.id == id }

fun filterItRoughness(
    query: String,
    processingLabels: Map<String, String>,
): List<ItRoughnessRow> =
    IT_ROUGHNESS.filter { row ->
        val processing = processingLabels[row.id] ?: ""
        // Ids missing from processingLabels can match only on the grades label and search terms.
        matchesRoughnessQuery(query, row.gradesLabel, processing, row.searchTerms)
    }
