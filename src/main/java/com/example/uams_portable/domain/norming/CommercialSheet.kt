package com.example.uams_portable.domain.norming

/** The rolled sheet to plan on: size and label. */
data class CommercialSheet(
    val lengthMm: Double,
    val widthMm: Double,
    val label: String
)
