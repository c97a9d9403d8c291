/*
 * Builds the forging norming form, with steel as the fixed material. The form has a shape
 * selector, dimension fields that depend on the chosen shape, a quantity field, a result panel, an
 * optional list of alternative billets and a reset button. All input state lives in
 * ForgingNormingViewModel. The screen reads its properties and sends each edit to the matching
 * on...Change method, so what is drawn always reflects the view model's state. The computed result
 * is read once into a local. Its primary value goes to the result panel, and its alternatives
 * become selectable rows whose taps call onSelectAlternative.
 */
package com.example.uams_portable.ui.norming

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import com.example.uams_portable.domain.norming.ForgingForm
import com.example.uams_portable.domain.norming.formatMm
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber

/** Forging norming screen; the material is fixed to steel. */
@Composable
fun ForgingNormingScreen(
    onBack: () -> Unit,
    viewModel: ForgingNormingViewModel = viewModel(),
) {
    // The palette comes from a composition local and supplies the accent and title colours used by
    // the top bar and the alternatives heading.
    val palette = LocalUamsPalette.current
    // Copying the property into a local val lets the null check further down smart-cast it. The
    // same snapshot is also used for both the result panel and the alternatives list within one
    // composition.
    val result = viewModel.result

    // The content column applies the Scaffold's inner padding before scrolling, so nothing sits
    // under the top bar. imePadding is applied inside the scroll, so fields can be scrolled above
    // the on-screen keyboard.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.norming_forging_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back arrow is auto-mirrored, so it flips for right-to-left layouts.
                        // Its click goes straight to the caller's onBack.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back_cd),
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
    ) { inner ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.norming_forging_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The steel label is passed as a format argument into the fixed-material sentence
            // rather than being chosen by the user.
            Text(
                stringResource(
                    R.string.norming_material_fixed_steel,
                    stringResource(R.string.norming_material_steel),
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The dropdown lists every ForgingForm entry, each labelled from its own labelRes. A
            // pick is forwarded to onFormChange, which decides which field group is shown below.
            NormingDropdown(
                label = stringResource(R.string.norming_field_forging_form),
                selectedLabel = stringResource(viewModel.form.labelRes),
                entries = ForgingForm.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = { viewModel.onFormChange(it) },
            )

            // This branches on every ForgingForm value, so a new entry needs its own group of
            // fields here.
            when (viewModel.form) {
                // A cylinder needs only diameter and length.
                ForgingForm.CYLINDRICAL -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_forging_diameter),
                        value = viewModel.diameterMm,
                        onValueChange = { viewModel.onDiameterChange(it) },
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_forging_length),
                        value = viewModel.lengthMm,
                        onValueChange = { viewModel.onLengthChange(it) },
                    )
                }
                // A rectangular bar uses length, width and height. The length field is bound to
                // the same viewModel.lengthMm as in the cylindrical branch, so both shapes share
                // one length value.
                ForgingForm.RECTANGULAR -> {
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_forging_length),
                        value = viewModel.lengthMm,
                        onValueChange = { viewModel.onLengthChange(it) },
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_forging_width),
                        value = viewModel.widthMm,
                        onValueChange = { viewModel.onWidthChange(it) },
                    )
                    NormingNumberField(
                        label = stringResource(R.string.norming_field_forging_height),
                        value = viewModel.heightMm,
                        onValueChange = { viewModel.onHeightChange(it) },
                    )
                }
            }

            // Quantity is shown for both shapes, outside the shape branch.
            NormingNumberField(
                label = stringResource(R.string.norming_field_quantity),
                value = viewModel.quantity,
                onValueChange = { viewModel.onQuantityChange(it) },
            )

            // A null result passes null to the panel. This happens until the view model has
            // produced a result.
            NormingResultPanel(result = result?.primary)

            // The alternatives card is drawn only when there is a result and it offers at least
            // one alternative.
            if (result != null && result.alternatives.isNotEmpty()) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .border(1.dp, brandBlue.copy(alpha = 0.35f), RoundedCornerShape(12.dp))
                        .background(
                            MaterialTheme.colorScheme.surface,
                            RoundedCornerShape(12.dp),
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        stringResource(R.string.norming_forging_alts_title),
                        style = MaterialTheme.typography.titleSmall,
                        color = palette.title,
                    )
                    // Rows are matched by diameter alone. Example: with alternatives Ø100 and Ø120
                    // and no choice stored, Ø100 is highlighted; tapping Ø120 stores 120 and moves
                    // the highlight. Two alternatives with equal diameters highlight together. A
                    // stored diameter that is no longer in the list highlights nothing.
                    result.alternatives.forEach { alt ->
                        // Without an explicit choice the first alternative counts as selected
                        val selected = alt.diameterMm == (viewModel.selectedDiameterMm
                            ?: result.alternatives.first().diameterMm)
                        // clickable comes before background and padding in the chain, so the whole
                        // row, padding included, responds to a tap.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.onSelectAlternative(alt.diameterMm) }
                                .background(
                                    if (selected) brandBlue.copy(alpha = 0.12f)
                                    else MaterialTheme.colorScheme.surface,
                                    RoundedCornerShape(8.dp),
                                )
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Weight 1 gives this column all the width left over, which keeps the
                            // mass text pinned to the row's right edge.
                            Column(Modifier.weight(1f)) {
                                // The diameter goes through formatMm and the length through
                                // formatOneDp, so the two numbers may be shown with different
                                // precision.
                                Text(
                                    "Ø${formatMm(alt.diameterMm)} × ${formatOneDp(alt.lengthMm)} mm",
                                    style = monoNumber,
                                    color = MaterialTheme.colorScheme.onSurface,
                                )
                                // The unstable note appears under the dimensions only for
                                // alternatives whose isStable flag is false.
                                if (!alt.isStable) {
                                    Text(
                                        stringResource(R.string.norming_forging_unstable),
                                        style = MaterialTheme.typography.labelSmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                            }
                            // The billet mass is formatted by formatMass and inserted into the
                            // kilogram string resource.
                            Text(
                                stringResource(
                                    R.string.norming_value_kg,
                                    formatMass(alt.billetKg),
                                ),
                                style = monoNumber,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }

            // Reset delegates entirely to viewModel.clear. The screen keeps no state of its own to
            // clear.
            OutlinedButton(
                onClick = { viewModel.clear() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The icon has no content description because the text next to it already labels
                // the button.
                Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                Text(stringResource(R.string.norming_reset))
            }
        }
    }
}
