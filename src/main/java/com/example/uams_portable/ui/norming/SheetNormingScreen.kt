/*
 * Builds the input form for norming a part cut from sheet stock and shows the computed result
 * under it. Each field reads one property of SheetNormingViewModel and sends edits back through
 * the matching on…Change handler, so the view model holds all state and this screen holds none.
 * The chosen geometry, the stock thickness list and the sheet preset decide which fields appear.
 * The result panel is rebuilt from viewModel.getResult() on each recomposition, so it follows the
 * current inputs without a separate calculate step.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.norming.CommercialSheetPreset
import com.example.uams_portable.domain.norming.SheetPartGeometry
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * Hosts the whole form in a Scaffold with a top bar; onBack is the only way out and is wired to
 * the navigation icon. By default the view model comes from viewModel(), so it is scoped to the
 * nearest ViewModelStoreOwner and its field values survive configuration changes.
 */
@Composable
fun SheetNormingScreen(
    onBack: () -> Unit,
    viewModel: SheetNormingViewModel = viewModel()
) {
    // The app palette only colours the top bar's icon and title; everything else uses
    // MaterialTheme colours.
    val palette = LocalUamsPalette.current

    // The content padding from the Scaffold is applied before verticalScroll, so the scrolling
    // area starts below the app bar. The 20/8 dp padding comes after the scroll, so it pads the
    // content inside the scrolling area.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { SheetNormingTitle() },
                navigationIcon = { SheetNormingBackIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = palette.accent,
                    titleContentColor = palette.title
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A fixed intro line that is not tied to any view model value.
            Text(
                text = stringResource(R.string.norming_sheet_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Material selection sits first because the stock thickness list further down is read
            // from the view model, which may depend on the chosen material.
            NormingMaterialSelector(
                viewModel.material,
                onSelect = viewModel::onMaterialChange
            )

            // Selecting a geometry only calls onGeometryChange. The when block below then shows
            // the dimension fields for that geometry on the next recomposition.
            NormingDropdown(
                label = stringResource(R.string.norming_field_sheet_geometry),
                selectedLabel = stringResource(viewModel.geometry.labelRes),
                entries = SheetPartGeometry.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onGeometryChange
            )

            // Only the chosen geometry's inputs are composed. Values typed for another geometry
            // are not shown here, but whatever the view model keeps for them is not cleared by
            // this screen.
            when (viewModel.geometry) {
                SheetPartGeometry.RECTANGULAR -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_clean_length),
                        value = viewModel.cleanLengthMm,
                        onValueChange = viewModel::onCleanLengthChange
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_part_width),
                        value = viewModel.cleanWidthMm,
                        onValueChange = viewModel::onCleanWidthChange
                    )
                }
                // A circular part needs only a diameter. The thickness and allowance fields below
                // apply to every geometry.
                SheetPartGeometry.CIRCULAR -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_clean_diameter),
                        value = viewModel.cleanDiameterMm,
                        onValueChange = viewModel::onCleanDiameterChange
                    )
                }
                // A complex part takes its clean weight directly and gives its size as the largest
                // contour length and width.
                SheetPartGeometry.COMPLEX -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_manual_weight),
                        value = viewModel.manualCleanWeightKg,
                        onValueChange = viewModel::onManualWeightChange
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_contour_length),
                        value = viewModel.contourMaxLengthMm,
                        onValueChange = viewModel::onContourLengthChange
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_contour_width),
                        value = viewModel.contourMaxWidthMm,
                        onValueChange = viewModel::onContourWidthChange
                    )
                }
            }

            // These four fields appear for every geometry and sit outside the when block.
            NormingNumberField(
                label = stringResource(R.string.norming_field_thickness),
                value = viewModel.cleanThicknessMm,
                onValueChange = viewModel::onCleanThicknessChange
            )
            NormingNumberField(
                label = stringResource(R.string.norming_field_side_allowance),
                value = viewModel.sideAllowanceMm,
                onValueChange = viewModel::onSideAllowanceChange
            )
            NormingNumberField(
                label = stringResource(R.string.norming_field_thickness_allowance),
                value = viewModel.thicknessAllowanceMm,
                onValueChange = viewModel::onThicknessAllowanceChange
            )
            NormingNumberField(
                label = stringResource(R.string.norming_field_gap),
                value = viewModel.gapMm,
                onValueChange = viewModel::onGapChange
            )

            // Runs on every recomposition. When it returns an empty list, the stock thickness
            // dropdown is left out entirely instead of showing an empty menu.
            val thicknessValues = viewModel.getAvailableThicknesses()
            if (thicknessValues.isNotEmpty()) {
                // Unparsable stock thickness falls back to the first available value
                val selectedStock = viewModel.stockThicknessMm.toDoubleOrNull()
                    ?: thicknessValues.first()
                // Stock thickness is kept as text in the view model but is shown through formatMm
                // as a number. For example, a stored text of "2" parses to 2.0 before formatting.
                // Picking an entry passes that numeric value to onStockThicknessChange.
                NormingDropdown(
                    label = stringResource(R.string.norming_field_stock_thickness),
                    selectedLabel = selectedStock.let(::formatMm),
                    entries = thicknessValues,
                    entryLabel = { formatMm(it) },
                    onSelect = viewModel::onStockThicknessChange
                )
            }

            // All CommercialSheetPreset entries are listed in declaration order, and each one is
            // labelled from its string resource.
            NormingDropdown(
                label = stringResource(R.string.norming_field_commercial_sheet),
                selectedLabel = stringResource(viewModel.sheetPreset.labelRes),
                entries = CommercialSheetPreset.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onSheetPresetChange
            )

            // Sheet length and width can only be typed in when the chosen preset is marked
            // isCustom. Other presets add no fields here.
            if (viewModel.sheetPreset.isCustom) {
                NormingNumberField(
                    label = stringResource(R.string.norming_field_custom_sheet_length),
                    value = viewModel.customSheetLengthMm,
                    onValueChange = viewModel::onCustomLengthChange
                )
                NormingNumberField(
                    label = stringResource(R.string.norming_field_custom_sheet_width),
                    value = viewModel.customSheetWidthMm,
                    onValueChange = viewModel::onCustomWidthChange
                )
            }

            // Weight correction is hidden for COMPLEX, because that geometry already takes its
            // clean weight from the manual weight field above.
            if (viewModel.geometry != SheetPartGeometry.COMPLEX) {
                NormingWeightCorrectionFields(
                    enabled = viewModel.weightCorrectionEnabled,
                    mode = viewModel.weightMode,
                    reductionPercent = viewModel.weightPercent,
                    exactCleanWeightKg = viewModel.exactWeightKg,
                    onEnabledChange = viewModel::onWeightEnabledChange,
                    onModeChange = viewModel::onWeightModeChange,
                    onPercentChange = viewModel::onWeightPercentChange,
                    onExactChange = viewModel::onExactWeightChange
                )
            }

            // Quantity is entered as free text like the other number fields. Parsing and any
            // checks are left to the view model.
            NormingNumberField(
                label = stringResource(R.string.norming_field_quantity),
                value = viewModel.quantity,
                onValueChange = viewModel::onQuantityChange
            )

            // The result is recomputed whenever this Column recomposes, so any field change shows
            // up here at once.
            NormingResultPanel(result = viewModel.getResult())

            // Clearing is handled entirely by viewModel.clear. The fields then show whatever
            // values it leaves behind.
            OutlinedButton(
                onClick = viewModel::clear,
                modifier = Modifier.fillMaxWidth()
            ) {
                SheetNormingClearLabel()
            }
        }
    }
}

/**
 * The title text comes from a string resource, so it follows the device locale.
 */
@Composable
private fun SheetNormingTitle() = Text(stringResource(R.string.norming_sheet_title))

/**
 * Passes onBack as the click handler of the shared back icon.
 */
@Composable
private fun SheetNormingBackIcon(onBack: () -> Unit) = EntryIcon(EntryImage.BACK, onBack)

/**
 * The label for the clear button, read from a string resource.
 */
@Composable
private fun SheetNormingClearLabel() = Text(stringResource(R.string.norming_clear))
