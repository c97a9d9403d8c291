/*
 * Provides a fixed, ordered list of catalog tools and lookups over it. The list holds the turning
 * entries first and the milling entries after them. Each group ends with a custom entry that uses
 * a generic icon. byId resolves ids and treats the plain custom id as the turning custom entry,
 * while isCustomId recognizes all three custom ids.
 */
package com.example.uams_portable.data.shop.catalog

import com.example.uams_portable.R

object ToolCatalog {

    /**
     * This id does not appear in the list; byId maps it to the turning custom entry.
     */
    const val CUSTOM_ID = "custom"
    const val CUSTOM_TURNING_ID = "custom_turning"
    const val CUSTOM_MILLING_ID = "custom_milling"

    /**
     * Ids must stay unique because byId returns the first match. Two entries share the center
     * drill photo but keep separate ids and names.
     */
    val all: List<CatalogTool> = listOf(
        CatalogTool("turning_facing", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_facing, R.drawable.facingtool),
        CatalogTool("turning_external", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_external, R.drawable.externalturningtool),
        CatalogTool("turning_boring", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_boring, R.drawable.boringtool),
        CatalogTool("turning_thread_int", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_thread_int, R.drawable.threadingtoolinternal),
        CatalogTool("turning_thread_ext", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_thread_ext, R.drawable.threadingtoolexternal),
        CatalogTool("turning_groove_int", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_groove_int, R.drawable.groovingtoolinternal),
        CatalogTool("turning_groove_ext", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_groove_ext, R.drawable.groovingtoolexternal),
        CatalogTool("turning_groove_face", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_groove_face, R.drawable.groovingtoolfacegroove),
        CatalogTool("turning_parting", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_parting, R.drawable.partingtool),
        CatalogTool("turning_drill", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_drill, R.drawable.drill),
        CatalogTool("turning_center_drill", ToolCatalogGroup.TURNING, R.string.tool_catalog_turning_center_drill, R.drawable.centerdrill),
        CatalogTool(CUSTOM_TURNING_ID, ToolCatalogGroup.TURNING, R.string.tool_catalog_custom_turning, R.drawable.ic_catalog_other, isCustom = true),
        CatalogTool("mill_face", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_face, R.drawable.facemill),
        CatalogTool("mill_end", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_end, R.drawable.endmill),
        CatalogTool("mill_bull_nose", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_bull_nose, R.drawable.bullnosemill),
        CatalogTool("mill_ball_nose", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_ball_nose, R.drawable.ballnosemill),
        CatalogTool("mill_lollipop", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_lollipop, R.drawable.lollipopmill),
        CatalogTool("mill_high_feed", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_high_feed, R.drawable.highfeedmill),
        CatalogTool("mill_chamfer", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_chamfer, R.drawable.chamfermill),
        CatalogTool("mill_disc", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_disc, R.drawable.discmill),
        CatalogTool("mill_slot", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_slot, R.drawable.slotmill),
        CatalogTool("mill_drill", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_drill, R.drawable.drillsolid),
        CatalogTool("mill_center_drill", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_center_drill, R.drawable.centerdrill),
        CatalogTool("mill_tap", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_tap, R.drawable.tap),
        CatalogTool("mill_reamer", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_reamer, R.drawable.reamer),
        CatalogTool("mill_boring_system", ToolCatalogGroup.MILLING, R.string.tool_catalog_mill_boring_system, R.drawable.boringsystem),
        CatalogTool(CUSTOM_MILLING_ID, ToolCatalogGroup.MILLING, R.string.tool_catalog_custom_milling, R.drawable.ic_catalog_other, isCustom = true),
    )

    fun byId(id: String?): CatalogTool? {
        // Blank ids become null. Every listed id is non-empty, so a null or blank input matches
        // nothing and yields null.
        val lookupId = id?.takeIf { it.isNotBlank() }
        return when (lookupId) {
            // Requires the turning custom entry to stay in the list, since first throws when
            // nothing matches, unlike the firstOrNull branch.
            CUSTOM_ID -> all.first { it.id == CUSTOM_TURNING_ID }
            else -> all.firstOrNull { it.id == lookupId }
        }
    }

    /**
     * The filter keeps list order. TURNING gives twelve entries and MILLING gives fifteen, each
     * ending with its custom entry.
     */
    fun forGroup(group: ToolCatalogGroup): List<CatalogTool> =
        all.filter { it.group == group }

    /**
     * Compares ids by value only. It returns true for CUSTOM_ID even though that id appears
     * nowhere in the list, and false for null.
     */
    fun isCustomId(id: String?): Boolean =
        id == CUSTOM_ID || id == CUSTOM_TURNING_ID || id == CUSTOM_MILLING_ID
}
