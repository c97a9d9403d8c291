package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.catalog.CatalogTool

/**
 * Content-type function that returns null for every catalog tool.
 */
object ToolCatalogNoContentType : (CatalogTool) -> Any? {
    override fun invoke(item: CatalogTool): Any? = null
}
