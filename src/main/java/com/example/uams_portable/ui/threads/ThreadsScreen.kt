/*
 * Shows thread reference data for one side and one family: the side tabs and the dropdowns send
 * each selection to ThreadsViewModel through handler objects built from it, and every
 * recomposition reads back the family, side, selections and computed result. The result fills a
 * parameter table and, when it holds a drill size, a tap-drill card. The profile diagram is worked
 * out separately here, from the metric geometry or the taper table rather than from the result.
 * Each family's pickers read their own stored selection, so the dropdowns below depend only on
 * which family is current.
 */
package com.example.uams_portable.ui.threads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.domain.threads.INCH_THREADS
import com.example.uams_portable.domain.threads.METRIC_NOMINALS
import com.example.uams_portable.domain.threads.MetricPitchOption
import com.example.uams_portable.domain.threads.TAPER_THREADS
import com.example.uams_portable.domain.threads.ThreadFamily
import com.example.uams_portable.domain.threads.ThreadSide
import com.example.uams_portable.domain.threads.calcMetricGeometry
import com.example.uams_portable.domain.threads.findInchThread
import com.example.uams_portable.domain.threads.findTaperThread
import com.example.uams_portable.ui.norming.NormingDropdown
import com.example.uams_portable.ui.components.SectionTabs
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.brandBlue
import com.example.uams_portable.ui.theme.monoNumber

/** Thread tables: metric, inch G and NPT taper threads, their parameters, tap drill and profile. */
@Composable
fun ThreadsScreen(
    onBack: () -> Unit,
    viewModel: ThreadsViewModel = viewModel(),
) {
    // The palette supplies the title and accent colours used by the top bar and by the value
    // column of the table.
    val palette = LocalUamsPalette.current
    val family = viewModel.family
    // result is copied into a local val, so the null check further down smart-casts it inside the
    // table and drill blocks.
    val result = viewModel.result
    // The handlers are built from the view model on every composition. The pitch handler is called
    // with a pitch value, and the nominal, inch and taper handlers with the chosen entry's id.
    val onMetricNominalChange = ThreadsScreenMetricNominalChange(viewModel)
    val onMetricPitchChange = ThreadsScreenMetricPitchChange(viewModel)
    val onInchChange = ThreadsScreenInchChange(viewModel)
    val onTaperChange = ThreadsScreenTaperChange(viewModel)

    // The bar and the body both use the theme background colour, so the bar has no separate
    // surface of its own.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.ref_threads_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_back))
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
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Each ThreadSide entry is paired with its label resource in declaration order. The
            // chosen side is also passed into the diagram values.
            SectionTabs(
                sections = ThreadSide.entries.map { it to it.labelRes },
                selected = viewModel.side,
                onSelect = ThreadsScreenSideChange(viewModel),
            )
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    stringResource(R.string.threads_intro),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The family picker lists every ThreadFamily. The chosen family decides which size
                // pickers follow and which branch of diagramValues runs.
                NormingDropdown(
                    label = stringResource(R.string.threads_field_family),
                    selectedLabel = stringResource(family.labelRes),
                    entries = ThreadFamily.entries,
                    entryLabel = { stringResource(it.labelRes) },
                    onSelect = ThreadsScreenFamilyChange(viewModel),
                )
                // Each family keeps its own selection, so switching back restores it.
                when (family) {
                    ThreadFamily.METRIC -> {
                        // With no nominal chosen, its label is empty and the pitch list below is
                        // empty too.
                        val nominal = viewModel.metricNominal
                        NormingDropdown(
                            label = stringResource(R.string.threads_field_nominal),
                            selectedLabel = nominal?.label.orEmpty(),
                            entries = METRIC_NOMINALS,
                            entryLabel = { it.label },
                            onSelect = { onMetricNominalChange(it.id) },
                        )
                        // The selected pitch label comes from the first option whose pitch equals
                        // the stored metricPitch. If no option matches, the field shows an empty
                        // label.
                        val pitches = nominal?.pitches.orEmpty()
                        NormingDropdown(
                            label = stringResource(R.string.threads_field_pitch),
                            selectedLabel = pitches.firstOrNull { it.pitch == viewModel.metricPitch }?.let { pitchLabel(it) }.orEmpty(),
                            entries = pitches,
                            entryLabel = { pitchLabel(it) },
                            onSelect = { onMetricPitchChange(it.pitch) },
                        )
                    }
                    // findInchThread returns null for an id that is not in the table, and orEmpty
                    // then leaves the selected label blank.
                    ThreadFamily.INCH -> NormingDropdown(
                        label = stringResource(R.string.threads_field_size),
                        selectedLabel = findInchThread(viewModel.inchId)?.designation.orEmpty(),
                        entries = INCH_THREADS,
                        entryLabel = { it.designation },
                        onSelect = { onInchChange(it.id) },
                    )
                    // Taper sizes use the same lookup pattern through findTaperThread and
                    // TAPER_THREADS.
                    ThreadFamily.TAPER -> NormingDropdown(
                        label = stringResource(R.string.threads_field_size),
                        selectedLabel = findTaperThread(viewModel.taperId)?.designation.orEmpty(),
                        entries = TAPER_THREADS,
                        entryLabel = { it.designation },
                        onSelect = { onTaperChange(it.id) },
                    )
                }

                // Without a result, neither the table nor the drill card is drawn.
                if (result != null) {
                    // The modifiers run border, then background, then padding. Outline and fill
                    // both follow the 12 dp corners, and the 16 dp padding insets only the
                    // content.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, brandBlue.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The header row uses labelSmall for every column and passes the muted
                        // colour as the value colour, so it reads as column titles rather than
                        // data.
                        val header = MaterialTheme.typography.labelSmall
                        val muted = MaterialTheme.colorScheme.onSurfaceVariant
                        ParamRow(
                            stringResource(R.string.threads_col_param), stringResource(R.string.threads_col_symbol),
                            stringResource(R.string.threads_col_value), header, header, muted, muted,
                        )
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                        // Data rows use bodyMedium for the label and the monospace number style
                        // for symbol and value. Only the value gets the accent colour.
                        result.rows.forEach { row ->
                            ParamRow(
                                stringResource(row.labelRes), row.symbol, row.value,
                                MaterialTheme.typography.bodyMedium, monoNumber, muted, palette.accent,
                            )
                        }
                    }
                }

                // Only internal metric threads carry a tap drill.
                result?.drillMm?.let { drill ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(stringResource(R.string.threads_drill_title), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // The drill size is formatted compactly and placed into the
                        // threads_drill_value string.
                        Text(stringResource(R.string.threads_drill_value, formatCompact(drill)), style = monoNumber, color = palette.accent)
                        // The caption with the theoretical size appears only when the result
                        // carries one. Otherwise the card shows just its title and the drill
                        // value.
                        result.drillTheoreticalMm?.let {
                            Text(
                                stringResource(R.string.threads_drill_caption, formatCompact(it)),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }

                // No diagram is drawn when diagramValues returns null: for the inch family, with
                // no metric nominal chosen, or for a taper id with no matching table entry.
                diagramValues(viewModel)?.let { ThreadProfileDiagram(it) }
            }
        }
    }
}

/**
 * Joins the formatted pitch and the label of the option's kind with a middle dot. The same text
 * serves as the selected label and as each dropdown entry.
 */
@Composable
private fun pitchLabel(option: MetricPitchOption): String =
    stringResource(R.string.threads_pitch_option, formatCompact(option.pitch)) + " · " + stringResource(option.kind.labelRes)

/**
 * One table row of label, symbol and value. The header row and the data rows differ only in the
 * styles and colours passed in.
 */
@Composable
private fun ParamRow(
    label: String, symbol: String, value: String, style: TextStyle, valueStyle: TextStyle, muted: Color, valueColor: Color,
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The weights 0.45, 0.2 and 0.35 add up to 1. The three columns therefore split the width
        // left after the 8 dp gaps in that ratio, and the columns line up from row to row.
        Text(label, Modifier.weight(0.45f), style = style, color = muted)
        Text(symbol, Modifier.weight(0.2f), style = valueStyle, color = muted)
        Text(value, Modifier.weight(0.35f), style = valueStyle, color = valueColor)
    }
}

/**
 * The profile is drawn for the 60° threads: metric from its basic geometry, NPT at the gauge plane,
 * where the truncated thread height is 0.8·P. G threads (55°) get no diagram.
 */
@Composable
private fun diagramValues(viewModel: ThreadsViewModel): ThreadDiagramValues? = when (viewModel.family) {
    // The function is composable only because the title needs stringResource. Metric values come
    // from calcMetricGeometry for the nominal diameter and the stored pitch, and the title joins
    // the nominal's label and the compact pitch with a multiplication sign. With no nominal
    // chosen, the result is null.
    ThreadFamily.METRIC -> viewModel.metricNominal?.let { nominal ->
        val g = calcMetricGeometry(nominal.nominalD, viewModel.metricPitch)
        ThreadDiagramValues(
            title = stringResource(R.string.threads_diagram_title_metric, "${nominal.label}×${formatCompact(g.pitchP)}"),
            pitchMm = g.pitchP,
            majorMm = g.majorD,
            pitchDiameterMm = g.pitchD2,
            minorMm = g.minorD1,
            side = viewModel.side,
        )
    }
    // The gauge-plane diameter is used as the major diameter, and h = 0.8·P is subtracted once for
    // the pitch diameter and twice for the minor. For example, P = 1.5 with a 20 mm gauge plane
    // gives h = 1.2, a pitch diameter of 18.8 and a minor of 17.6. An unknown taper id gives null.
    ThreadFamily.TAPER -> findTaperThread(viewModel.taperId)?.let { th ->
        val h = 0.8 * th.pitchMm
        ThreadDiagramValues(
            title = stringResource(R.string.threads_diagram_title_npt, th.designation),
            pitchMm = th.pitchMm,
            majorMm = th.diameterGaugePlaneMm,
            pitchDiameterMm = th.diameterGaugePlaneMm - h,
            minorMm = th.diameterGaugePlaneMm - 2 * h,
            side = viewModel.side,
        )
    }
    ThreadFamily.INCH -> null
}
