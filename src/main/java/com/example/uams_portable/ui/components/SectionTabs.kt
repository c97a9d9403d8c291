/*
 * Draws a row of tabs, one per value and label pair, with the matching value highlighted. Taps
 * report the value and leave the selection to the caller.
 */
package com.example.uams_portable.ui.components

import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.ui.theme.LocalUamsPalette

/** One tab per section, each value paired with its label; [onSelect] gets the tapped value. */
@Composable
fun <T> SectionTabs(
    sections: List<Pair<T, Int>>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    val palette = LocalUamsPalette.current
    // The highlighted index is that of the first pair whose value equals selected; for example,
    // selected B in [(A, …), (B, …)] gives 1.
    PrimaryTabRow(
        selectedTabIndex = sections.indexOfFirst { it.first == selected },
        containerColor = palette.sectionBar,
        contentColor = palette.title,
    ) {
        sections.forEach { (value, labelRes) ->
            Tab(
                selected = value == selected,
                onClick = { onSelect(value) },
                text = { Text(stringResource(labelRes)) },
            )
        }
    }
}
