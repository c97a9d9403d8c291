/*
 * Lists the measurement protocols from QcViewModel.protocols and drives creation, deletion and
 * backup through the view model. The delete dialog is held open by a single pendingDelete state,
 * and the list rows come from MeasurementProtocolItemContent, keyed per protocol. QcScaffold,
 * QcNoteField and rememberSyncNow are helpers: a top bar over a lazy column, a note field that
 * writes on every change while following outside edits, and a backup action that first asks for a
 * folder when the view model reports none.
 */
package com.example.uams_portable.ui.measurementprotocol

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.ui.workjournal.showSyncResult
import com.example.uams_portable.data.shop.db.QcProtocolEntity
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * The measurement protocols, newest first: a new protocol, backup; in each row open, share
 * the PDF, delete (after a confirmation).
 */
@Composable
fun MeasurementProtocolScreen(
    onBack: () -> Unit,
    onOpen: (Long) -> Unit,
    viewModel: QcViewModel = viewModel(),
) {
    // Collected as Compose state, so every new list from the view model recomposes the rows.
    val protocols by viewModel.protocols.collectAsState()
    val context = LocalContext.current
    val palette = LocalUamsPalette.current
    // Resolved once during composition and handed to the row builder as a plain string.
    val sharePdfTitle = stringResource(R.string.qc_share_pdf)
    // Holds the protocol awaiting confirmation. Null means no dialog, and every way out of the
    // dialog sets it back to null.
    val pendingDelete = remember { mutableStateOf<QcProtocolEntity?>(null) }
    val syncNow = rememberSyncNow(viewModel)

    pendingDelete.value?.let { protocol ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = QcLabels.deleteConfirmTitle,
            text = QcLabels.deleteConfirmMessage,
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteProtocol(protocol.id)
                        pendingDelete.value = null
                    },
                    content = QcLabels.deleteTextButton,
                )
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete.value = null }, content = QcLabels.cancelTextButton)
            },
        )
    }

    // Each item below is added to the LazyColumn that QcScaffold builds.
    QcScaffold(QcLabels.measurementProtocolTitle, QcLabels.backArrowLarge, onBack) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // onOpen is handed to createProtocol, so opening the new protocol is left to the
                // view model.
                Button(onClick = { viewModel.createProtocol(onOpen) }, content = QcLabels.newProtocolButton)
                OutlinedButton(onClick = syncNow, content = QcLabels.syncNowOutlinedButton)
            }
        }
        item {
            Text(stringResource(R.string.qc_protocols_section), style = MaterialTheme.typography.titleMedium)
        }
        // The row builder is made once per pass over the list content and invoked per index with
        // the item scope. The key is derived from each protocol's id, and the content type from
        // MeasurementProtocolNoContentType, which gives null for every protocol.
        val row = MeasurementProtocolItemContent(protocols, onOpen, viewModel, context, sharePdfTitle, palette, pendingDelete)
        items(
            count = protocols.size,
            key = MeasurementProtocolItemKey({ it.id }, protocols),
            contentType = MeasurementProtocolItemContentType(MeasurementProtocolNoContentType, protocols),
        ) { index -> row(this, index) }
    }
}

/** The QC screens' frame: top bar with title and back glyph over one lazy column. */
@Composable
internal fun QcScaffold(
    title: @Composable () -> Unit,
    backIcon: @Composable () -> Unit,
    onBack: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    val palette = LocalUamsPalette.current
    // Uses the same bar colours as the angles screen: theme background, an accent back glyph and
    // the palette's title colour.
    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = palette.accent,
                    titleContentColor = palette.title,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inner).imePadding(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

/**
 * A note that is saved on every change. Text that reaches the stored note another way (dictation)
 * replaces what the field shows.
 */
@Composable
internal fun QcNoteField(note: String, label: String, onChange: (String) -> Unit) {
    // remember keeps only the first note; later notes reach the field through the effect below.
    var text by remember { mutableStateOf(note) }
    // Runs on each new note. Typing "ab" sends "ab" out; when "ab" comes back as note it equals
    // text and nothing changes, while a different note replaces text.
    LaunchedEffect(note) { if (note != text) text = note }
    OutlinedTextField(
        value = text,
        onValueChange = { text = it; onChange(it) },
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * "Back up now": with no backup folder chosen yet it asks for one first (the system folder
 * picker), then reports the result of [QcViewModel.syncNow].
 */
@Composable
internal fun rememberSyncNow(viewModel: QcViewModel): () -> Unit {
    val context = LocalContext.current
    // Every outcome from either path is shown through showSyncResult.
    val report: (Boolean, String) -> Unit = { ok, message -> showSyncResult(context, ok, message) }
    // A cancelled picker returns null and nothing happens. A chosen folder is saved and the backup
    // retried with an empty onNeedFolder, so the retry never reopens the picker.
    val pickFolder = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            viewModel.saveDriveFolder(uri)
            viewModel.syncNow(onNeedFolder = {}, onResult = report)
        }
    }
    return {
        // The toast explains the picker before it opens, and launch(null) gives the picker no
        // starting folder.
        viewModel.syncNow(
            onNeedFolder = {
                Toast.makeText(context, R.string.shop_sync_pick_folder, Toast.LENGTH_SHORT).show()
                pickFolder.launch(null)
            },
            onResult = report,
        )
    }
}
