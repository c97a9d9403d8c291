/*
 * Surface roughness reference with two modes, chosen with SectionTabs from RoughnessMode: Ra by
 * tolerance grade, or Ra by machining method. RoughnessViewModel holds the current mode and one
 * selected row per mode. The screen passes selected ids back in and reads the resolved rows out.
 * Each mode shows a NormingDropdown over a fixed table, IT_ROUGHNESS or MACHINING_METHODS. Once a
 * row is chosen, ResultPanel shows its formatted Ra range and a note from a string resource, with
 * a class line only for grade rows.
 */
package com.example.uams_portable.ui.roughness

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.roughness.IT_ROUGHNESS
import com.example.uams_portable.domain.roughness.MACHINING_METHODS
import com.example.uams_portable.domain.roughness.RoughnessMode
import com.example.uams_portable.domain.roughness.formatRaRangeValues
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.components.SectionTabs
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber

/** Surface roughness reference: Ra by tolerance grade, or by machining method. */
@Composable
fun RoughnessScreen(
    onBack: () -> Unit,
    viewModel: RoughnessViewModel = viewModel(),
) {
    // Palette colours for the app bar and the Ra accent come from the composition local.
    val palette = LocalUamsPalette.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.ref_roughness_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The description is resolved so screen readers announce the back button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = palette.title,
                    navigationIconContentColor = palette.accent,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Each mode is paired with its label resource. Selecting a tab changes viewModel.mode,
            // which picks the branch below.
            SectionTabs(
                sections = RoughnessMode.entries.map { it to it.labelRes },
                selected = viewModel.mode,
                onSelect = viewModel::onModeChange,
            )
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    stringResource(R.string.roughness_intro),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Each mode keeps its own selection, so switching back shows the earlier choice.
                when (viewModel.mode) {
                    RoughnessMode.IT_TO_RA -> {
                        // Null until a grade is chosen. The dropdown then shows an empty label and
                        // no result panel.
                        val row = viewModel.selectedItRow
                        // Only the row id goes back to the view model, which resolves it to
                        // selectedItRow.
                        NormingDropdown(
                            label = stringResource(R.string.roughness_field_grade),
                            selectedLabel = row?.gradesLabel.orEmpty(),
                            entries = IT_ROUGHNESS,
                            entryLabel = { it.gradesLabel },
                            onSelect = { viewModel.onItSelected(it.id) },
                        )
                        if (row != null) {
                            // The Ra range is formatted from the row's minimum and maximum, and
                            // ResultPanel wraps it again in the roughness_ra_range string.
                            ResultPanel(
                                label = stringResource(R.string.roughness_recommendation_for, row.gradesLabel),
                                ra = formatRaRangeValues(row.raMin, row.raMax),
                                secondary = row.classLabel,
                                note = stringResource(row.processingRes),
                            )
                        }
                    }
                    RoughnessMode.METHODS -> {
                        // Null until a method is chosen, just as for grades.
                        val row = viewModel.selectedMethodRow
                        NormingDropdown(
                            label = stringResource(R.string.roughness_field_method),
                            selectedLabel = row?.let { stringResource(it.labelRes) }.orEmpty(),
                            entries = MACHINING_METHODS,
                            entryLabel = { stringResource(it.labelRes) },
                            onSelect = { viewModel.onMethodSelected(it.id) },
                        )
                        if (row != null) {
                            // Method rows have no class, so secondary is null and the panel skips
                            // that line.
                            ResultPanel(
                                label = stringResource(row.labelRes),
                                ra = formatRaRangeValues(row.raMin, row.raMax),
                                secondary = null,
                                note = stringResource(row.noteRes),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Result layout shared by both modes: label, Ra range, an optional second line and a note.
 */
@Composable
private fun ResultPanel(label: String, ra: String, secondary: String?, note: String) {
    // The border is drawn before the background, and both use the same 12 dp shape so the corners
    // line up.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The number font and accent colour set the Ra range apart from the text around it.
        Text(stringResource(R.string.roughness_ra_range, ra), style = monoNumber, color = LocalUamsPalette.current.accent)
        // The N class exists only for grade rows.
        if (secondary != null) {
            Text(secondary, style = monoNumber, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The note comes from the resource chosen in the caller: processingRes for grades, noteRes
        // for methods.
        Text(note, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
    }
}
