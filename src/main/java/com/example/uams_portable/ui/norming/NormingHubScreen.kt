/*
 * Entry screen for material norming. It shows an intro text and then one card for every
 * NormingModule entry, in declaration order, each with the module's title and description. Tapping
 * a card passes that module's route string to onOpenSection; navigation itself is left to the
 * caller. Colours come from the app palette.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.domain.norming.NormingModule
import com.example.uams_portable.ui.theme.LocalUamsPalette

/** Material norming hub: one card per [NormingModule]; a tap hands the module's route to [onOpenSection]. */
@Composable
fun NormingHubScreen(
    onBack: () -> Unit,
    onOpenSection: (String) -> Unit,
) {
    // Read once here and used for the app bar colours, so the bar follows the current app palette.
    val palette = LocalUamsPalette.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.tool_material_norming_title)) },
                navigationIcon = { EntryIcon(EntryImage.BACK, onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = palette.accent,
                    titleContentColor = palette.title,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The Scaffold's inner padding is applied outside the scroll, so the bar never
            // overlaps the first card, while the horizontal and vertical padding scroll with the
            // content.
            Text(
                text = stringResource(R.string.norming_hub_intro),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Cards are driven by the enum, so adding a NormingModule entry adds its card and
            // route without changing this screen.
            NormingModule.entries.forEach { module ->
                NormingModuleCard(stringResource(module.titleRes), stringResource(module.descRes)) {
                    // Only the route string leaves this screen; the caller decides how to navigate
                    // to it.
                    onOpenSection(module.route)
                }
            }
        }
    }
}
