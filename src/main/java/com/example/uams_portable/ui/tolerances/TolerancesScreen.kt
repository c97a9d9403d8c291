/*
 * Renders a tolerance calculator in Jetpack Compose: the user enters a nominal size and picks an
 * IT grade, and the screen shows what the view model computed. TolerancesScreen reads nominal,
 * grade, hasNominalError and result from TolerancesViewModel and sends edits back through
 * onNominalChange, onGradeChange and clear. All calculation state therefore lives in the view
 * model, and the composables only display it. ResultPanel shows placeholders while result is null
 * and adds hole and shaft blocks once a result exists. The format helpers at the end pin
 * Locale.US, so numbers always use a dot as the decimal separator whatever the device language.
 */
package com.example.uams_portable.ui.tolerances

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.tolerances.ITGrade
import com.example.uams_portable.domain.tolerances.TolerancesResult
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber
import java.util.Locale

/** Tolerances screen: nominal size, IT grade and the hole and shaft deviations. */
@Composable
fun TolerancesScreen(
    onBack: () -> Unit,
    viewModel: TolerancesViewModel = viewModel(),
) {
    val palette = LocalUamsPalette.current
    // Read once and passed to both the result panel and the hint box below. A null result makes
    // each of them fall back to its default text.
    val result = viewModel.result

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.ref_tolerances_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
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
                stringResource(R.string.tolerances_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The field only echoes the string the view model stores. Every keystroke goes to
            // onNominalChange, so the view model decides which text is kept and when the error
            // flag is set.
            OutlinedTextField(
                value = viewModel.nominal,
                onValueChange = viewModel::onNominalChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.tolerances_field_nominal)) },
                isError = viewModel.hasNominalError,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                supportingText = if (viewModel.hasNominalError) {
                    {
                        // The limit from getMaxNominalMm is cut to a whole number with toInt for
                        // the message. For example, 500.0 and 500.9 would both print as 500,
                        // because toInt truncates instead of rounding.
                        Text(stringResource(R.string.tolerances_nominal_error, viewModel.getMaxNominalMm().toInt()))
                    }
                } else {
                    // Passing null instead of an empty lambda removes the supporting slot
                    // completely while the input is valid.
                    null
                },
                textStyle = monoNumber,
            )

            // The selector keeps only its own open or closed state. The chosen grade goes straight
            // to the view model and comes back through viewModel.grade on recomposition.
            GradeSelector(grade = viewModel.grade, onGradeChange = viewModel::onGradeChange)

            ResultPanel(result = result)

            // A result can supply its own hint through hintRes. Without a result, the generic
            // default hint is shown.
            Text(
                text = stringResource(result?.hintRes ?: R.string.tolerances_hint_default),
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Clearing goes through the view model. Apart from the dropdown's expanded flag, the
            // screen keeps no local state that would also need resetting.
            OutlinedButton(onClick = viewModel::clear, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.tolerances_clear))
            }
        }
    }
}

@Composable
private fun GradeSelector(grade: ITGrade, onGradeChange: (ITGrade) -> Unit) {
    // The open or closed flag is remembered only inside this composable. It survives recomposition
    // but is not stored in the view model, so it starts closed again whenever the selector
    // re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The field is read-only and ignores edits, so it always shows grade.label. The menuAnchor
        // with PrimaryNotEditable turns a tap on the field into a toggle of the menu.
        OutlinedTextField(
            value = grade.label,
            onValueChange = {},
            readOnly = true,
            label = { Text(stringResource(R.string.tolerances_field_grade)) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each ITGrade entry becomes one menu item, in declaration order. Picking an item
            // reports it first and then closes the menu.
            ITGrade.entries.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.label) },
                    onClick = {
                        onGradeChange(item)
                        expanded = false
                    },
                )
            }
        }
    }
}

@Composable
private fun ResultPanel(result: TolerancesResult?) {
    val palette = LocalUamsPalette.current
    // This shared placeholder fills both primary lines while there is no result, so the panel
    // keeps the same layout before and after a calculation.
    val empty = stringResource(R.string.value_empty)
    val unitMm = stringResource(R.string.unit_mm)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ResultBlock(
            label = stringResource(R.string.tolerances_result_range),
            primary = result?.let { stringResource(it.rangeLabelRes) } ?: empty,
            primaryColor = palette.title,
        )
        // The tolerance is shown twice. The primary line gives whole micrometres and the secondary
        // line gives millimetres to three decimals; for example, toleranceUm 25.0 and toleranceMm
        // 0.025 show as "25" and "0.025". With no result, secondary is null and ResultBlock drops
        // that line.
        ResultBlock(
            label = stringResource(R.string.tolerances_result_tolerance),
            primary = result?.let {
                stringResource(R.string.value_with_unit, formatUm(it.toleranceUm), stringResource(R.string.unit_um))
            } ?: empty,
            secondary = result?.let { stringResource(R.string.value_with_unit, formatMm(it.toleranceMm), unitMm) },
            primaryColor = palette.accent,
        )
        // Deviations and limits exist only with a result. Without one, the divider and both fit
        // blocks are left out instead of being filled with placeholders.
        if (result != null) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
            // The hole and the shaft use the same block and differ only in their inputs. Each
            // takes its own title and its own upper and lower deviation label resources, so the
            // two systems can be labelled differently.
            FitSystemBlock(
                title = stringResource(R.string.tolerances_result_hole, result.holeDesignation),
                upperLabel = stringResource(R.string.tolerances_dev_es),
                lowerLabel = stringResource(R.string.tolerances_dev_ei),
                upperUm = result.holeEsUm,
                lowerUm = result.holeEiUm,
                maxMm = result.holeMaxMm,
                minMm = result.holeMinMm,
                unitMm = unitMm,
                accent = palette.accent,
            )
            FitSystemBlock(
                title = stringResource(R.string.tolerances_result_shaft, result.shaftDesignation),
                upperLabel = stringResource(R.string.tolerances_dev_es_shaft),
                lowerLabel = stringResource(R.string.tolerances_dev_ei_shaft),
                upperUm = result.shaftEsUm,
                lowerUm = result.shaftEiUm,
                maxMm = result.shaftMaxMm,
                minMm = result.shaftMinMm,
                unitMm = unitMm,
                accent = palette.accent,
            )
        }
    }
}

@Composable
private fun ResultBlock(label: String, primary: String, secondary: String? = null, primaryColor: Color) {
    // The secondary line is optional and drawn in the muted colour under the highlighted primary
    // value.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(primary, style = monoNumber, color = primaryColor)
        if (secondary != null) {
            Text(secondary, style = monoNumber, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun FitSystemBlock(
    title: String,
    upperLabel: String,
    lowerLabel: String,
    upperUm: Double,
    lowerUm: Double,
    maxMm: Double,
    minMm: Double,
    unitMm: String,
    accent: Color,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Deviations arrive in micrometres and are divided by 1000 before signed formatting. For
        // example, an upperUm of 21.0 becomes 0.021 mm and prints as "+0.021".
        Text(
            stringResource(R.string.tolerances_deviation_line, upperLabel, formatSignedMm(upperUm / 1000.0), unitMm),
            style = monoNumber, color = accent,
        )
        Text(
            stringResource(R.string.tolerances_deviation_line, lowerLabel, formatSignedMm(lowerUm / 1000.0), unitMm),
            style = monoNumber, color = accent,
        )
        Spacer(Modifier.height(2.dp))
        // The limits line takes the maximum first and the minimum second, in the argument order of
        // tolerances_limits_range.
        Text(stringResource(R.string.tolerances_limits), style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(
            stringResource(R.string.tolerances_limits_range, formatMm(maxMm), formatMm(minMm), unitMm),
            style = monoNumber, color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

/**
 * The %.0f pattern rounds to whole micrometres with Java's half-up rule, so 12.5 prints as "13"
 * and 12.4 as "12".
 */
private fun formatUm(value: Double): String = String.format(Locale.US, "%.0f", value)

/**
 * Three decimals in millimetres matches micrometre resolution, so a value like 10.0215 shows as
 * "10.022".
 */
private fun formatMm(value: Double): String = String.format(Locale.US, "%.3f", value)

/**
 * Positive values get an explicit plus sign, and negative values keep the minus sign from
 * formatMm. Exactly zero, including -0.0, which compares equal to 0.0, prints as a bare "0". A
 * tiny positive value such as 0.0004 still takes the first branch and prints "+0.000".
 */
private fun formatSignedMm(valueMm: Double): String = when {
    valueMm > 0.0 -> "+" + formatMm(valueMm)
    valueMm < 0.0 -> formatMm(valueMm)
    else -> "0"
}
