/*
 * Draws a cutting-parameter calculator screen that reads its state from CuttingModesViewModel and
 * renders a mode selector, a material dropdown, a preset panel, numeric input fields and a results
 * panel. Every user edit goes back to the view model through a handler object or a method
 * reference, and the next recomposition shows the updated values and metrics. The selected mode
 * decides which labels and input fields appear. When metrics is null, the results panel shows a
 * placeholder in every row. Result numbers are formatted with a fixed locale so the decimal
 * separator does not depend on the device language.
 */
package com.example.uams_portable.ui.cuttingmodes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.cuttingmodes.CuttingMetrics
import com.example.uams_portable.domain.cuttingmodes.CuttingMode
import com.example.uams_portable.domain.cuttingmodes.CuttingPreset
import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber
import java.util.Locale

/** Cutting modes: choice of mode, material and preset, the parameters and the calculated results. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CuttingModesScreen(
    onBack: () -> Unit,
    viewModel: CuttingModesViewModel = viewModel(),
) {
    // The mode is read once, so the labels, the field visibility and the results panel all branch
    // on the same value within one composition.
    val mode = viewModel.mode
    val metrics = viewModel.metrics
    val palette = LocalUamsPalette.current
    // The Scaffold padding is applied before the scroll so the content starts below the top bar.
    // imePadding comes after verticalScroll, so the keyboard inset becomes scrollable space and
    // the lower fields can be scrolled above the on-screen keyboard.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { AppBarTitle() },
                navigationIcon = { IconButton(onBack) { BackIcon() } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = palette.title,
                    navigationIconContentColor = palette.accent,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.cutting_modes_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Segmented mode selector.
            ModeSelector(mode, ModeChangeHandler(viewModel))

            // The material and preset come from the view model. applyPreset takes no arguments, so
            // the panel needs no preset data to trigger it.
            MaterialSelector(viewModel.material, MaterialChangeHandler(viewModel))
            PresetPanel(viewModel.preset, viewModel::applyPreset)

            // This when is used as an expression, so it must cover every CuttingMode value. Adding
            // an entry to the enum stops compilation here until a label is chosen for it.
            val diameterLabel = when (mode) {
                CuttingMode.TURNING -> stringResource(R.string.field_diameter_turning)
                CuttingMode.DRILLING -> stringResource(R.string.field_diameter_drilling)
                CuttingMode.MILLING -> stringResource(R.string.field_diameter_milling)
            }
            NumberField(diameterLabel, viewModel.diameter, DiameterChangeHandler(viewModel))
            NumberField(
                stringResource(
                    if (mode == CuttingMode.DRILLING) R.string.field_length_drilling
                    else R.string.field_length_default,
                ),
                viewModel.machiningLength, MachiningLengthChangeHandler(viewModel),
            )
            NumberField(stringResource(R.string.field_cutting_speed), viewModel.cuttingSpeed, CuttingSpeedChangeHandler(viewModel))

            // Field sets per mode: turning shows depth of cut and feed per revolution; drilling
            // shows only feed per revolution; milling shows depth, width, feed per tooth and
            // teeth. Fields that are hidden keep whatever value the view model holds.
            if (mode != CuttingMode.DRILLING) {
                NumberField(stringResource(R.string.field_depth_of_cut), viewModel.depthOfCut, DepthOfCutChangeHandler(viewModel))
            }
            if (mode == CuttingMode.MILLING) {
                NumberField(stringResource(R.string.field_width_of_cut), viewModel.widthOfCut, WidthOfCutChangeHandler(viewModel))
                NumberField(stringResource(R.string.field_feed_per_tooth), viewModel.feedPerTooth, FeedPerToothChangeHandler(viewModel))
                NumberField(stringResource(R.string.field_teeth), viewModel.teeth, TeethChangeHandler(viewModel))
            } else {
                NumberField(stringResource(R.string.field_feed_per_rev), viewModel.feedPerRev, FeedPerRevChangeHandler(viewModel))
            }

            // The same mode value is passed down so that the results panel can relabel its
            // feed-per-revolution row for milling.
            ResultsPanel(mode, metrics)

            Text(
                stringResource(R.string.cutting_modes_power_note),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // ClearAllHandler(viewModel) is built like the other handlers and is passed where a
            // no-argument click callback is expected.
            OutlinedButton(
                onClick = ClearAllHandler(viewModel),
                modifier = Modifier.fillMaxWidth(),
            ) { ClearLabel() }
        }
    }
}

/**
 * These small wrappers each resolve one string resource, keeping resource lookups out of the slot
 * lambdas above.
 */
@Composable
private fun AppBarTitle() = Text(stringResource(R.string.calc_cutting_modes_title))

@Composable
private fun BackIcon() = Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cutting_modes_back))

@Composable
private fun MaterialLabel() = Text(stringResource(R.string.field_material))

@Composable
private fun ApplyPresetLabel() = Text(stringResource(R.string.preset_apply))

@Composable
private fun ClearLabel() = Text(stringResource(R.string.cutting_modes_clear))

/**
 * Lists every CuttingMode entry in declaration order as a full-width option, and fills the
 * selected one with brandBlue. Marking each option selectable with Role.RadioButton lets
 * accessibility services announce the options as a single-choice group.
 */
@Composable
private fun ModeSelector(mode: CuttingMode, onModeChange: (CuttingMode) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        CuttingMode.entries.forEach { option ->
            val selected = option == mode
            Text(
                text = stringResource(option.labelRes),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
                color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) brandBlue else Color.Transparent)
                    .selectable(selected, onClick = { onModeChange(option) }, role = Role.RadioButton)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
            )
        }
    }
}

/**
 * The expanded flag is held with remember, not rememberSaveable, so an open menu closes again
 * after a configuration change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MaterialSelector(material: MaterialKind, onMaterialChange: (MaterialKind) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The field is read-only with a no-op onValueChange and only shows the selected material.
        // The PrimaryNotEditable anchor makes a tap on the field toggle the menu.
        OutlinedTextField(
            value = stringResource(material.labelRes),
            onValueChange = {},
            readOnly = true,
            label = { MaterialLabel() },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = true)
                .fillMaxWidth(),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            MaterialKind.entries.forEach { option ->
                DropdownMenuItem(
                    text = { Text(stringResource(option.labelRes)) },
                    onClick = { onMaterialChange(option); expanded = false },
                )
            }
        }
    }
}

/**
 * Shows the current preset's note and a one-line summary of its values. The apply button only
 * forwards the click; copying the values into the fields is up to the callback.
 */
@Composable
private fun PresetPanel(preset: CuttingPreset, onApply: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
    ) {
        Text(
            stringResource(R.string.preset_header),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            stringResource(preset.noteRes),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(top = 8.dp),
        )
        Text(
            presetSummary(preset),
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = FontFamily.Monospace,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 8.dp),
        )
        OutlinedButton(
            onClick = onApply,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
        ) { ApplyPresetLabel() }
    }
}

@Composable
private fun presetSummary(preset: CuttingPreset): String {
    val mMin = stringResource(R.string.unit_m_min)
    val mmT = stringResource(R.string.unit_mm_tooth)
    val mmR = stringResource(R.string.unit_mm_rev)
    val mm = stringResource(R.string.unit_mm)
    return buildString {
        append("Vc=").append(preset.cuttingSpeed.toInputString()).append(" ").append(mMin)
        preset.feedPerTooth?.let { append(" · fz=").append(it.toInputString()).append(" ").append(mmT) }
        preset.feedPerRev?.let { append(" · f=").append(it.toInputString()).append(" ").append(mmR) }
        preset.depthOfCut?.let { append(" · ap=").append(it.toInputString()).append(" ").append(mm) }
        preset.widthOfCut?.let { append(" · ae=").append(it.toInputString()).append(" ").append(mm) }
    }
}

/**
 * The value stays a String so that partial input such as "0." or an empty field survives
 * recomposition. The decimal keyboard is only a hint, so onValueChange can still receive any text
 * and the handlers must cope with text that does not parse.
 */
@Composable
private fun NumberField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        textStyle = monoNumber,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Each row gets a null value while metrics is null, which makes ResultRow show the placeholder.
 * Minute feed, power and feed per revolution are shown with three decimals, material removal rate
 * and time with two, and spindle speed with its own toString.
 */
@Composable
private fun ResultsPanel(mode: CuttingMode, metrics: CuttingMetrics?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ResultRow(
            stringResource(R.string.result_spindle_speed),
            metrics?.let { withUnit(it.spindleSpeedRpm.toString(), R.string.unit_rpm) },
        )
        // The divider sets the spindle speed row apart from the rows of derived rates below it.
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        ResultRow(
            stringResource(R.string.result_minute_feed),
            metrics?.let { withUnit(it.feedMmMin.format(3), R.string.unit_mm_min) },
        )
        ResultRow(
            stringResource(R.string.result_mrr),
            metrics?.let { withUnit(it.materialRemovalRateMm3Min.format(2), R.string.unit_mm3_min) },
        )
        ResultRow(
            stringResource(R.string.result_power),
            metrics?.let { withUnit(it.powerKw.format(3), R.string.unit_kw) },
        )
        // The time uses a second safe call, so this row can show the placeholder even when the
        // other metrics are present.
        ResultRow(
            stringResource(R.string.result_time),
            metrics?.timeMin?.let { withUnit(it.format(2), R.string.unit_min) },
        )
        ResultRow(
            stringResource(
                if (mode == CuttingMode.MILLING) R.string.result_feed_per_rev_milling
                else R.string.result_feed_per_rev,
            ),
            metrics?.let { withUnit(it.feedPerRevMm.format(3), R.string.unit_mm_rev) },
        )
    }
}

/**
 * Joins the number and the unit through a format resource, so each translation decides the order
 * and spacing of value and unit.
 */
@Composable
private fun withUnit(value: String, unitRes: Int): String =
    stringResource(R.string.value_with_unit, value, stringResource(unitRes))

/**
 * The label gets weight 1f and takes the leftover width, which pushes the value to the right edge.
 * Missing values use the placeholder string and the muted colour instead of the accent.
 */
@Composable
private fun ResultRow(label: String, value: String?) {
    val accent = LocalUamsPalette.current.accent
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.weight(1f),
        )
        Text(
            value ?: stringResource(R.string.value_empty),
            style = monoNumber,
            color = if (value != null) accent else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Locale.US always gives a dot as the decimal separator. For example, 12.3456.format(2) produces
 * "12.35", even on a device whose locale uses a comma.
 */
private fun Double.format(decimals: Int): String = "%.${decimals}f".format(Locale.US, this)
