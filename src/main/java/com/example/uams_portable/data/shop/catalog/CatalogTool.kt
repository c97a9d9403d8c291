/*
 * Describes one catalog tool: its id, its group, its name and photo resources, and whether it is
 * the group's custom entry.
 */
package com.example.uams_portable.data.shop.catalog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CatalogTool(
    val id: String,
    val group: ToolCatalogGroup,
    @param:StringRes val nameRes: Int,
    @param:DrawableRes val photoRes: Int,
    val isCustom: Boolean = false,
)
