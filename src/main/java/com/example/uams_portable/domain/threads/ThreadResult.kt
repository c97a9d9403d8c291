package com.example.uams_portable.domain.threads

/**
 * Drill fields are set only for internal metric threads.
 */
data class ThreadResult(
    val rows: List<ThreadParamRow>,
    /** Průměr vrtáku zaokrouhlený dolů na 0,1 mm; jen u vnitřního metrického závitu. */
    val drillMm: Double? = null,
    val drillTheoreticalMm: Double? = null
)
