/*
 * Groups the dimensions of one metric thread profile: its pitch, height and major, nominal, pitch
 * and minor diameters, plus internal hole and drill sizes.
 */
package com.example.uams_portable.domain.threads

data class MetricGeometry(
    val pitchP: Double,
    val h: Double,
    val majorD: Double,
    val nominalD: Double,
    val bottomD: Double,
    val pitchD2: Double,
    val minorD1: Double,
    val internalHoleD1: Double,
    val internalDrillD1: Double,
)
