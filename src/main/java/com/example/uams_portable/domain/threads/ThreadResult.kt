package com.example.uams_portable.domain.threads

/**
 * Drill fields are set only for internal metric threads.
 */
data class ThreadResult(
    val rows: List<ThreadParamRow>,
    /** Drill diameter rounded down to 0.1 mm; only for an internal metric thread. */
    val drillMm: Double? = null,
    val drillTheoreticalMm: Double? = null
)
