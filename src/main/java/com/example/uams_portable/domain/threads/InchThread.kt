/*
 * Describes one inch thread by its designation, threads per inch, metric pitch and outer diameter.
 */
package com.example.uams_portable.domain.threads

data class InchThread(
    val id: String,
    val designation: String,
    val tpi: Double,
    val pitchMm: Double,
    val outerDmm: Double,
)
