/*
 * Renders a scrollable Compose form for hex bar stock and shows a calculated result under the
 * inputs. Every value shown comes from a property of HexNormingViewModel, and every input passes
 * its edit back through that view model's matching handler, so the screen keeps no form state of
 * its own. The fields follow a fixed order: size, part length, bar-cut settings, weight correction
 * and quantity. The result panel, then a clear button, come last.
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
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.example.uams_portable.domain.norming.HEX_SIZES
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * The opt-in is needed because Material 3 marks TopAppBar as experimental. By default the view
 * model comes from viewModel(), which scopes it to the nearest ViewModelStoreOwner, so callers
 * usually pass only onBack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HexNormingScreen(
    onBack: () -> Unit,
    viewModel: HexNormingViewModel = viewModel(),
) {
    // The palette is read once here and used for the top bar's title and back-icon colours.
    val palette = LocalUamsPalette.current
    // The Scaffold's inner padding is applied before verticalScroll, so the scrolling column
    // starts below the top bar instead of under it.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.norming_hex_title)) },
                navigationIcon = { EntryIcon(EntryImage.BACK, onBack) },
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
                text = stringResource(R.string.norming_hex_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The steel name is itself a string resource and is inserted into the fixed-material
            // sentence, so it can be translated. The screen has no material selector.
            Text(
                text = stringResource(
                    R.string.norming_material_fixed_steel,
                    stringResource(R.string.norming_material_steel),
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Each choice comes from HEX_SIZES and is labelled "S" plus formatMm of its value.
            // Picking one sends that value to onSizeChange, while the closed field shows "S"
            // followed by acrossFlatsMm.
            NormingDropdown(
                label = stringResource(R.string.norming_field_hex_size),
                selectedLabel = "S${viewModel.acrossFlatsMm}",
                entries = HEX_SIZES,
                entryLabel = { "S${formatMm(it)}" },
                onSelect = viewModel::onSizeChange,
            )

            NormingNumberField(
                label = stringResource(R.string.norming_field_part_length),
                value = viewModel.lengthMm,
                onValueChange = viewModel::onLengthChange,
            )

            // The cut strategy, the group-cut flag and six millimetre values go in together, with
            // a change handler for the strategy and for each millimetre value. The group-cut flag
            // is passed without a handler of its own.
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

            // The view model holds both the reduction percentage and the exact clean weight, with
            // the chosen mode passed alongside them.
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

            // Quantity uses the same number field as part length. Its input goes unchanged to
            // onQuantityChange.
            NormingNumberField(
                label = stringResource(R.string.norming_field_quantity),
                value = viewModel.quantity,
                onValueChange = viewModel::onQuantityChange,
            )

            // The panel is given whatever the view model's result holds when the screen is drawn.
            NormingResultPanel(result = viewModel.result)

            // Clicking calls the view model's clear directly. What gets reset is decided there,
            // not on this screen.
            OutlinedButton(
                onClick = viewModel::clear,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.norming_clear)) }
        }
    }
}
