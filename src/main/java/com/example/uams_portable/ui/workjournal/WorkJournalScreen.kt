/*
 * Two screens share WorkJournalViewModel. The list screen collects the logs, opens or creates
 * today's shift, and guards deletion with a dialog driven by a nullable pending-log state. The
 * shift screen opens the log it is given and collects that log, its attachments and its tool
 * entries. Counters, time steppers and flags call the view model on each tap, while the shift's
 * text fields stay local until Save; tool-entry fields are sent as they are typed. Camera and
 * speech launches first pass the target category and tool entry to the view model, and their
 * results come back through activity-result callbacks.
 */
package com.example.uams_portable.ui.workjournal

import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.example.uams_portable.R
import com.example.uams_portable.data.shop.catalog.CatalogTool
import com.example.uams_portable.data.shop.catalog.ToolCatalog
import com.example.uams_portable.data.shop.catalog.ToolCatalogGroup
import com.example.uams_portable.data.shop.db.AttachmentType
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.db.LogAttachmentEntity
import com.example.uams_portable.data.shop.db.LogToolEntryEntity
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import com.example.uams_portable.ui.theme.LocalUamsPalette
import java.io.File

/** Minutes added or taken by one tap on a time stepper. */
private const val MINUTE_STEP = 15

/**
 * Shift journal: today's shift opens (or is created) from here, past shifts are listed newest first,
 * each shared as its full PDF or deleted after a confirmation.
 */
@Composable
fun WorkJournalScreen(
    onBack: () -> Unit,
    onOpen: (Long) -> Unit,
    viewModel: WorkJournalViewModel = viewModel(),
) {
    val palette = LocalUamsPalette.current
    val context = LocalContext.current
    // The list recomposes with each emission of the logs flow.
    val logs by viewModel.logs.collectAsState()
    // Holds the log awaiting confirmation. Null means no dialog is shown, and every way out of the
    // dialog sets it back to null.
    val logPendingDelete = remember { mutableStateOf<DailyLogEntity?>(null) }

    // The dialog is composed only while a log is pending. Confirming deletes by that log's id,
    // then clears the pending state.
    logPendingDelete.value?.let { log ->
        AlertDialog(
            onDismissRequest = { logPendingDelete.value = null },
            title = WorkJournalLabels.deleteConfirmTitle,
            text = WorkJournalLabels.deleteConfirmMessage,
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteLog(log.id)
                        logPendingDelete.value = null
                    },
                    content = WorkJournalLabels.deleteConfirmTextButton,
                )
            },
            dismissButton = {
                TextButton(onClick = { logPendingDelete.value = null }, content = WorkJournalLabels.cancelTextButton)
            },
        )
    }

    Scaffold(
        topBar = { WorkJournalTopBar(WorkJournalLabels.workJournalTitle, WorkJournalLabels.backArrowLarge, onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The view model decides whether today's shift already exists. onOpen is handed to it
            // so it can be called with the id of the shift to open.
            item {
                Button(
                    onClick = { viewModel.openOrCreateToday(onOpen) },
                    modifier = Modifier.fillMaxWidth(),
                    content = WorkJournalLabels.openTodayButton,
                )
            }
            item {
                Text(stringResource(R.string.work_journal_past_shifts), style = MaterialTheme.typography.titleMedium, color = palette.title)
            }
            // Keys are the log ids, so each row keeps its remembered values when the list shifts.
            // LazyColumn throws on a repeated key, so the ids must be unique. Every row has a null
            // content type, so all rows share one type.
            items(
                count = logs.size,
                key = WorkJournalItemKey({ it.id }, logs),
                contentType = WorkJournalItemContentType(WorkJournalNoContentType, logs),
            ) { index ->
                val log = logs[index]
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label is rebuilt only when the log value changes, and it is invoked in
                    // the button's RowScope.
                    val label = remember(log) { LogPartsLabel(log) }
                    OutlinedButton(
                        onClick = remember(onOpen, log) { OpenShiftAction(onOpen, log) },
                        modifier = Modifier.weight(1f),
                    ) { label(this) }
                    // The share icon is rebuilt only when the palette changes. The share action it
                    // receives is rebuilt when the view model, the log or the context changes.
                    val shareIcon = remember(palette) { ShareIcon(palette) }
                    shareIcon(remember(viewModel, log, context) { ShareFullShiftAction(viewModel, log, context) })
                    // The delete button gets the same pending-delete state that the dialog above
                    // reads.
                    OutlinedButton(
                        onClick = remember(log) { DeleteLogAction(log, logPendingDelete) },
                        content = WorkJournalLabels.deleteOutlinedButton,
                    )
                }
            }
        }
    }
}

/**
 * Shift card: counters, times, notes, flags with their sections, tools, photos from the camera
 * and dictation from the speech recogniser, PDF export, backup and save.
 */
@Composable
fun WorkJournalShiftScreen(
    logId: Long,
    onBack: () -> Unit,
    viewModel: WorkJournalViewModel = viewModel(),
) {
    val context = LocalContext.current
    // The screen has a view model of its own, so it opens the log it was given.
    LaunchedEffect(logId) { viewModel.openLog(logId) }
    // log is null until the view model delivers it, and the Scaffold body stays empty until then.
    val log by viewModel.activeLog.collectAsState()
    val attachments by viewModel.attachments.collectAsState()
    val toolEntries by viewModel.toolEntries.collectAsState()

    // The device's camera writes into our file through the FileProvider; kept across a recreation
    // of the activity while the camera is in front.
    var pendingPhotoPath by rememberSaveable { mutableStateOf<String?>(null) }
    // A taken picture is passed to the view model as a file, and a cancelled one has its file
    // deleted. The path is cleared in both cases, and a result with no pending path is ignored.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        pendingPhotoPath?.let { path -> if (taken) viewModel.onPhotoCaptured(File(path)) else File(path).delete() }
        pendingPhotoPath = null
    }
    // Only the first candidate of EXTRA_RESULTS is used. A cancelled or empty recognition yields
    // no data or no list, so nothing is appended.
    val recogniser = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let(viewModel::appendSpeech)
    }
    // Both ways of starting a sync report through this one callback.
    val reportSync: (Boolean, String) -> Unit = { ok, message -> showSyncResult(context, ok, message) }
    // As on the QC list: the picked folder is kept and the backup runs at once.
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let {
            viewModel.saveDriveFolder(it)
            // onNeedFolder is empty here, so a folder that is still missing after the pick does
            // not reopen the picker.
            viewModel.syncNow(onNeedFolder = {}, onResult = reportSync)
        }
    }
    // The order matters. preparePhoto gets the target first because onPhotoCaptured later receives
    // only the file, and the path is saved before launch so the result callback can find it.
    // getUriForFile throws if the file lies outside the paths configured for a provider with this
    // authority.
    val takePhoto: (String, Long?) -> Unit = { category, toolEntryId ->
        viewModel.preparePhoto(category, toolEntryId)
        val file = viewModel.createPendingPhotoFile()
        pendingPhotoPath = file.absolutePath
        camera.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
    }
    // prepareSpeech gets the category and tool entry first because appendSpeech later receives
    // only the text. The free-form language model is requested.
    val dictate: (String, Long?) -> Unit = { category, toolEntryId ->
        viewModel.prepareSpeech(category, toolEntryId)
        recogniser.launch(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM),
        )
    }

    // The title shows the formatted shift date, and is empty while log is null.
    Scaffold(
        topBar = {
            WorkJournalTopBar(
                { Text(log?.let { WorkJournalRepository.formatShiftDate(it.shiftDate) }.orEmpty()) },
                WorkJournalLabels.backArrowShift,
                onBack,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        val current = log ?: return@Scaffold
        // The texts are edited here and written together by Save; a new value from the database
        // (dictation, a save) replaces the one shown.
        var title by remember(current.id, current.title) { mutableStateOf(current.title) }
        var operation by remember(current.id, current.processOperation) { mutableStateOf(current.processOperation) }
        var note by remember(current.id, current.note) { mutableStateOf(current.note) }
        var setupNote by remember(current.id, current.setupNote) { mutableStateOf(current.setupNote) }
        var toolNote by remember(current.id, current.toolNote) { mutableStateOf(current.toolNote) }
        var scrapNote by remember(current.id, current.scrapNote) { mutableStateOf(current.scrapNote) }
        // The general, setup and scrap rows show only photos of their own category that have no
        // tool entry. Tool photos appear in the tool cards instead.
        val photosOf: (String) -> List<LogAttachmentEntity> = { category ->
            attachments.filter { it.type == AttachmentType.PHOTO && it.category == category && it.toolEntryId == null }
        }

        // imePadding sits inside the scroll, so the keyboard height is added to the content and
        // the lower fields can be scrolled above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each tap sends −1 or +1 straight to adjustCount.
            Counter(
                stringResource(R.string.work_journal_parts_counter), current.partCount,
                WorkJournalLabels.partsMinusOne, WorkJournalLabels.partsPlusOne, viewModel::adjustCount,
            )
            // These three fields change only local state, and nothing is stored until Save.
            OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = WorkJournalLabels.titleLabel)
            OutlinedTextField(operation, { operation = it }, Modifier.fillMaxWidth(), label = WorkJournalLabels.processOperationLabel)
            OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = WorkJournalLabels.noteLabel)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // GENERAL with no tool entry marks the dictation or photo as belonging to the
                // shift as a whole.
                OutlinedButton(onClick = { dictate("GENERAL", null) }, content = WorkJournalLabels.voiceButton)
                OutlinedButton(onClick = { takePhoto("GENERAL", null) }, content = WorkJournalLabels.photoButton)
            }
            Photos(photosOf("GENERAL"))
            // Each tap changes the hours by 1 or the minutes by MINUTE_STEP.
            TimeStepper(
                stringResource(R.string.work_journal_make_time), current.makeHours, current.makeMinutes,
                viewModel::adjustMakeHours, viewModel::adjustMakeMinutes,
            )

            // The setup section follows current.setupDone from the collected log, so it appears
            // once the changed log arrives, not on the tap itself.
            Flag(R.string.work_journal_flag_setup, current.setupDone) { viewModel.setFlag(setup = it) }
            if (current.setupDone) {
                TimeStepper(
                    stringResource(R.string.work_journal_setup_time), current.setupHours, current.setupMinutes,
                    viewModel::adjustSetupHours, viewModel::adjustSetupMinutes,
                )
                CategoryNote(R.string.work_journal_setup_note_label, setupNote, { setupNote = it }, { dictate("SETUP", null) }, { takePhoto("SETUP", null) })
                Photos(photosOf("SETUP"))
            }

            // The tool note is a local field written by Save, while the tool entries below are
            // sent as they are typed.
            Flag(R.string.work_journal_flag_tool, current.toolCorrection) { viewModel.setFlag(tool = it) }
            if (current.toolCorrection) {
                OutlinedTextField(
                    toolNote, { toolNote = it }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.work_journal_tool_note_label)) },
                )
                ToolsSection(toolEntries, attachments, viewModel, dictate, takePhoto)
            }

            // When shown, the scrap section has its own counter, note and photos under SCRAP.
            Flag(R.string.work_journal_flag_scrap, current.scrapNoted) { viewModel.setFlag(scrap = it) }
            if (current.scrapNoted) {
                Counter(
                    stringResource(R.string.work_journal_scrap_counter), current.scrapCount,
                    WorkJournalLabels.scrapMinusOne, WorkJournalLabels.scrapPlusOne, viewModel::adjustScrapCount,
                )
                CategoryNote(R.string.work_journal_scrap_note_label, scrapNote, { scrapNote = it }, { dictate("SCRAP", null) }, { takePhoto("SCRAP", null) })
                Photos(photosOf("SCRAP"))
            }

            // The PDF callback is built with the context.
            Button(
                onClick = { viewModel.exportPdf(SharePdfCallback(context)) },
                modifier = Modifier.fillMaxWidth(),
                content = WorkJournalLabels.exportPdfButton,
            )
            // onNeedFolder opens the folder picker with no starting location. The picker's result
            // then stores the folder and starts the backup itself.
            OutlinedButton(
                onClick = { viewModel.syncNow(onNeedFolder = { folderPicker.launch(null) }, onResult = reportSync) },
                modifier = Modifier.fillMaxWidth(),
                content = WorkJournalLabels.syncNowOutlinedButton,
            )
            // Save writes all the local texts in one call: an edited copy of the log, plus the
            // general note passed separately under GENERAL. Texts of sections hidden by a cleared
            // flag keep their last values and are saved too.
            Button(
                onClick = {
                    viewModel.updateCategoryNote(
                        "GENERAL",
                        current.copy(title = title, processOperation = operation, setupNote = setupNote, toolNote = toolNote, scrapNote = scrapNote),
                        note,
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                content = WorkJournalLabels.saveButton,
            )
        }
    }
}

/**
 * Shared by both screens. The back content is placed inside an IconButton wired to onBack.
 */
@Composable
private fun WorkJournalTopBar(title: @Composable () -> Unit, back: @Composable () -> Unit, onBack: () -> Unit) {
    val palette = LocalUamsPalette.current
    TopAppBar(
        title = title,
        navigationIcon = { IconButton(onClick = onBack, content = back) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background,
            navigationIconContentColor = palette.accent,
            titleContentColor = palette.title,
        ),
    )
}

/**
 * A fixed 44 dp square with no inner padding, so the short glyph labels fit.
 */
@Composable
private fun StepButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    OutlinedButton(onClick, Modifier.size(44.dp), contentPadding = PaddingValues(0.dp), content = content)
}

/** "Parts made: 3" with −1 and +1; the repository keeps the count at 0 or more. */
@Composable
private fun Counter(
    label: String,
    value: Int,
    minus: @Composable RowScope.() -> Unit,
    plus: @Composable RowScope.() -> Unit,
    onAdjust: (Int) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Shows the label followed by a colon and the current value, for example "Parts made: 3".
        Text("$label: $value", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        StepButton({ onAdjust(-1) }, minus)
        StepButton({ onAdjust(1) }, plus)
    }
}

/** Hours and minutes, each with − and +; the view model carries minutes into hours. */
@Composable
private fun TimeStepper(label: String, hours: Int, minutes: Int, onHours: (Int) -> Unit, onMinutes: (Int) -> Unit) {
    Text(label, style = MaterialTheme.typography.titleSmall)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        StepButton({ onHours(-1) }, WorkJournalLabels.stepperMinus)
        Text("$hours ${stringResource(R.string.work_journal_setup_hours)}")
        StepButton({ onHours(1) }, WorkJournalLabels.stepperPlus)
        // The minute buttons send −15 and +15 through MINUTE_STEP, and the hour buttons send −1
        // and +1.
        StepButton({ onMinutes(-MINUTE_STEP) }, WorkJournalLabels.stepperMinus)
        Text("$minutes ${stringResource(R.string.work_journal_setup_minutes)}")
        StepButton({ onMinutes(MINUTE_STEP) }, WorkJournalLabels.stepperPlus)
    }
}

@Composable
private fun Flag(labelRes: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row is the toggle target. The checkbox gets a null onCheckedChange, so it only
    // shows the state and takes no clicks of its own.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked, onCheckedChange = null)
        Text(stringResource(labelRes))
    }
}

/** Tool entries of the shift, each renamed, noted, pictured or picked from the tool catalog. */
@Composable
private fun ToolsSection(
    entries: List<LogToolEntryEntity>,
    attachments: List<LogAttachmentEntity>,
    viewModel: WorkJournalViewModel,
    dictate: (String, Long?) -> Unit,
    takePhoto: (String, Long?) -> Unit,
) {
    // The context resolves the tool name inside the picker callback, which runs outside
    // composition where stringResource cannot be called.
    val context = LocalContext.current
    // Id of the tool entry the catalog picker is open for. Null keeps the dialog closed.
    var pickingFor by remember { mutableStateOf<Long?>(null) }
    // Each card receives only the attachments whose toolEntryId matches its entry, whatever their
    // type.
    entries.forEach { entry ->
        ToolEntryCard(entry, attachments.filter { it.toolEntryId == entry.id }, { pickingFor = entry.id }, viewModel, dictate, takePhoto)
    }
    OutlinedButton(onClick = { viewModel.addToolEntry() }, content = WorkJournalLabels.addToolButton)

    // Picking a tool applies its name and id to that entry and closes the dialog.
    pickingFor?.let { entryId ->
        val onSelect: (CatalogTool) -> Unit = { tool ->
            viewModel.applyCatalogToToolEntry(entryId, context.getString(tool.nameRes), tool.id)
            pickingFor = null
        }
        // There is no confirm button: a tap on a tool both chooses it and closes the picker.
        AlertDialog(
            onDismissRequest = { pickingFor = null },
            title = { Text(stringResource(R.string.work_journal_pick_tool_title)) },
            text = {
                LazyColumn(Modifier.heightIn(max = 420.dp)) {
                    // Each group adds a header item followed by its tools, keyed by tool id. All
                    // groups share one LazyColumn, so the keys must be unique across every group.
                    ToolCatalogGroup.entries.forEach { group ->
                        val tools = ToolCatalog.forGroup(group)
                        val toolItem = ToolCatalogItemContent(tools, onSelect)
                        item { Text(stringResource(group.titleRes), style = MaterialTheme.typography.titleSmall) }
                        items(
                            count = tools.size,
                            key = ToolCatalogItemKey({ it.id }, tools),
                            contentType = ToolCatalogItemContentType(ToolCatalogNoContentType, tools),
                        ) { toolItem(this, it) }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { pickingFor = null }, content = WorkJournalLabels.pickerCancelButton) },
        )
    }
}

@Composable
private fun ToolEntryCard(
    entry: LogToolEntryEntity,
    photos: List<LogAttachmentEntity>,
    onPick: () -> Unit,
    viewModel: WorkJournalViewModel,
    dictate: (String, Long?) -> Unit,
    takePhoto: (String, Long?) -> Unit,
) {
    // Written as typed; a new value from the database (catalog pick, dictation) replaces the one shown.
    var name by remember(entry.id, entry.name) { mutableStateOf(entry.name) }
    var note by remember(entry.id, entry.note) { mutableStateOf(entry.note) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ToolCatalog.byId(entry.catalogToolId)?.let { Image(painterResource(it.photoRes), null, Modifier.size(48.dp)) }
            // Each keystroke updates local state and also sends the name to the view model, unlike
            // the shift fields, which wait for Save.
            OutlinedTextField(
                name, { name = it; viewModel.updateToolName(entry.id, it) }, Modifier.weight(1f),
                label = WorkJournalLabels.toolNameLabel,
            )
        }
        OutlinedButton(onClick = onPick, content = WorkJournalLabels.pickToolFromListButton)
        OutlinedTextField(
            note, { note = it; viewModel.updateToolNote(entry.id, it) }, Modifier.fillMaxWidth(),
            label = WorkJournalLabels.toolEntryNoteLabel,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Dictation and photos here carry this entry's id under TOOL, so the photos show in
            // this card rather than in the category rows.
            OutlinedButton(onClick = { dictate("TOOL", entry.id) }, content = WorkJournalLabels.toolVoiceButton)
            OutlinedButton(onClick = { takePhoto("TOOL", entry.id) }, content = WorkJournalLabels.toolPhotoButton)
        }
        // Deleting sends only the entry id. The card disappears once the view model emits the
        // shorter list.
        OutlinedButton(onClick = { viewModel.deleteToolEntry(entry.id) }, content = WorkJournalLabels.deleteToolButton)
        Photos(photos)
    }
}

@Composable
private fun CategoryNote(labelRes: Int, value: String, onValueChange: (String) -> Unit, onVoice: () -> Unit, onPhoto: () -> Unit) {
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(stringResource(labelRes)) })
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onVoice, content = WorkJournalLabels.categoryVoiceButton)
        OutlinedButton(onClick = onPhoto, content = WorkJournalLabels.categoryPhotoButton)
    }
}

@Composable
private fun Photos(photos: List<LogAttachmentEntity>) {
    // An empty list draws nothing, not even an empty row.
    if (photos.isEmpty()) return
    // The item content is rebuilt only when the list changes. The items have no key, so each is
    // identified by its position.
    val photoItem = remember(photos) { WorkJournalShiftAttachmentItem(photos) }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(photos.size, contentType = WorkJournalShiftTypeMapper(WorkJournalShiftNoContentType, photos)) { photoItem(this, it) }
    }
}

/** One photo of the shift: its stored file name and a preview. */
@Composable
internal fun CategoryPhoto(attachment: LogAttachmentEntity) {
    // The name shown is the last element of localPath, and the preview is loaded from the same
    // file.
    val f = File(attachment.localPath)
    Column(
        modifier = Modifier
            .width(180.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(f.name, style = MaterialTheme.typography.bodySmall)
        AsyncImage(model = f, contentDescription = null, modifier = Modifier.fillMaxWidth().height(120.dp))
    }
}

/** A tool of the catalog with its picture; a tap picks it. */
@Composable
internal fun CatalogToolRow(tool: CatalogTool, onClick: () -> Unit) {
    // clickable comes before padding, so the 6 dp vertical padding is also part of the tap area.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(tool.photoRes), contentDescription = null, modifier = Modifier.size(48.dp))
        Text(stringResource(tool.nameRes), style = MaterialTheme.typography.bodyMedium)
    }
}
