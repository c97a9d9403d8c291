/*
 * Renders one catalog tool row for a lazy list slot, looking the tool up by index in the list it
 * was built with.
 */
package com.example.uams_portable.ui.workjournal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.uams_portable.data.shop.catalog.CatalogTool

class ToolCatalogItemContent(
    private val items: List<CatalogTool>,
    private val onSelect: (CatalogTool) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or this lookup throws.
        val tool = items[index]
        // Keyed on onSelect and tool, so the same click action is reused across recompositions
        // until either changes.
        val onClick = remember(onSelect, tool) { ToolSelectAction(onSelect, tool) }
        CatalogToolRow(tool, onClick)
    }
}
