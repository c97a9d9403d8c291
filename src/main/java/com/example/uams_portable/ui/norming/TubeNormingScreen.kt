/*
 * Builds the tube norming form as one scrolling column: a material choice, a standard tube size,
 * tube and part dimensions, an end allowance, a saw kerf, weight correction, quantity and a result
 * panel. Each input reads its current value from TubeNormingViewModel and sends edits back through
 * a method reference, so the only state this screen remembers is the scroll position. The result
 * is read in the same composition, after all the inputs. The back arrow only calls the caller's
 * onBack, and the default viewModel() argument gets the instance from the current ViewModel store
 * owner.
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
import com.example.uams_portable.domain.norming.STANDARD_TUBES
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * Tube norming screen.
 *
 * The screen collects the input and shows the result from the model.
 */
@Composable
fun TubeNormingScreen(
    onBack: () -> Unit,
    viewModel: TubeNormingViewModel = viewModel(),
) {
    // The palette from the composition local is used only for the top bar's navigation icon and
    // title colours. All other colours come from MaterialTheme.
    val palette = LocalUamsPalette.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.norming_tube_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips in right-to-left layouts. The string
                        // resource gives screen readers a label for the icon, since it has no
                        // visible text.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.norming_back_to_hub),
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
            // Introductory text sits first in the column. The Arrangement.spacedBy(16.dp) setting
            // puts 16 dp between it and every control below.
            Text(
                stringResource(R.string.norming_tube_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The selection shown comes from viewModel.material. Changes go only through
            // onMaterialChange.
            NormingMaterialSelector(
                viewModel.material,
                onSelect = viewModel::onMaterialChange,
            )

            // Both selectedLabel and entryLabel add the same "Ø" prefix to a tube's label, so the
            // closed field reads the same as the chosen list entry. Selecting an entry passes that
            // STANDARD_TUBES element to onTubeChange.
            NormingDropdown(
                label = stringResource(R.string.norming_field_tube_size),
                selectedLabel = "Ø" + viewModel.tube.label,
                entries = STANDARD_TUBES,
                entryLabel = { "Ø" + it.label },
                onSelect = viewModel::onTubeChange,
            )

            // Each number field is driven by the view model: it shows the view model's value and
            // sends edits to its handler.
            NormingNumberField(
                label = stringResource(R.string.norming_field_tube_outer),
                value = viewModel.outerMm,
                onValueChange = viewModel::onOuterChange,
            )
            // This field handles the inner tube dimension, with its own view-model property and
            // handler.
            NormingNumberField(
                label = stringResource(R.string.norming_field_tube_inner),
                value = viewModel.innerMm,
                onValueChange = viewModel::onInnerChange,
            )
            // This field handles part length.
            NormingNumberField(
                label = stringResource(R.string.norming_field_part_length),
                value = viewModel.lengthMm,
                onValueChange = viewModel::onLengthChange,
            )
            // This field handles end allowance.
            NormingNumberField(
                label = stringResource(R.string.norming_field_end_allowance),
                value = viewModel.endAllowanceMm,
                onValueChange = viewModel::onEndAllowanceChange,
            )
            // This field handles saw kerf.
            NormingNumberField(
                label = stringResource(R.string.norming_field_saw_kerf),
                value = viewModel.sawKerfMm,
                onValueChange = viewModel::onSawKerfChange,
            )

            // The on/off switch, the mode, and both the percent and exact-weight values are all
            // passed in, each with its own handler. The composable decides which of them to show
            // or use.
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

            // Quantity is placed after weight correction and just above the result panel.
            NormingNumberField(
                label = stringResource(R.string.norming_field_quantity),
                value = viewModel.quantity,
                onValueChange = viewModel::onQuantityChange,
            )

            // The panel only displays viewModel.getResult(); no calculation happens on this screen.
            NormingResultPanel(result = viewModel.getResult())

            // The button hands the reset to viewModel.clear. The screen holds no input state of
            // its own to clear.
            OutlinedButton(onClick = viewModel::clear, modifier = Modifier.fillMaxWidth()) {
                // The label comes from a string resource, like every other visible text on the
                // screen.
                Text(stringResource(R.string.norming_clear))
            }
        }
    }
}
