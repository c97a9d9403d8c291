/*
 * Adapts a per-tool key function to index form: looks up the tool at the index and returns its
 * key.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.catalog.CatalogTool

class ToolCatalogItemKey(
    private val key: (CatalogTool) -> Any,
    private val items: List<CatalogTool>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any = key(items[index])
}
