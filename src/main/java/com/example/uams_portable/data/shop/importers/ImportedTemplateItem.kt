package com.example.uams_portable.data.shop.importers

/**
 * One template row read from an outside source, before QcRepository.importItems gives it a
 * template, a position and timestamps. Same fields as QcTemplateItemEntity.
 */
data class ImportedTemplateItem(
    val type: String,
    val label: String,
    val nominal: Double? = null,
    val upperTol: Double? = null,
    val lowerTol: Double? = null,
    val measuringTool: String? = null,
    val calibrationDate: String? = null,
)
