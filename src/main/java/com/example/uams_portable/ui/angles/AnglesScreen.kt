/*
 * Shows an angle converter whose state lives in AnglesViewModel. The screen reads the chosen mode,
 * the field texts and the computed result from it, and hands every edit back through the
 * on...Change callbacks. The mode decides which input fields appear and which label and unit frame
 * the result; nothing is computed here. formatAngle only shapes the result for display, and the
 * Clear button leaves the reset to the view model.
 */
package com.example.uams_portable.ui.angles

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import com.example.uams_portable.domain.angles.AngleMode
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.norming.NormingNumberField
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber
import java.util.Locale

/** Angle converter: D° M′ S″ to decimal degrees, decimal degrees to radians and back. */
@Composable
fun AnglesScreen(
    onBack: () -> Unit,
    viewModel: AnglesViewModel = viewModel(),
) {
    // The palette supplies the title and accent colours used by the top bar and by the result
    // text.
    val palette = LocalUamsPalette.current
    // Read once at the top, so the input fields, the result label and its unit below all follow
    // the same mode.
    val mode = viewModel.mode
    // Nullable: the result card below chooses between the formatted value and the value_empty text
    // on this alone.
    val result = viewModel.result

    // The bar and the screen share the theme background colour, so the bar does not stand out as a
    // separate band.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.calc_angles_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The arrow only calls onBack; leaving the screen is up to the caller.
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
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.angles_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Lists every AngleMode entry by its label resource. A pick goes straight to
            // onModeChange, and the when below then swaps the fields shown.
            NormingDropdown(
                label = stringResource(R.string.angles_mode_label),
                selectedLabel = stringResource(mode.labelRes),
                entries = AngleMode.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onModeChange,
            )

            // DMS takes three fields, both other modes one value.
            when (mode) {
                AngleMode.DMS_TO_DECIMAL -> {
                    // Each DMS part has its own text and callback, so degrees, minutes and seconds
                    // are edited and stored separately.
                    NormingNumberField(stringResource(R.string.angles_field_degrees), viewModel.degrees, viewModel::onDegreesChange)
                    NormingNumberField(stringResource(R.string.angles_field_minutes), viewModel.minutes, viewModel::onMinutesChange)
                    NormingNumberField(stringResource(R.string.angles_field_seconds), viewModel.seconds, viewModel::onSecondsChange)
                }
                // Both single-value modes read and write the same inputValue, so only the field
                // label tells the user whether degrees or radians are expected.
                AngleMode.DECIMAL_TO_RADIANS ->
                    NormingNumberField(stringResource(R.string.angles_field_decimal), viewModel.inputValue, viewModel::onInputValueChange)
                AngleMode.RADIANS_TO_DECIMAL ->
                    NormingNumberField(stringResource(R.string.angles_field_radians), viewModel.inputValue, viewModel::onInputValueChange)
            }

            // Border and background use the same 12 dp rounded shape, so the surface fill stays
            // inside the outline. The padding comes last, so it only spaces the text inside.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The label resource comes from the current mode, so switching modes renames the
                // result without any state of its own.
                Text(
                    stringResource(mode.resultLabelRes),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // An empty or out-of-range field gives no result, and the placeholder shows.
                Text(
                    text = result?.let {
                        // The formatted number and the mode's unit text fill value_with_unit. For
                        // example, 30.0 becomes "30.0000", then "30." and finally "30" before the
                        // unit is added.
                        stringResource(R.string.value_with_unit, formatAngle(it), stringResource(mode.resultUnitRes))
                    } ?: stringResource(R.string.value_empty),
                    style = monoNumber,
                    color = palette.accent,
                )
            }

            // Clearing is left entirely to the view model's clear; the screen keeps no input of
            // its own to reset.
            OutlinedButton(onClick = viewModel::clear, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.angles_clear))
            }
        }
    }
}

/** The engine rounds to four decimals; trailing zeros are dropped, so 30.26 shows as "30.26". */
private fun formatAngle(value: Double): String =
    String.format(Locale.US, "%.4f", value).trimEnd('0').trimEnd('.')
