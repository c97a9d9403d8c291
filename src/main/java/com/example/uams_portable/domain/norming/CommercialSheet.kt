package com.example.uams_portable.domain.norming

/** Задаваемый лист проката: размеры и подпись. */
data class CommercialSheet(
    val lengthMm: Double,
    val widthMm: Double,
    val label: String
)
