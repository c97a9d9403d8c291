/*
 * A Compose screen that collects the inputs for norming a round-stock part and shows the computed
 * result. Data flows one way: each field reads a property of RoundNormingViewModel and sends edits
 * back through the matching on…Change method, and the view model exposes the result that the panel
 * near the bottom draws. The chosen geometry decides which dimension fields are composed, and the
 * stock diameter picker appears only when the view model offers diameters. Three small private
 * composables supply the title, the back icon and the clear label.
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
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.norming.RoundPartGeometry
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * The default viewModel() call scopes the view model to the nearest ViewModelStoreOwner, so
 * entered values outlive recomposition; a caller can pass its own instance instead.
 */
@Composable
fun RoundNormingScreen(
    onBack: () -> Unit,
    viewModel: RoundNormingViewModel = viewModel(),
) {
    // The palette comes from a composition local. Its accent colours the back icon and its title
    // colour the bar title, while the bar background matches the screen background.
    val palette = LocalUamsPalette.current
    // In the column below, innerPadding is applied before verticalScroll so the scroll area starts
    // under the top bar. imePadding sits inside the scroll, so the keyboard inset becomes extra
    // scrollable space and the last fields can be scrolled above the keyboard.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { RoundNormingTitle() },
                navigationIcon = { RoundNormingBackIcon(onBack) },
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
            Text(
                text = stringResource(R.string.norming_round_intro),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Material selection is stored in the view model; this call only displays it and
            // forwards the choice.
            NormingMaterialSelector(viewModel.material, onSelect = viewModel::onMaterialChange)
            // Every RoundPartGeometry entry is offered, each labelled from its labelRes string.
            // Picking one changes viewModel.geometry, which switches the field set in the when
            // block below.
            NormingDropdown(
                label = stringResource(R.string.norming_field_part_geometry),
                selectedLabel = stringResource(viewModel.geometry.labelRes),
                entries = RoundPartGeometry.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onGeometryChange,
            )
            NormingNumberField(
                label = stringResource(R.string.norming_field_part_length),
                value = viewModel.partLengthMm,
                onValueChange = viewModel::onPartLengthChange,
            )
            // Only the fields of the selected geometry are composed; the others are absent from
            // the screen.
            when (viewModel.geometry) {
                // A cylindrical part is described by its finished diameter plus an allowance on
                // that diameter.
                RoundPartGeometry.CYLINDRICAL -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_clean_diameter),
                        value = viewModel.cleanDiameterMm,
                        onValueChange = viewModel::onCleanDiameterChange,
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_diameter_allowance),
                        value = viewModel.diameterAllowanceMm,
                        onValueChange = viewModel::onDiameterAllowanceChange,
                    )
                }
                // A prismatic part is described by its finished width and height plus an allowance
                // per side.
                RoundPartGeometry.PRISMATIC -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_clean_width),
                        value = viewModel.cleanWidthMm,
                        onValueChange = viewModel::onCleanWidthChange,
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_clean_height),
                        value = viewModel.cleanHeightMm,
                        onValueChange = viewModel::onCleanHeightChange,
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_side_allowance),
                        value = viewModel.sideAllowanceMm,
                        onValueChange = viewModel::onSideAllowanceChange,
                    )
                }
            }
            // When the list is empty, the dropdown is left out entirely instead of showing an
            // empty menu.
            if (viewModel.availableStockDiameters.isNotEmpty()) {
                NormingDropdown(
                    label = stringResource(R.string.norming_field_stock_diameter),
                    selectedLabel = "\u00d8${viewModel.stockDiameterMm}",
                    entries = viewModel.availableStockDiameters,
                    entryLabel = { "\u00d8${formatMm(it)}" },
                    onSelect = viewModel::onStockDiameterChange,
                )
            }
            // The cut strategy, the group flag and six length inputs are passed in, with one
            // callback for the strategy and one for each length. No callback is passed for
            // groupEnabled.
            NormingBarCutFields(
                strategy = viewModel.cutStrategy,
                groupEnabled = viewModel.groupCutEnabled,
                endAllowanceMm = viewModel.endAllowanceMm,
                sawKerfMm = viewModel.sawKerfMm,
                partingWidthMm = viewModel.partingWidthMm,
                endTrimAllowanceMm = viewModel.endTrimAllowanceMm,
                barLengthMm = viewModel.barLengthMm,
                chuckRemnantMm = viewModel.chuckRemnantMm,
                onStrategyChange = viewModel::onCutStrategyChange,
                onEndAllowanceChange = viewModel::onEndAllowanceChange,
                onSawKerfChange = viewModel::onSawKerfChange,
                onPartingWidthChange = viewModel::onPartingWidthChange,
                onEndTrimChange = viewModel::onEndTrimChange,
                onBarLengthChange = viewModel::onBarLengthChange,
                onChuckRemnantChange = viewModel::onChuckRemnantChange,
            )
            // Weight correction is switched on or off, then either a reduction percentage or an
            // exact clean weight in kilograms is entered, depending on the mode.
            NormingWeightCorrectionFields(
                enabled = viewModel.weightCorrectionEnabled,
                mode = viewModel.weightMode,
                reductionPercent = viewModel.weightPercent,
                exactCleanWeightKg = viewModel.exactWeightKg,
                onEnabledChange = viewModel::onWeightEnabledChange,
                onModeChange = viewModel::onWeightModeChange,
                onPercentChange = viewModel::onWeightPercentChange,
                onExactChange = viewModel::onExactWeightChange,
            )
            NormingNumberField(
                label = stringResource(R.string.norming_field_quantity),
                value = viewModel.quantity,
                onValueChange = viewModel::onQuantityChange,
            )
            // The panel reads viewModel.result on every recomposition, so it reflects the latest
            // inputs.
            NormingResultPanel(viewModel.result)
            // Clearing is delegated to the view model; the button spans the full column width.
            OutlinedButton(onClick = viewModel::clear, modifier = Modifier.fillMaxWidth()) {
                RoundNormingClearLabel()
            }
        }
    }
}

@Composable
private fun RoundNormingTitle() = Text(stringResource(R.string.norming_round_title))

/**
 * The EntryImage.BACK icon is drawn through EntryIcon, and onBack is passed along as its click
 * action.
 */
@Composable
private fun RoundNormingBackIcon(onBack: () -> Unit) = EntryIcon(EntryImage.BACK, onBack)

@Composable
private fun RoundNormingClearLabel() = Text(stringResource(R.string.norming_clear))
