/*
 * Builds the form for a milling chamfer job and shows the generated G-code and geometry computed
 * from it. Every input is read from the view model on each composition, and each edit goes back
 * through one of its change handlers. The outcome is read once and then chooses between three
 * displays: nothing, an error line, or the result panels. A valid result shows a geometry panel, a
 * G-code card with copy and share buttons, and a warning. ResultPanel and CoordRow only display a
 * finished result. The two label extensions turn the enum values into string resource ids.
 */
package com.example.uams_portable.ui.millchamfer

import android.content.ClipData
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.millchamfer.MillChamferAngle
import com.example.uams_portable.domain.millchamfer.MillChamferContour
import com.example.uams_portable.domain.millchamfer.MillChamferDirection
import com.example.uams_portable.domain.millchamfer.MillChamferResult
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.norming.NormingNumberField
import com.example.uams_portable.ui.theme.BrandBlue
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.monoNumber
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Mill chamfer screen: contour-dependent dimension fields, chamfer angle, tool and cut
 * parameters, then the generated G-code block with copy and share actions. State lives in
 * [viewModel]; [onBack] is invoked by the top bar's back button.
 */
@Composable
fun MillChamferScreen(
    onBack: () -> Unit,
    viewModel: MillChamferViewModel = viewModel(),
) {
    val palette = LocalUamsPalette.current
    // Read once near the top, so the `when` further down checks one value for null, validity and
    // result within this composition.
    val outcome = viewModel.getOutcome()
    // Clipboard.setClipEntry is a suspend function, so the copy button goes through the coroutine
    // scope remembered on the next line.
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // Needed inside the click handlers. They are not composable, so they use context.getString and
    // startActivity instead of stringResource.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.tool_mill_chamfer_title)) },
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
            Text(
                text = stringResource(R.string.mill_chamfer_intro),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Changing the contour here is what switches the field group below between the
            // rectangle fields and the circle fields.
            NormingDropdown(
                label = stringResource(R.string.mill_chamfer_contour),
                selectedLabel = stringResource(viewModel.contour.label()),
                entries = MillChamferContour.entries,
                entryLabel = { stringResource(it.label()) },
                onSelect = viewModel::onContourChange,
            )
            // When true, this shows length and width. Otherwise it shows diameter and centre X/Y.
            // Only the selected group is composed, while the other group's values stay in the view
            // model.
            if (viewModel.isRect) {
                NormingNumberField(stringResource(R.string.mill_chamfer_length), viewModel.length, viewModel::onLengthChange)
                NormingNumberField(stringResource(R.string.mill_chamfer_width), viewModel.width, viewModel::onWidthChange)
            } else {
                NormingNumberField(stringResource(R.string.mill_chamfer_diameter), viewModel.diameter, viewModel::onDiameterChange)
                NormingNumberField(stringResource(R.string.mill_chamfer_center_x), viewModel.centerX, viewModel::onCenterXChange)
                NormingNumberField(stringResource(R.string.mill_chamfer_center_y), viewModel.centerY, viewModel::onCenterYChange)
            }
            // Both the selected label and each entry are built from the same format resource with
            // chamferDeg, so the closed and open dropdown look the same.
            NormingDropdown(
                label = stringResource(R.string.mill_chamfer_angle),
                selectedLabel = stringResource(R.string.mill_chamfer_angle_value, viewModel.angle.chamferDeg),
                entries = MillChamferAngle.entries,
                entryLabel = { stringResource(R.string.mill_chamfer_angle_value, it.chamferDeg) },
                onSelect = viewModel::onAngleChange,
            )
            // Follows the selected angle entry. Picking a different chamfer angle updates the
            // shown tool included angle on the next composition.
            Text(
                text = stringResource(R.string.mill_chamfer_tool_angle, viewModel.angle.toolIncludedDeg),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            NormingNumberField(stringResource(R.string.mill_chamfer_tool_d), viewModel.toolDiameter, viewModel::onToolDiameterChange)
            NormingNumberField(stringResource(R.string.mill_chamfer_cutting_d), viewModel.cuttingDiameter, viewModel::onCuttingDiameterChange)
            NormingNumberField(stringResource(R.string.mill_chamfer_c), viewModel.chamferC, viewModel::onChamferCChange)
            NormingNumberField(stringResource(R.string.mill_chamfer_z0), viewModel.z0, viewModel::onZ0Change)
            NormingDropdown(
                label = stringResource(R.string.mill_chamfer_direction),
                selectedLabel = stringResource(viewModel.direction.label()),
                entries = MillChamferDirection.entries,
                entryLabel = { stringResource(it.label()) },
                onSelect = viewModel::onDirectionChange,
            )

            // The null branch comes first, so the later branches can read outcome.ok and
            // outcome.error without a null check.
            when {
                outcome == null -> Unit
                // A failed outcome with no message of its own falls back to the generic error
                // string.
                !outcome.ok -> Text(
                    text = outcome.error ?: stringResource(R.string.mill_chamfer_error),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
                else -> {
                    // Copied into a local so the null check smart-casts. An ok outcome whose
                    // result is null renders nothing here and leaves only the clear button.
                    val result = outcome.result
                    if (result != null) {
                        ResultPanel(result)
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(1.dp, BrandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.mill_chamfer_gcode_title),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                            // horizontalScroll lets the text measure with unbounded width. Long
                            // G-code lines therefore stay on one line and are scrolled sideways
                            // instead of wrapping.
                            Text(
                                text = result.gcode,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .horizontalScroll(rememberScrollState()),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            )
                            // Both buttons use weight(1f), so they split the row width equally
                            // whatever their label lengths.
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                OutlinedButton(
                                    onClick = {
                                        scope.launch {
                                            // The clip is plain text labelled "G-code" and carries
                                            // the same string the card displays.
                                            clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("G-code", result.gcode)))
                                        }
                                    },
                                    modifier = Modifier.weight(1f),
                                ) { Text(stringResource(R.string.mill_chamfer_copy)) }
                                OutlinedButton(
                                    onClick = {
                                        val intent = Intent(Intent.ACTION_SEND).apply {
                                            type = "text/plain"
                                            putExtra(Intent.EXTRA_TEXT, result.gcode)
                                            // The subject reuses the screen title. For apps that
                                            // honour EXTRA_SUBJECT, such as mail clients, the
                                            // shared program then gets a heading.
                                            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.tool_mill_chamfer_title))
                                        }
                                        context.startActivity(Intent.createChooser(intent, null))
                                    },
                                    modifier = Modifier.weight(1f),
                                ) { Text(stringResource(R.string.mill_chamfer_share)) }
                            }
                        }
                        // Composed only when a result exists, so the warning never appears next to
                        // an error or an empty outcome.
                        Text(
                            text = stringResource(R.string.mill_chamfer_warning),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }

            // The result section above is recomputed from the fields on every read; this button
            // clears them.
            OutlinedButton(
                onClick = viewModel::clear,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.cutting_modes_clear)) }
        }
    }
}

/** Geometry readout: offset, Z depth, Z cut, the tool-path radius when present, contour and tool angle. */
@Composable
private fun ResultPanel(result: MillChamferResult) {
    // The unit string is resolved once here and appended after every numeric row in this panel.
    val palette = LocalUamsPalette.current
    val unit = stringResource(R.string.unit_mm)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BrandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = stringResource(R.string.mill_chamfer_results),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // Each value is formatted to three decimals in the US locale and followed by the unit. For
        // example, an offset of 1.5 becomes "1.500" plus a space and the unit string, with a dot
        // even on comma-decimal devices.
        CoordRow(stringResource(R.string.mill_chamfer_offset), "${formatThree(result.offset)} $unit")
        CoordRow(stringResource(R.string.mill_chamfer_z_depth), "${formatThree(result.zDepth)} $unit")
        CoordRow(stringResource(R.string.mill_chamfer_z_cut), "${formatThree(result.zCut)} $unit")
        // Copied into a local for the smart cast. When the result has no path radius, that row is
        // left out and the contour label moves up.
        val pathRadius = result.pathRadius
        if (pathRadius != null) {
            CoordRow(stringResource(R.string.mill_chamfer_path_r), "${formatThree(pathRadius)} $unit")
        }
        // Shows the contour the result was computed for, taken from the result and not from the
        // current dropdown selection.
        Text(
            text = stringResource(result.contour.label()),
            color = palette.accent,
            style = monoNumber,
        )
        Text(
            text = stringResource(R.string.mill_chamfer_tool_angle, result.angle.toolIncludedDeg),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * This is a single label/value line. The label takes weight 1f, so it fills the leftover width,
 * and the value keeps its natural width at the right edge.
 */
@Composable
private fun CoordRow(label: String, value: String) {
    val palette = LocalUamsPalette.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            text = value,
            color = palette.accent,
            style = monoNumber,
        )
    }
}

/**
 * Maps each contour to its string resource id. The `when` expression must cover every entry, so
 * adding a contour without a label here fails to compile.
 */
private fun MillChamferContour.label(): Int = when (this) {
    MillChamferContour.RECT_EXT -> R.string.mill_chamfer_rect_ext
    MillChamferContour.RECT_INT -> R.string.mill_chamfer_rect_int
    MillChamferContour.CIRCLE_EXT -> R.string.mill_chamfer_circle_ext
    MillChamferContour.CIRCLE_INT -> R.string.mill_chamfer_circle_int
}

/**
 * This is the same mapping for milling direction, used by the direction dropdown. It is also
 * exhaustive, so a new direction needs a label added here.
 */
private fun MillChamferDirection.label(): Int = when (this) {
    MillChamferDirection.CLIMB -> R.string.mill_chamfer_dir_climb
    MillChamferDirection.CONVENTIONAL -> R.string.mill_chamfer_dir_conventional
}

/** Three decimals, US locale. */
private fun formatThree(value: Double): String = String.format(Locale.US, "%.3f", value)
