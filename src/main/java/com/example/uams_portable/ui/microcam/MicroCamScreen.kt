/*
 * Builds the Compose form that collects machining inputs for one operation and shows the G-code
 * produced from them. The screen keeps no state of its own: it reads everything from
 * MicroCamViewModel and sends each edit straight back to the matching handler, so each
 * recomposition reflects the view model's current values. Per-operation inputs are read from the
 * view model's values map under fieldKey(op.id, fieldId), which lets several operations hold
 * separate entries. Generate asks the view model for a result, and the output card then shows a
 * placeholder, an error or the G-code with copy and share actions. A private helper plays the
 * operation's animated GIF.
 */
package com.example.uams_portable.ui.microcam

import android.content.ClipData
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.example.uams_portable.R
import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import com.example.uams_portable.domain.microcam.BlendMode
import com.example.uams_portable.domain.microcam.CamFieldKind
import com.example.uams_portable.domain.microcam.ProcessMode
import com.example.uams_portable.domain.microcam.fieldKey
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.norming.NormingNumberField
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber
import kotlinx.coroutines.launch

/**
 * Whole form for choosing a process, operation and material, entering parameters, and viewing,
 * copying or sharing the generated G-code; onBack only drives the top bar's back arrow.
 */
@Composable
fun MicroCamScreen(
    onBack: () -> Unit,
    viewModel: MicroCamViewModel = viewModel(),
) {
    val palette = LocalUamsPalette.current
    // The active operation decides the GIF, the info text, which fields appear and the key prefix
    // used to read values, so changing the operation redraws most of the form.
    val op = viewModel.activeOp
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // Read once into a local val so the when block below can smart-cast it to non-null, and so the
    // copy and share lambdas capture that same result.
    val result = viewModel.result

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsMicroCamScreenKt.titleText,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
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
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.microcam_intro),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Process mode (for example milling or turning) gates several inputs further down,
            // such as the max depth of cut, the cutter teeth field and the turning-only section.
            NormingDropdown(
                label = stringResource(R.string.microcam_process),
                selectedLabel = stringResource(viewModel.processMode.labelRes),
                entries = ProcessMode.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onProcessMode,
            )

            // Selection is passed to the view model by operation id rather than by object; the
            // entries come from viewModel.operations, which may differ per process mode.
            NormingDropdown(
                label = stringResource(R.string.microcam_operation),
                selectedLabel = stringResource(op.labelRes),
                entries = viewModel.operations,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = { viewModel.onOperation(it.id) },
            )

            MicroCamOperationGif(
                gifRes = op.gifRes,
                contentDescription = stringResource(R.string.microcam_gif_cd, stringResource(op.labelRes)),
            )

            NormingDropdown(
                label = stringResource(R.string.field_material),
                selectedLabel = stringResource(viewModel.material.labelRes),
                entries = MaterialKind.entries,
                entryLabel = { stringResource(it.labelRes) },
                onSelect = viewModel::onMaterial,
            )

            NormingNumberField(stringResource(R.string.microcam_allowance), viewModel.allowance, viewModel::onAllowance)
            // Max depth of cut is hidden only when milling with the helical depth strategy; a
            // missing strategy counts as "stepdown", so it shows by default, and turning always
            // shows it.
            if (viewModel.processMode != ProcessMode.MILLING ||
                (viewModel.values[fieldKey(op.id, "depthStrategy")] ?: "stepdown") != "helical"
            ) {
                NormingNumberField(stringResource(R.string.microcam_ap_max), viewModel.apMax, viewModel::onApMax)
            }
            // Tooth count is asked for only by the milling face_mill operation.
            if (viewModel.processMode == ProcessMode.MILLING && op.id == "face_mill") {
                NormingNumberField(stringResource(R.string.microcam_cutter_teeth), viewModel.cutterTeeth, viewModel::onCutterTeeth)
            }

            op.infoRes?.let { infoRes ->
                Text(
                    text = stringResource(infoRes),
                    style = MaterialTheme.typography.bodySmall,
                    color = palette.accent,
                )
            }

            // Strategy, mode and shape are looked up again for each field, so a change to any of
            // them hides or shows the dependent fields on the next recomposition.
            op.fields.forEach { field ->
                val paramMode = viewModel.values[fieldKey(op.id, "paramMode")]
                val depthStrategy = viewModel.values[fieldKey(op.id, "depthStrategy")] ?: "stepdown"
                val stockShape = viewModel.values[fieldKey(op.id, "stockShape")]
                // Fields that don't apply to the chosen parameter mode, stock shape or depth strategy are hidden
                val hidden = (field.id == "d2" && paramMode == "angle") ||
                    (field.id == "halfAngle" && paramMode != "angle") ||
                    (field.id == "stockD" && stockShape == "rectangular") ||
                    ((field.id == "blankLength" || field.id == "blankHeight") &&
                        op.id == "ext_boss" && stockShape != "rectangular") ||
                    (field.id == "pitchPerTurn" && depthStrategy == "stepdown")
                if (!hidden) {
                    // A field the user has not touched shows its declared default, so the form is
                    // filled before any edit.
                    val value = viewModel.values[fieldKey(op.id, field.id)] ?: field.defaultValue
                    if (field.kind == CamFieldKind.SELECT) {
                        // The label is taken from the option whose value matches; an unmatched
                        // value shows the first option's label, so SELECT fields are expected to
                        // carry at least one option.
                        NormingDropdown(
                            label = stringResource(field.labelRes),
                            selectedLabel = stringResource(
                                field.options.firstOrNull { it.value == value }?.labelRes
                                    ?: field.options.first().labelRes
                            ),
                            entries = field.options,
                            entryLabel = { stringResource(it.labelRes) },
                            onSelect = { viewModel.onField(field.id, it.value) },
                        )
                    } else {
                        // Number fields hand the raw text to onField, so parsing and validation
                        // take place in the view model, not here.
                        NormingNumberField(stringResource(field.labelRes), value) { viewModel.onField(field.id, it) }
                    }
                }
            }

            // Turning-only inputs. Like op.fields, they are written through onField with the bare
            // id and read back under fieldKey(op.id, id), with fixed display defaults when nothing
            // is stored yet.
            if (viewModel.processMode == ProcessMode.TURNING) {
                NormingNumberField(
                    stringResource(R.string.microcam_re),
                    viewModel.values[fieldKey(op.id, "edgeRadiusRe")] ?: "0.8",
                ) { viewModel.onField("edgeRadiusRe", it) }
                // Only the two taper operations take a separate finishing edge radius, shown as
                // 0.4 by default next to the 0.8 roughing radius.
                if (op.id == "od_taper" || op.id == "bore_taper") {
                    NormingNumberField(
                        stringResource(R.string.microcam_re_finish),
                        viewModel.values[fieldKey(op.id, "edgeRadiusReFinish")] ?: "0.4",
                    ) { viewModel.onField("edgeRadiusReFinish", it) }
                }
                // Blend type is a single view-model value, not an entry in the per-operation
                // values map, and its dropdown appears only for operations that set
                // chamferOptions.
                if (op.chamferOptions) {
                    NormingDropdown(
                        label = stringResource(R.string.microcam_blend),
                        selectedLabel = stringResource(viewModel.blend.labelRes),
                        entries = BlendMode.entries,
                        entryLabel = { stringResource(it.labelRes) },
                        onSelect = viewModel::onBlend,
                    )
                    // Only one blend size field shows at a time: chamfer size for CHAMFER, blend
                    // radius for RADIUS, each shown as 1 when unset.
                    if (viewModel.blend == BlendMode.CHAMFER) {
                        NormingNumberField(
                            stringResource(R.string.microcam_chamfer_c),
                            viewModel.values[fieldKey(op.id, "chamferSize")] ?: "1",
                        ) { viewModel.onField("chamferSize", it) }
                    }
                    if (viewModel.blend == BlendMode.RADIUS) {
                        NormingNumberField(
                            stringResource(R.string.microcam_blend_r),
                            viewModel.values[fieldKey(op.id, "blendRadius")] ?: "1",
                        ) { viewModel.onField("blendRadius", it) }
                    }
                }
            }

            // Generate has no arguments; the view model works from the state it already holds and
            // posts its output to viewModel.result, which fills the card below.
            Button(onClick = viewModel::generate, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsMicroCamScreenKt.generateButtonText)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(stringResource(R.string.microcam_gcode_title), style = MaterialTheme.typography.titleSmall, color = palette.title)
                // Three states: no result yet shows the empty placeholder, a failed result shows
                // its error or a generic message when error is null, and a successful one shows
                // the code and actions.
                when {
                    result == null -> Text(
                        stringResource(R.string.value_empty),
                        style = monoNumber,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    !result.ok -> Text(
                        result.error ?: stringResource(R.string.microcam_error),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    else -> {
                        // The horizontal scroll lets long G-code lines scroll sideways instead of
                        // wrapping, and the monospace font keeps columns lined up.
                        Text(
                            text = result.gcode,
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState()),
                            style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        // The two equal-weight buttons split the row width evenly.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            OutlinedButton(
                                onClick = {
                                    scope.launch {
                                        // setClipEntry is a suspend function, so it runs in the
                                        // screen's coroutine scope; the clip carries the
                                        // plain-text label "G-code".
                                        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("G-code", result.gcode)))
                                    }
                                },
                                modifier = Modifier.weight(1f),
                            ) { Text(stringResource(R.string.microcam_copy)) }
                            // Sends the same text through a system chooser with no title; the
                            // subject extra is only a hint that receiving apps may use or ignore.
                            OutlinedButton(
                                onClick = {
                                    val send = Intent(Intent.ACTION_SEND).apply {
                                        type = "text/plain"
                                        putExtra(Intent.EXTRA_TEXT, result.gcode)
                                        putExtra(Intent.EXTRA_SUBJECT, "Micro CAM")
                                    }
                                    ctx.startActivity(Intent.createChooser(send, null))
                                },
                                modifier = Modifier.weight(1f),
                            ) { Text(stringResource(R.string.microcam_share)) }
                        }
                    }
                }
            }

            // Clear is kept apart from generate at the bottom of the form.
            OutlinedButton(onClick = viewModel::clear, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsMicroCamScreenKt.clearButtonText)
        }
    }
}

/**
 * Shows the operation's animated GIF from a resource id, centred and capped at 320 dp wide with
 * rounded, bordered corners.
 */
@Composable
private fun MicroCamOperationGif(
    gifRes: Int,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The loader is remembered per context so it is not rebuilt on each recomposition; the default
    // loader would not animate GIFs, so a GIF-capable decoder is added.
    val imageLoader = remember(context) {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoderDecoder needs the platform ImageDecoder, which exists from API 28
                // (Android P); older devices use Coil's GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // ContentScale.Fit keeps the whole frame visible, and the black background fills any
        // letterbox space when the GIF's aspect ratio differs from the box.
        AsyncImage(
            model = ImageRequest.Builder(context).data(gifRes).build(),
            contentDescription = contentDescription,
            imageLoader = imageLoader,
            modifier = Modifier
                .widthIn(max = 320.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                .background(Color.Black),
            contentScale = ContentScale.Fit,
        )
    }
}
