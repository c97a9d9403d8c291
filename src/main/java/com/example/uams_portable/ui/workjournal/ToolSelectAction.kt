/*
 * Click action that passes its stored catalog tool to the onSelect callback when invoked.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.catalog.CatalogTool

internal class ToolSelectAction(
    private val onSelect: (CatalogTool) -> Unit,
    private val tool: CatalogTool,
) : () -> Unit {
    override fun invoke() {
        onSelect(tool)
    }
}
