/*
 * Names the two groups the tool catalog is split into, each with a title string resource.
 */
package com.example.uams_portable.data.shop.catalog

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class ToolCatalogGroup(@param:StringRes val titleRes: Int) {
    TURNING(R.string.tool_catalog_group_turning),
    MILLING(R.string.tool_catalog_group_milling),
}
