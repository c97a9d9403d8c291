/*
 * Compose building blocks for the norming screens: number fields, a read-only dropdown, input
 * groups for material, bar cutting and weight correction, a result panel, module cards and number
 * formatters. The input composables hold no field values; they show the strings they are given and
 * report edits through callbacks, so the caller owns all state. The only state kept here is the
 * dropdown's open flag. The bar-cut and weight-correction groups pick which fields to show from
 * the current strategy or mode, and the result panel adds optional rows only for values in
 * NormingResult that are non-null. Every formatter uses Locale.US, so decimals always use a dot
 * whatever the device language.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.domain.norming.BarCutStrategy
import com.example.uams_portable.domain.norming.NormingMaterial
import com.example.uams_portable.domain.norming.NormingResult
import com.example.uams_portable.domain.norming.WeightCorrectionMode
import com.example.uams_portable.ui.components.IconWordButton
import com.example.uams_portable.ui.theme.BrandBlue
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.MonoNumber
import java.util.Locale

/**
 * Shows the value exactly as passed and forwards every edit unparsed, so the caller must check the
 * text. The decimal keyboard type is only a hint to the keyboard and does not stop other
 * characters, for example pasted text.
 */
@Composable
fun NormingNumberField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = MonoNumber,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true
    )
}

/**
 * A generic selector over any list. The caller supplies the shown text through selectedLabel, so
 * the field changes only after the caller handles onSelect and passes a new label back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> NormingDropdown(
    label: String,
    selectedLabel: String,
    entries: List<T>,
    entryLabel: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    enabled: Boolean = true
) {
    // The open flag lives in remember, so it survives recomposition but is reset when the
    // composable leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // The flag is combined with enabled, so a menu that was open when the control became disabled
    // is drawn closed. Toggle requests are dropped while disabled.
    ExposedDropdownMenuBox(
        expanded = expanded && enabled,
        onExpandedChange = { if (enabled) expanded = it }
    ) {
        // The field is read-only with a no-op change handler, so typing cannot change the
        // selection and only menu picks can.
        OutlinedTextField(
            value = selectedLabel,
            onValueChange = {},
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
            enabled = enabled,
            readOnly = true,
            label = { Text(label) },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded && enabled)
            }
        )
        // Tapping outside the menu closes it without calling onSelect.
        ExposedDropdownMenu(
            expanded = expanded && enabled,
            onDismissRequest = { expanded = false }
        ) {
            // Each entry becomes one item in list order, so a duplicated entry appears twice. A
            // pick reports the entry and then closes the menu.
            entries.forEach { entry ->
                DropdownMenuItem(
                    text = { Text(entryLabel(entry)) },
                    onClick = {
                        onSelect(entry)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Selected and listed materials share the same "name with density" label. For example, a density
 * of 2.70 is shown as "2.7" through formatDensity. The list defaults to every NormingMaterial
 * entry.
 */
@Composable
fun NormingMaterialSelector(
    material: NormingMaterial,
    materials: List<NormingMaterial> = NormingMaterial.entries,
    onSelect: (NormingMaterial) -> Unit
) {
    NormingDropdown(
        label = stringResource(R.string.norming_field_material),
        selectedLabel = stringResource(
            R.string.norming_material_with_density,
            stringResource(material.labelRes),
            formatDensity(material.densityGPerCm3)
        ),
        entries = materials,
        entryLabel = {
            stringResource(
                R.string.norming_material_with_density,
                stringResource(it.labelRes),
                formatDensity(it.densityGPerCm3)
            )
        },
        onSelect = onSelect
    )
}

@Composable
fun NormingBarCutFields(
    strategy: BarCutStrategy,
    groupEnabled: Boolean,
    endAllowanceMm: String,
    sawKerfMm: String,
    partingWidthMm: String,
    endTrimAllowanceMm: String,
    barLengthMm: String,
    chuckRemnantMm: String,
    onStrategyChange: (BarCutStrategy) -> Unit,
    onEndAllowanceChange: (String) -> Unit,
    onSawKerfChange: (String) -> Unit,
    onPartingWidthChange: (String) -> Unit,
    onEndTrimChange: (String) -> Unit,
    onBarLengthChange: (String) -> Unit,
    onChuckRemnantChange: (String) -> Unit
) {
    // A disabled group always falls back to piecemeal cutting.
    val effectiveStrategy = if (groupEnabled) strategy else BarCutStrategy.PIECEMEAL
    // When the group is disabled, the only choice offered is PIECEMEAL. onStrategyChange is not
    // called here, so the caller's stored strategy is kept and comes back when the group is
    // enabled again.
    val entries = if (groupEnabled) BarCutStrategy.entries else listOf(BarCutStrategy.PIECEMEAL)
    NormingDropdown(
        label = stringResource(R.string.norming_field_cut_strategy),
        selectedLabel = stringResource(effectiveStrategy.labelRes),
        entries = entries,
        entryLabel = { stringResource(it.labelRes) },
        onSelect = onStrategyChange,
        enabled = groupEnabled
    )
    // Piecemeal cutting asks for end allowance and saw kerf. Every other strategy asks for parting
    // width, end trim, bar length and chuck remnant. Hidden fields keep their values because the
    // caller holds them.
    if (effectiveStrategy == BarCutStrategy.PIECEMEAL) {
        NormingNumberField(
            stringResource(R.string.norming_field_end_allowance),
            endAllowanceMm,
            onEndAllowanceChange
        )
        NormingNumberField(
            stringResource(R.string.norming_field_saw_kerf),
            sawKerfMm,
            onSawKerfChange
        )
    } else {
        NormingNumberField(
            stringResource(R.string.norming_field_parting_width),
            partingWidthMm,
            onPartingWidthChange
        )
        NormingNumberField(
            stringResource(R.string.norming_field_end_trim),
            endTrimAllowanceMm,
            onEndTrimChange
        )
        NormingNumberField(
            stringResource(R.string.norming_field_bar_length),
            barLengthMm,
            onBarLengthChange
        )
        NormingNumberField(
            stringResource(R.string.norming_field_chuck_remnant),
            chuckRemnantMm,
            onChuckRemnantChange
        )
    }
}

/**
 * A switch turns correction on or off. When it is on, a mode dropdown and a single value field
 * follow; when it is off, the mode and values stay in the caller's state but are not shown.
 */
@Composable
fun NormingWeightCorrectionFields(
    enabled: Boolean,
    mode: WeightCorrectionMode,
    reductionPercent: String,
    exactCleanWeightKg: String,
    onEnabledChange: (Boolean) -> Unit,
    onModeChange: (WeightCorrectionMode) -> Unit,
    onPercentChange: (String) -> Unit,
    onExactChange: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes all the leftover width, which keeps the switch pinned to the right edge.
        Text(
            text = stringResource(R.string.norming_weight_correction),
            modifier = Modifier.weight(1f).padding(end = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
        Switch(checked = enabled, onCheckedChange = onEnabledChange)
    }
    if (enabled) {
        NormingDropdown(
            label = stringResource(R.string.norming_field_weight_mode),
            selectedLabel = stringResource(mode.labelRes),
            entries = WeightCorrectionMode.entries,
            entryLabel = { stringResource(it.labelRes) },
            onSelect = onModeChange
        )
        // PERCENT asks for a reduction percentage. Any other mode asks for the exact clean weight
        // in kilograms.
        if (mode == WeightCorrectionMode.PERCENT) {
            NormingNumberField(
                stringResource(R.string.norming_field_weight_percent),
                reductionPercent,
                onPercentChange
            )
        } else {
            NormingNumberField(
                stringResource(R.string.norming_field_exact_weight),
                exactCleanWeightKg,
                onExactChange
            )
        }
    }
}

/**
 * Renders a NormingResult as label and value rows inside a bordered card. A null result shows a
 * placeholder under the title instead.
 */
@Composable
fun NormingResultPanel(result: NormingResult?) {
    val palette = LocalUamsPalette.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BrandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.norming_result_title),
            color = palette.title,
            style = MaterialTheme.typography.titleSmall
        )

        if (result == null) {
            Text(
                text = stringResource(R.string.value_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MonoNumber
            )
            // This returns only from the Column content lambda, so the card frame and title are
            // still drawn above the placeholder.
            return@Column
        }

        // The stock row is always shown. The bar rows (blank length, parts per bar, bars) and
        // sheet rows (parts per sheet, sheets) are added one by one for each value that is
        // non-null.
        ResultRow(stringResource(R.string.norming_result_stock), result.stockLabel)
        // Blank length uses formatOneDp, so 125.0 shows as "125" and 42.35 as "42.4" (see
        // formatOneDp).
        result.blankLengthMm?.let {
            ResultRow(
                stringResource(R.string.norming_result_blank_length),
                stringResource(R.string.norming_value_mm, formatOneDp(it))
            )
        }
        result.partsPerBar?.let {
            ResultRow(stringResource(R.string.norming_result_per_bar), it.toString())
        }
        result.barsRequired?.let {
            ResultRow(stringResource(R.string.norming_result_bars), it.toString())
        }
        result.partsPerSheet?.let {
            ResultRow(stringResource(R.string.norming_result_per_sheet), it.toString())
        }
        result.sheetsNeeded?.let {
            ResultRow(stringResource(R.string.norming_result_sheets), it.toString())
        }

        // The four mass rows are always shown with three decimals. For example, 1.23456 kg becomes
        // "1.235".
        ResultRow(
            stringResource(R.string.norming_result_clean_part),
            stringResource(R.string.norming_value_kg, formatMass(result.cleanPartKg))
        )
        ResultRow(
            stringResource(R.string.norming_result_clean_batch),
            stringResource(R.string.norming_value_kg, formatMass(result.cleanBatchKg))
        )
        ResultRow(
            stringResource(R.string.norming_result_gross_batch),
            stringResource(R.string.norming_value_kg, formatMass(result.grossBatchKg))
        )
        ResultRow(
            stringResource(R.string.norming_result_waste),
            stringResource(R.string.norming_value_kg, formatMass(result.wasteKg))
        )
        // The kvm percentage is the only row drawn in the accent color.
        ResultRow(
            stringResource(R.string.norming_result_kvm),
            stringResource(R.string.norming_value_percent, formatPercent(result.kvmPercent)),
            accent = true
        )

        // Only a tip that starts with "rotated:" is shown; any other tip text is ignored. The text
        // after the prefix is passed as the format argument of the rotated-tip string.
        result.tip?.takeIf { it.startsWith("rotated:") }?.let {
            Text(
                text = stringResource(
                    R.string.norming_tip_rotated,
                    it.removePrefix("rotated:")
                ),
                color = palette.accent,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The label takes the leftover width, so values line up at the right edge. Top alignment keeps the
 * value level with the first line when a long label wraps.
 */
@Composable
private fun ResultRow(label: String, value: String, accent: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f).padding(end = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            color = if (accent) LocalUamsPalette.current.accent else MaterialTheme.colorScheme.onSurface,
            style = MonoNumber
        )
    }
}

/**
 * A tappable card with a title and a description. clickable comes before padding in the chain, so
 * the padded inner area also reacts to taps.
 */
@Composable
fun NormingModuleCard(
    title: String,
    description: String,
    onClick: () -> Unit
) {
    val palette = LocalUamsPalette.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BrandBlue.copy(alpha = 0.35f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = palette.title,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Always three decimals with a dot, and no trimming, so 2.5 becomes "2.500".
 */
fun formatMass(value: Double): String = String.format(Locale.US, "%.3f", value)
fun formatPercent(value: Double): String = String.format(Locale.US, "%.2f", value)
/**
 * Formats to one decimal and then strips trailing zeros and a bare dot. For example, 125.0 becomes
 * "125.0", then "125.", then "125", while 12.34 becomes "12.3". The formatted text always contains
 * a dot, so whole-number zeros such as the ones in 10.0 are not stripped; 10.0 becomes "10".
 */
fun formatOneDp(value: Double): String =
    String.format(Locale.US, "%.1f", value).trimEnd('0').trimEnd('.')

/**
 * Formats to two decimals and then trims the same way as formatOneDp. For example, 7.85 stays
 * "7.85", 2.70 becomes "2.7" and 8.00 becomes "8".
 */
fun formatDensity(value: Double): String =
    String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')

/** Images of the norming screens' top-bar buttons, each with the word that it shows and speaks. */
enum class EntryImage(val drawableRes: Int, val descriptionRes: Int) {
    // Pairs the back-arrow drawable with the navigate-back string, which serves as both the button
    // word and its spoken description.
    BACK(R.drawable.ic_arrow_back, R.string.navigate_back)
}

/**
 * Resolves the entry's drawable and string resources and passes them, together with the click
 * handler, to IconWordButton in the order it takes them.
 */
@Composable
fun EntryIcon(image: EntryImage, onClick: () -> Unit) {
    IconWordButton(onClick, painterResource(image.drawableRes), stringResource(image.descriptionRes))
}
