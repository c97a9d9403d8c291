/*
 * Runs a lathe chamfer or radius blend calculator whose inputs all live in LatheChamferViewModel:
 * each field reads a view-model property and writes edits back through the matching on…Change
 * handler, so the screen holds no calculation state of its own. The feature choice decides which
 * size fields appear. When the view model exposes a non-null result, ResultPanel lists the
 * theoretical and tool-path coordinates. A second panel shows the G-code as one text, which can be
 * copied to the clipboard or handed to another app through a share chooser. CoordRow lays out each
 * label/value pair, and featureLabel and directionLabel map enum values to string resources.
 */
package com.example.uams_portable.ui.lathechamfer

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
import com.example.uams_portable.domain.microcam.ContourDirection
import com.example.uams_portable.domain.microcam.LatheBlendCalcResult
import com.example.uams_portable.domain.microcam.LatheBlendFeature
import com.example.uams_portable.domain.microcam.formatBlendCoord
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.norming.NormingNumberField
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber
import kotlinx.coroutines.launch

/**
 * Chamfer/fillet calculation screen for a lathe contour: parameter input,
 * path coordinates and G-code with copy and share.
 */
@Composable
fun LatheChamferScreen(
    onBack: () -> Unit,
    viewModel: LatheChamferViewModel = viewModel(),
) {
    val palette = LocalUamsPalette.current
    // Read once per composition and reused below; while it is null, the coordinate panel, the
    // G-code panel and the warning are all left out, and only the inputs and the clear button
    // show.
    val result = viewModel.result
    // The button onClick lambdas are not composable, so the clipboard, a coroutine scope and the
    // context are captured here, where CompositionLocals can be read.
    val clipboard = LocalClipboard.current
    // Needed because Clipboard.setClipEntry is a suspend function and the click handler must
    // launch it.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The padding(inner) on the column comes before verticalScroll, so the top bar's inset is
    // applied outside the scrolling content rather than scrolled away with it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsLatheChamferScreen.titleText,
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsLatheChamferScreen.backArrowText) },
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
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.lathe_chamfer_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The entries list comes from LatheBlendFeature.entries, so every enum value is
            // offered. Both the selected label and the list items go through featureLabel, so they
            // always show the same wording.
            NormingDropdown(
                label = stringResource(R.string.lathe_chamfer_mode),
                selectedLabel = stringResource(featureLabel(viewModel.feature)),
                entries = LatheBlendFeature.entries,
                entryLabel = { stringResource(featureLabel(it)) },
                onSelect = viewModel::onFeatureChange,
            )

            // Same pattern as the feature dropdown, with directionLabel supplying the text for
            // both the selection and each entry.
            NormingDropdown(
                label = stringResource(R.string.lathe_chamfer_direction),
                selectedLabel = stringResource(directionLabel(viewModel.direction)),
                entries = ContourDirection.entries,
                entryLabel = { stringResource(directionLabel(it)) },
                onSelect = viewModel::onDirectionChange,
            )

            NormingNumberField(
                label = stringResource(R.string.lathe_chamfer_nose_r),
                value = viewModel.noseRadius,
                onValueChange = viewModel::onNoseRadiusChange,
            )

            NormingNumberField(
                label = stringResource(R.string.lathe_chamfer_diameter),
                value = viewModel.diameterD,
                onValueChange = viewModel::onDiameterChange,
            )

            // Only CHAMFER shows the chamfer size and angle fields. Any other feature, RADIUS
            // today, takes the else branch and shows the single feature-radius field instead.
            if (viewModel.feature == LatheBlendFeature.CHAMFER) {
                NormingNumberField(
                    label = stringResource(R.string.lathe_chamfer_c),
                    value = viewModel.chamferC,
                    onValueChange = viewModel::onChamferCChange,
                )
                NormingNumberField(
                    label = stringResource(R.string.lathe_chamfer_angle),
                    value = viewModel.chamferAngle,
                    onValueChange = viewModel::onChamferAngleChange,
                )
            } else {
                NormingNumberField(
                    label = stringResource(R.string.lathe_chamfer_feature_r),
                    value = viewModel.featureRadius,
                    onValueChange = viewModel::onFeatureRadiusChange,
                )
            }

            NormingNumberField(
                label = stringResource(R.string.lathe_chamfer_feed),
                value = viewModel.feed,
                onValueChange = viewModel::onFeedChange,
            )

            if (result != null) {
                ResultPanel(result = result)
                // Built once from the result's lines joined with newlines. The same string is
                // displayed, copied and shared, so all three always match.
                val gcodeText = result.gcodeLines.joinToString("\n")
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                        .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = stringResource(R.string.lathe_chamfer_gcode_title),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Because the text sits in a horizontal scroll, long G-code lines scroll
                    // sideways instead of wrapping, which keeps one block per line.
                    Text(
                        text = gcodeText,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontFamily = FontFamily.Monospace,
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                    )
                    // Each button has weight(1f), so the two split the row width equally.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(
                            onClick = {
                                scope.launch {
                                    // Runs inside scope.launch because the clipboard write
                                    // suspends. The first argument of newPlainText, "gcode", is
                                    // only the clip's label; the content is gcodeText.
                                    clipboard.setClipEntry(
                                        ClipEntry(ClipData.newPlainText("gcode", gcodeText)),
                                    )
                                }
                            },
                            modifier = Modifier.weight(1f),
                        ) { ComposableSingletonsLatheChamferScreen.copyButtonText(this) }
                        OutlinedButton(
                            onClick = {
                                val intent = Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, gcodeText)
                                    putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        context.getString(R.string.tool_lathe_chamfer_title),
                                    )
                                }
                                context.startActivity(Intent.createChooser(intent, null))
                            },
                            modifier = Modifier.weight(1f),
                        ) { ComposableSingletonsLatheChamferScreen.shareButtonText(this) }
                    }
                }
                // The warning is inside the result branch, so it only appears together with the
                // computed G-code.
                Text(
                    text = stringResource(R.string.lathe_chamfer_warning),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // The button sits outside the result branch, so clearing stays available even when no
            // result is shown. What it resets is decided by the view model's clear.
            OutlinedButton(
                onClick = viewModel::clear,
                modifier = Modifier.fillMaxWidth(),
            ) { ComposableSingletonsLatheChamferScreen.clearButtonText(this) }
        }
    }
}

/**
 * Shows one calculation result as a bordered card. The theoretical rows read fields on the result
 * itself, the tool rows read its trajectory, and the arc-radius row appears only when the
 * trajectory has one.
 */
@Composable
private fun ResultPanel(result: LatheBlendCalcResult) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = stringResource(R.string.lathe_chamfer_results),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        val trajectory = result.trajectory
        // The theoretical start row shows only an X value, while the finish row shows both X and
        // Z.
        CoordRow(
            label = stringResource(R.string.lathe_chamfer_theory_start),
            value = "X" + formatBlendCoord(result.theoreticalXStart),
        )
        CoordRow(
            label = stringResource(R.string.lathe_chamfer_theory_finish),
            value = "X" + formatBlendCoord(result.theoreticalXFinish) +
                " Z" + formatBlendCoord(result.theoreticalZFinish),
        )
        // arcRadius is nullable; when it is null the row is skipped entirely rather than shown
        // empty.
        trajectory.arcRadius?.let { arcR ->
            CoordRow(
                label = stringResource(R.string.lathe_chamfer_arc_r),
                value = formatBlendCoord(arcR),
            )
        }
        CoordRow(
            label = stringResource(R.string.lathe_chamfer_tool_start),
            value = "X" + formatBlendCoord(trajectory.xStart) +
                " Z" + formatBlendCoord(trajectory.zStart),
        )
        CoordRow(
            label = stringResource(R.string.lathe_chamfer_tool_finish),
            value = "X" + formatBlendCoord(trajectory.xFinish) +
                " Z" + formatBlendCoord(trajectory.zFinish),
        )
        // Like the theoretical start, the retract row carries only X.
        CoordRow(
            label = stringResource(R.string.lathe_chamfer_retract),
            value = "X" + formatBlendCoord(trajectory.xRetract),
        )
    }
}

/**
 * Shows one label/value pair. The label takes weight(1f) and fills the leftover width, so the
 * value stays against the right edge and a long label wraps instead of pushing the value out of
 * view.
 */
@Composable
private fun CoordRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.weight(1f),
        )
        // The value uses the monoNumber style and the palette's accent colour, set apart from the
        // muted label.
        Text(text = value, style = monoNumber, color = LocalUamsPalette.current.accent)
    }
}

/**
 * Returns a string resource id for stringResource. The when has no else branch, so a new
 * LatheBlendFeature value fails to compile until it is given a label here.
 */
private fun featureLabel(feature: LatheBlendFeature): Int = when (feature) {
    LatheBlendFeature.CHAMFER -> R.string.microcam_blend_chamfer
    LatheBlendFeature.RADIUS -> R.string.microcam_blend_radius
}

/**
 * Same mapping for ContourDirection, also with no else branch, so a new direction must be given a
 * label before the code builds.
 */
private fun directionLabel(direction: ContourDirection): Int = when (direction) {
    ContourDirection.EXTERNAL -> R.string.lathe_chamfer_dir_external
    ContourDirection.INTERNAL -> R.string.lathe_chamfer_dir_internal
}
