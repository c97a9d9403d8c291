/*
 * Adapts a per-tool content-type function to the index form a lazy list asks for, by reading the
 * tool at that index.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.catalog.CatalogTool

class ToolCatalogItemContentType(
    private val contentType: (CatalogTool) -> Any?,
    private val items: List<CatalogTool>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
