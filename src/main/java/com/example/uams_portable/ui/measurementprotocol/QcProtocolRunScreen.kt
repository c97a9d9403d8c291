/*
 * Records measurements for a protocol built from a template. It opens the protocol by id and
 * collects the protocol, its template items and its measurements. Each measurement is joined to
 * its template item by id and shown as a MeasurementCard, followed by the inspector's note and a
 * button that hands the id to onOpen. A card shows either complies and does-not-comply chips for a
 * visual check, or numeric entry with nominal, tolerances and an in- or out-of-tolerance verdict.
 * All edits go straight to the view model, keyed by measurement id.
 */
package com.example.uams_portable.ui.measurementprotocol

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.data.shop.db.QcItemType
import com.example.uams_portable.data.shop.db.QcMeasurementEntity
import com.example.uams_portable.data.shop.db.QcTemplateItemEntity

/**
 * Running a protocol from its template: for each item a measured value (in tolerance or not)
 * or a visual check, and a note; the inspector's overall note; then the protocol card.
 */
@Composable
fun QcProtocolRunScreen(
    protocolId: Long,
    onBack: () -> Unit,
    onOpen: (Long) -> Unit,
    viewModel: QcViewModel = viewModel(),
) {
    LaunchedEffect(protocolId) { viewModel.openProtocol(protocolId) }
    val protocol by viewModel.protocol.collectAsState()
    val items by viewModel.items.collectAsState()
    val measurements by viewModel.measurements.collectAsState()
    // Lookup from template item id to item. If two items share an id, associateBy keeps the last
    // one.
    val itemsById = items.associateBy { it.id }
    val noteLabel = stringResource(R.string.qc_note_label)

    val p = protocol
    QcScaffold({ Text(p?.partName.orEmpty()) }, QcLabels.backArrowDetail, onBack) {
        if (p == null) return@QcScaffold
        // Measurements whose item is not in the loaded template are skipped, so a card is never
        // drawn without a label or type.
        measurements.forEach { m ->
            val item = itemsById[m.itemId] ?: return@forEach
            // Keying by measurement id keeps each card's remembered input text attached to its own
            // measurement when the list changes.
            item(key = m.id) { MeasurementCard(item, m, noteLabel, viewModel) }
        }
        item {
            QcNoteField(p.inspectorNote, stringResource(R.string.qc_inspector_note_label), viewModel::updateInspectorNote)
        }
        item {
            Button(onClick = { onOpen(protocolId) }) { Text(stringResource(R.string.qc_open_protocol)) }
        }
    }
}

/** One template item with its measurement: a value judged against the tolerance, or a visual check. */
@Composable
private fun MeasurementCard(
    item: QcTemplateItemEntity,
    m: QcMeasurementEntity,
    noteLabel: String,
    viewModel: QcViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(item.label, style = MaterialTheme.typography.titleMedium)
        if (item.type == QcItemType.VISUAL_CHECK) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = m.visualOk == true, onClick = { viewModel.setVisualResult(m.id, true) }, label = QcLabels.compliesLabel)
                FilterChip(selected = m.visualOk == false, onClick = { viewModel.setVisualResult(m.id, false) }, label = QcLabels.doesNotComplyLabel)
            }
        } else {
            // Tolerances are stored signed: the lower one is usually negative.
            Text("${item.nominal ?: 0.0}  ${signed(item.upperTol ?: 0.0)} / ${signed(item.lowerTol ?: 0.0)}")
            // The raw text is kept apart from the stored double, so partial input such as "12." or
            // an empty field survives while typing. It starts from the stored value, so 12.5
            // becomes "12.5".
            var value by remember(m.id) { mutableStateOf(m.numericValue?.toString().orEmpty()) }
            // A comma is taken as the decimal separator, so "12,5" is stored as 12.5. Text that
            // cannot be parsed sends null, which clears the value.
            OutlinedTextField(
                value = value,
                onValueChange = {
                    value = it
                    viewModel.setNumericValue(m.id, item, it.replace(',', '.').toDoubleOrNull())
                },
                label = { Text(stringResource(R.string.qc_measured_value_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The verdict appears only once a number is stored. inTolerance is read from the
            // measurement and is not computed here.
            if (m.numericValue != null) {
                Text(
                    stringResource(if (m.inTolerance) R.string.qc_in_tolerance else R.string.qc_out_of_tolerance),
                    color = if (m.inTolerance) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                )
            }
        }
        QcNoteField(m.note.orEmpty(), noteLabel) { viewModel.updateMeasurementNote(m.id, it) }
    }
}

/**
 * Forces an explicit sign on non-negative values, for example 0.05 becomes "+0.05" and -0.02 stays
 * "-0.02". A missing tolerance, shown as 0.0, becomes "+0.0".
 */
private fun signed(v: Double): String = if (v < 0) "$v" else "+$v"
