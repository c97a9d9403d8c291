/*
 * Shows and edits one QC protocol card through QcViewModel. When protocolId changes the view model
 * is asked to open it; the screen then collects the protocol and attachments flows and builds
 * QcScaffold list items from them: a header with part name, import, PDF export and sync, two
 * Checkpoint sections, a share row and one row per attachment. Voice and photo input take two
 * steps. The view model is first told which category the result belongs to, then a system activity
 * is launched, and its result callback hands the text or photo file back to the view model.
 * Checkpoint holds no state and only forwards values and callbacks.
 */
package com.example.uams_portable.ui.measurementprotocol

import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.uams_portable.R
import com.example.uams_portable.data.shop.db.QcAttachmentCategory
import com.example.uams_portable.data.shop.db.QcAttachmentEntity
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.ui.share.ShareHelper
import java.io.File

/**
 * Protocol card: the part; two checkpoints (dimensions, technical requirements), each complies /
 * does not comply, with a note (also by voice) and photos; attachments, the protocol PDF, backup.
 */
@Composable
fun QcProtocolDetailScreen(
    protocolId: Long,
    onBack: () -> Unit,
    viewModel: QcViewModel = viewModel(),
) {
    // Keyed on protocolId, so the effect runs again and loads the new protocol when the same
    // screen is reused for another id.
    LaunchedEffect(protocolId) { viewModel.openProtocol(protocolId) }
    // Null until the view model has loaded a protocol; the list body stays empty while it is null.
    val protocol by viewModel.protocol.collectAsState()
    val attachments by viewModel.attachments.collectAsState()
    val context = LocalContext.current
    val syncNow = rememberSyncNow(viewModel)
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the non-composable onClick and launcher lambdas below.
    val sharePdfTitle = stringResource(R.string.qc_share_pdf)
    val shareAttachmentTitle = stringResource(R.string.qc_share_attachment)
    val shareAttachmentsTitle = stringResource(R.string.qc_share_attachments)
    val noteLabel = stringResource(R.string.qc_nonconformity_note)

    // The device's apps: document picker, speech recogniser, camera.
    val importDocuments = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        viewModel.importAttachments(uris)
    }
    // Only the first recognition alternative is used. If the user cancels, result.data is null and
    // nothing is appended.
    val speech = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let(viewModel::appendSpeech)
    }
    // Holds the target file between launching the camera and its callback, because TakePicture
    // only reports whether the image was saved and not where.
    var pendingPhoto by remember { mutableStateOf<File?>(null) }
    // The file reaches the view model only when saved is true. pendingPhoto is cleared after every
    // callback, so a cancelled shot leaves no file behind in state.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        pendingPhoto?.takeIf { saved }?.let(viewModel::onPhotoCaptured)
        pendingPhoto = null
    }
    // The category is set on the view model before launch; the recognised text arrives later
    // through appendSpeech. runCatching absorbs a failed launch, such as ActivityNotFoundException
    // on a device with no recogniser, so the tap does nothing instead of crashing.
    val onVoice: (String) -> Unit = { category ->
        viewModel.prepareSpeech(category)
        runCatching {
            speech.launch(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            )
        }
    }
    // The camera writes into a content URI. Its FileProvider authority is built from the package
    // name and must match the provider declared for the app. getUriForFile and launch both sit
    // inside runCatching.
    val onPhoto: (String) -> Unit = { category ->
        viewModel.preparePhoto(category)
        val file = viewModel.createPendingPhotoFile()
        pendingPhoto = file
        runCatching { camera.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)) }
    }

    val p = protocol
    // Local edit buffer, keyed on the protocol id. It is reset when another protocol loads, or
    // when the first load replaces null, but not on every emission, so typing is not overwritten.
    // The name is stored only when Save is pressed.
    var partName by remember(p?.id) { mutableStateOf(p?.partName.orEmpty()) }
    QcScaffold(QcLabels.protocolDetailTitle, QcLabels.backArrowDetail, onBack) {
        // Returning from the builder adds no items, so only the scaffold shows until the protocol
        // loads.
        if (p == null) return@QcScaffold
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${QcRepository.formatInspectedAt(p.inspectedAt)} · ${p.verdict}", style = MaterialTheme.typography.titleMedium)
                OutlinedTextField(
                    value = partName,
                    onValueChange = { partName = it },
                    label = QcLabels.partNameLabel,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Button(onClick = { viewModel.updatePartName(partName) }, content = QcLabels.saveButton)
                // The picker offers PDFs and images. The chosen URIs go to importAttachments;
                // cancelling yields an empty list.
                OutlinedButton(
                    onClick = { importDocuments.launch(arrayOf("application/pdf", "image/*")) },
                    content = QcLabels.importPdfOutlinedButton,
                )
                // Export is asynchronous. The view model calls back with the generated file, which
                // is then shared as application/pdf.
                Button(
                    onClick = {
                        viewModel.exportProtocolPdf { file -> ShareHelper.shareFile(context, file, "application/pdf", sharePdfTitle) }
                    },
                    content = QcLabels.exportProtocolPdfButton,
                )
                Button(onClick = syncNow, content = QcLabels.syncNowButton)
            }
        }
        item {
            // The category constant tags the voice and photo results that come from this section;
            // the OK and note setters are specific to dimensions.
            Checkpoint(stringResource(R.string.qc_dimensions_section), QcAttachmentCategory.DIMENSIONS, p.dimensionsOk,
                p.dimensionsNote, noteLabel, viewModel::setDimensionsOk, viewModel::setDimensionsNote, onVoice, onPhoto)
        }
        item {
            Checkpoint(stringResource(R.string.qc_tech_section), QcAttachmentCategory.TECH, p.techOk,
                p.techNote, noteLabel, viewModel::setTechOk, viewModel::setTechNote, onVoice, onPhoto)
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.qc_imported_pdf_section), style = MaterialTheme.typography.titleMedium)
                // Shares every current attachment at once, building each file from its stored
                // localPath.
                OutlinedButton(
                    onClick = { ShareHelper.shareFiles(context, attachments.map { File(it.localPath) }, chooserTitle = shareAttachmentsTitle) },
                ) { Text(shareAttachmentsTitle) }
            }
        }
        // The key lambda casts each attachment to QcAttachmentEntity and uses its id. Rows
        // therefore keep their identity when attachments are added or removed.
        val row = QcProtocolItemContent(attachments, context, shareAttachmentTitle)
        items(
            count = attachments.size,
            key = QcProtocolItemKey({ (it as QcAttachmentEntity).id }, attachments),
            contentType = QcProtocolItemContentType(QcProtocolNoContentType, attachments),
        ) { index -> row(this, index) }
    }
}

/** One checkpoint: complies / does not comply, its non-conformity note, dictation and a photo. */
@Composable
private fun Checkpoint(
    title: String,
    category: String,
    ok: Boolean?,
    note: String,
    noteLabel: String,
    onOk: (Boolean?) -> Unit,
    onNote: (String) -> Unit,
    onVoice: (String) -> Unit,
    onPhoto: (String) -> Unit,
) {
    // ok is tri-state: null selects neither chip. The chips only ever send true or false, so
    // nothing here sets it back to null.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selected = ok == true, onClick = { onOk(true) }, label = QcLabels.compliesLabel)
            FilterChip(selected = ok == false, onClick = { onOk(false) }, label = QcLabels.doesNotComplyLabel)
        }
        QcNoteField(note, noteLabel, onNote)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The category is passed back so the screen can prepare the view model for the right
            // section before it launches the activity.
            OutlinedButton(onClick = { onVoice(category) }, content = QcLabels.voiceOutlinedButton)
            OutlinedButton(onClick = { onPhoto(category) }, content = QcLabels.addPhotoOutlinedButton)
        }
    }
}
