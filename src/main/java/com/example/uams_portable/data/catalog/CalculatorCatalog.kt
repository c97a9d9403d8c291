/*
 * Holds the fixed list of catalog entries and a filter that picks the entries of one section. Each
 * entry pairs a stable id, title and description resources, a section and a route string.
 * catalogFor keeps list order, so each section shows its entries in the order written here.
 */
package com.example.uams_portable.data.catalog

import com.example.uams_portable.R

/**
 * Every entry here has a non-null route, so isAvailable is true for all twelve; ids are hyphenated
 * while routes use underscores, as in angles-dms and angles.
 */
val TOOL_CATALOG: List<CatalogEntry> = listOf(
    CatalogEntry("angles-dms", R.string.calc_angles_title, R.string.calc_angles_desc, CatalogSection.CALCULATORS, "angles"),
    CatalogEntry("metal-weight", R.string.calc_metal_weight_title, R.string.calc_metal_weight_desc, CatalogSection.CALCULATORS, "metal_weight"),
    CatalogEntry("cutting-modes", R.string.calc_cutting_modes_title, R.string.calc_cutting_modes_desc, CatalogSection.CALCULATORS, "cutting_modes"),
    CatalogEntry("tolerances", R.string.ref_tolerances_title, R.string.ref_tolerances_desc, CatalogSection.REFERENCES, "tolerances"),
    CatalogEntry("roughness", R.string.ref_roughness_title, R.string.ref_roughness_desc, CatalogSection.REFERENCES, "roughness"),
    CatalogEntry("threads", R.string.ref_threads_title, R.string.ref_threads_desc, CatalogSection.REFERENCES, "threads"),
    CatalogEntry("material-norming", R.string.tool_material_norming_title, R.string.tool_material_norming_desc, CatalogSection.TOOLS, "material_norming"),
    CatalogEntry("micro-cam", R.string.tool_micro_cam_title, R.string.tool_micro_cam_desc, CatalogSection.TOOLS, "micro_cam"),
    CatalogEntry("lathe-chamfer", R.string.tool_lathe_chamfer_title, R.string.tool_lathe_chamfer_desc, CatalogSection.TOOLS, "lathe_chamfer"),
    CatalogEntry("mill-chamfer", R.string.tool_mill_chamfer_title, R.string.tool_mill_chamfer_desc, CatalogSection.TOOLS, "mill_chamfer"),
    CatalogEntry("work-journal", R.string.tool_work_journal_title, R.string.tool_work_journal_desc, CatalogSection.SHOP_FLOW, "work_journal"),
    CatalogEntry("measurement-protocol", R.string.tool_measurement_protocol_title, R.string.tool_measurement_protocol_desc, CatalogSection.SHOP_FLOW, "measurement_protocol"),
)

/**
 * Builds a new list on each call. For TOOLS it yields four entries, starting with material-norming
 * and ending with mill-chamfer.
 */
fun catalogFor(section: CatalogSection): List<CatalogEntry> =
    TOOL_CATALOG.filter { it.section == section }
