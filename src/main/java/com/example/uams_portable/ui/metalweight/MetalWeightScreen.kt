/*
 * Builds the metal weight calculator screen in Compose from state held in MetalWeightViewModel,
 * which is either passed in or obtained with viewModel(). Four dropdowns pick the profile,
 * material, direction and length unit. Text fields below them depend on the chosen profile and
 * direction, and every edit or selection goes straight to a view-model handler. The screen only
 * formats values for display: it reads the view model's result on each recomposition and shows it
 * in a bordered panel. A clear button calls the view model's clear.
 */
package com.example.uams_portable.ui.metalweight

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.uams_portable.R
import com.example.uams_portable.domain.metalweight.MetalDirection
import com.example.uams_portable.domain.metalweight.MetalLengthUnit
import com.example.uams_portable.domain.metalweight.MetalMaterial
import com.example.uams_portable.domain.metalweight.MetalProfile
import com.example.uams_portable.domain.metalweight.MetalWeightResult
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.monoNumber

import java.util.Locale

/**
 * onBack is only invoked from the app bar's back icon. The default viewModel() returns the
 * instance held by the nearest ViewModelStoreOwner, so the inputs outlive recompositions of this
 * function.
 */
@Composable
fun MetalWeightScreen(
    onBack: () -> Unit,
    viewModel: MetalWeightViewModel = viewModel(),
) {
    // profile and direction are read once into locals because they select which fields are shown
    // below and which heading the result panel uses.
    val profile = viewModel.profile
    val direction = viewModel.direction
    val result = viewModel.result
    // The palette comes from a composition local, so it must be read inside a composable. It
    // supplies the accent and title colours for the app bar and the result text.
    val palette = LocalUamsPalette.current
    // In the Column's modifier chain, padding(innerPadding) comes before verticalScroll so the
    // scrolling area starts below the top bar. imePadding adds space for the on-screen keyboard so
    // focused fields can be scrolled above it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.calc_metal_weight_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                },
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
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The intro text scrolls with the form because it sits inside the same Column.
            Text(
                text = stringResource(R.string.metal_weight_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // -------- Profile selector --------
            EnumSelector(
                label = stringResource(R.string.metal_profile_label),
                selectedLabel = stringResource(profile.labelRes),
                entries = MetalProfile.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onProfileChange,
            )

            // -------- Material selector --------
            EnumSelector(
                label = stringResource(R.string.metal_material_label),
                selectedLabel = stringResource(
                    R.string.metal_material_with_density,
                    stringResource(viewModel.material.labelRes),
                    formatDensity(viewModel.material.densityGPerCm3),
                ),
                entries = MetalMaterial.entries,
                entryLabel = {
                    stringResource(
                        R.string.metal_material_with_density,
                        stringResource(it.labelRes),
                        formatDensity(it.densityGPerCm3),
                    )
                },
                onSelect = viewModel::onMaterialChange,
            )

            // -------- Direction selector --------
            EnumSelector(
                label = stringResource(R.string.metal_direction_label),
                selectedLabel = stringResource(direction.labelRes),
                entries = MetalDirection.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onDirectionChange,
            )

            // -------- Length-unit selector --------
            EnumSelector(
                label = stringResource(R.string.metal_length_unit_label),
                selectedLabel = stringResource(viewModel.lengthUnit.labelRes),
                entries = MetalLengthUnit.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onLengthUnitChange,
            )

            // -------- Profile-specific dimension inputs --------
            when (profile) {
                // A round bar needs only a diameter as its cross-section. The second field then
                // depends on the direction, which is the same pattern the other profiles use.
                MetalProfile.ROUND -> {
                    NumberField(
                        label = stringResource(R.string.metal_field_diameter),
                        value = viewModel.diameterMm,
                        onValueChange = viewModel::onDiameterMmChange,
                    )
                    // WEIGHT_FROM_SIZE asks for a length and shows a mass in the result. The other
                    // direction asks for a mass, and the panel's fallback heading then names a
                    // length as the result.
                    if (direction == MetalDirection.WEIGHT_FROM_SIZE) {
                        // The label names the current length unit, so changing the unit selector
                        // relabels this field. The text the user typed stays as it is.
                        NumberField(
                            label = lengthFieldLabel(viewModel.lengthUnit),
                            value = viewModel.length,
                            onValueChange = viewModel::onLengthChange,
                        )
                    } else {
                        NumberField(
                            label = stringResource(R.string.metal_field_mass),
                            value = viewModel.massKg,
                            onValueChange = viewModel::onMassKgChange,
                        )
                    }
                }
                // A hex bar is measured across flats. Otherwise it follows the round-bar layout:
                // one size field, then length or mass.
                MetalProfile.HEX -> {
                    NumberField(
                        label = stringResource(R.string.metal_field_across_flats),
                        value = viewModel.acrossFlatsMm,
                        onValueChange = viewModel::onAcrossFlatsMmChange,
                    )
                    if (direction == MetalDirection.WEIGHT_FROM_SIZE) {
                        NumberField(
                            label = lengthFieldLabel(viewModel.lengthUnit),
                            value = viewModel.length,
                            onValueChange = viewModel::onLengthChange,
                        )
                    } else {
                        NumberField(
                            label = stringResource(R.string.metal_field_mass),
                            value = viewModel.massKg,
                            onValueChange = viewModel::onMassKgChange,
                        )
                    }
                }
                // A sheet's cross-section needs two fields, thickness and width, and both stay
                // visible in either direction.
                MetalProfile.SHEET -> {
                    NumberField(
                        label = stringResource(R.string.metal_field_thickness),
                        value = viewModel.thicknessMm,
                        onValueChange = viewModel::onThicknessMmChange,
                    )
                    NumberField(
                        label = stringResource(R.string.metal_field_width),
                        value = viewModel.widthMm,
                        onValueChange = viewModel::onWidthMmChange,
                    )
                    if (direction == MetalDirection.WEIGHT_FROM_SIZE) {
                        NumberField(
                            label = lengthFieldLabel(viewModel.lengthUnit),
                            value = viewModel.length,
                            onValueChange = viewModel::onLengthChange,
                        )
                    } else {
                        NumberField(
                            label = stringResource(R.string.metal_field_mass),
                            value = viewModel.massKg,
                            onValueChange = viewModel::onMassKgChange,
                        )
                    }
                }
            }

            // Direction is passed separately so the panel can still pick a heading while result is
            // null.
            ResultPanel(
                direction = direction,
                result = result,
            )

            // Clears the sizes and the mass; profile, material, direction and unit stay.
            OutlinedButton(
                onClick = viewModel::clear,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.metal_clear)) }
        }
    }
}

/**
 * EnumSelector is a generic read-only dropdown over any enum's entries. The caller supplies the
 * already formatted selectedLabel, which lets the material selector show the density beside the
 * name. entryLabel is composable so it can call stringResource for each item.
 */
@Composable
private fun <T : Enum<T>> EnumSelector(
    label: String,
    selectedLabel: String,
    entries: List<T>,
    entryLabel: @Composable (T) -> String,
    onSelect: (T) -> Unit,
) {
    // Each selector keeps its own open or closed flag, held by remember across recompositions.
    // Only the selected value lives in the view model.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // The field is read-only and its onValueChange does nothing. Its text changes only when
        // onSelect updates the view model and the caller passes a new selectedLabel. The
        // PrimaryNotEditable anchor makes a tap on the field toggle the menu.
        OutlinedTextField(
            value = selectedLabel,
            onValueChange = {},
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
            readOnly = true,
            label = { Text(label) },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
        )
        // Dismissing the menu by tapping outside only collapses it and never calls onSelect.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Items appear in the order of the list passed in, which is the enum's entries order
            // at every call site here. A click reports the entry first and then collapses the
            // menu.
            entries.forEach { entry ->
                DropdownMenuItem(
                    text = { Text(entryLabel(entry)) },
                    onClick = {
                        onSelect(entry)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * NumberField sends text to onValueChange exactly as typed, with no filtering or parsing. The
 * Decimal keyboard type only chooses the soft keyboard layout and does not reject other
 * characters.
 */
@Composable
private fun NumberField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // monoNumber gives digits a fixed width so the typed values line up with the result panel's
    // text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = monoNumber,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
    )
}

@Composable
private fun ResultPanel(
    direction: MetalDirection,
    result: MetalWeightResult?,
) {
    // A result supplies its own heading. With no result, the heading falls back to mass for
    // WEIGHT_FROM_SIZE and to length for any other direction, so the panel's heading still matches
    // the chosen direction.
    val resultLabelRes = result?.labelRes
        ?: if (direction == MetalDirection.WEIGHT_FROM_SIZE) R.string.metal_result_mass
        else R.string.metal_result_length
    // The border is drawn before the background, and the padding comes last, so the 16 dp inset
    // applies only to the text inside.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = brandBlue.copy(alpha = 0.4f),
                shape = RoundedCornerShape(12.dp),
            )
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This heading is shown whether or not a value has been computed.
        Text(
            text = stringResource(resultLabelRes),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A non-null result is shown as its value to four decimals together with its unit's label;
        // for example, 12.5 is shown as "12.5000" followed by the unit. A null result shows the
        // value_empty string instead.
        Text(
            text = if (result != null)
                stringResource(
                    R.string.value_with_unit,
                    formatFourDp(result.value),
                    stringResource(result.unit.labelRes),
                )
            else stringResource(R.string.value_empty),
            style = monoNumber,
            color = LocalUamsPalette.current.accent,
            modifier = Modifier.align(Alignment.Start),
        )
    }
}

/**
 * Locale.US fixes the decimal separator as a dot whatever the device locale is, and %.4f rounds,
 * so 3.14159 becomes "3.1416".
 */
private fun formatFourDp(value: Double): String = String.format(Locale.US, "%.4f", value)

/**
 * formatDensity formats to two decimals and then strips trailing zeros and a bare dot: 7.85 gives
 * "7.85", 7.80 gives "7.8" and 10.0 gives "10". The zero-trimming cannot reach the integer digits
 * because %.2f always writes a dot.
 */
private fun formatDensity(value: Double): String =
    String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')

/**
 * lengthFieldLabel builds the length field's label around the unit's own label resource, which is
 * the text the length-unit selector shows.
 */
@Composable
private fun lengthFieldLabel(unit: MetalLengthUnit): String =
    stringResource(R.string.metal_field_length_with_unit, stringResource(unit.labelRes))
