/*
 * Holds the state and actions of a daily work-journal screen, where one log is active at a time
 * and is chosen by its id. The active id feeds activeLog, attachments and toolEntries through
 * flatMapLatest, so changing it switches all three to the repository streams of the new log, or to
 * null and empty lists when it is cleared. Edits read the current snapshot, build a copy and hand
 * it to the repository inside viewModelScope. Photo and speech input take two steps: a prepare
 * call stores the target category and tool entry, and the later capture or speech result uses them
 * to name files and pick which note to extend.
 */
package com.example.uams_portable.ui.workjournal

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.uams_portable.asUams
import com.example.uams_portable.data.shop.db.AttachmentType
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.db.LogAttachmentEntity
import com.example.uams_portable.data.shop.db.LogToolEntryEntity
import com.example.uams_portable.data.shop.media.MediaFiles
import com.example.uams_portable.data.shop.pdf.PdfExporter
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class WorkJournalViewModel(
    application: Application
) : AndroidViewModel(application) {

    internal val repo: WorkJournalRepository = application.asUams().workJournalRepository

    /**
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a short gap such as a configuration change does not restart the query; the list
     * is empty until the first emission.
     */
    val logs: StateFlow<List<DailyLogEntity>> = repo.observeLogs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Null means no log is open; every derived flow below and every edit method keys off this
     * value.
     */
    private val _activeLogId = MutableStateFlow<Long?>(null)
    val activeLogId: StateFlow<Long?> = _activeLogId

    /**
     * Starts as null and fills only once it is collected and the repository has emitted for the
     * current id, so methods that read activeLog.value return without effect before that.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeLog: StateFlow<DailyLogEntity?> = _activeLogId.flatMapLatest { id ->
        if (id == null) flowOf(null) else repo.observeLog(id)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    @OptIn(ExperimentalCoroutinesApi::class)
    val attachments: StateFlow<List<LogAttachmentEntity>> = _activeLogId.flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else repo.observeAttachments(id)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val toolEntries: StateFlow<List<LogToolEntryEntity>> = _activeLogId.flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else repo.observeToolEntries(id)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    /**
     * Set by preparePhoto and prepareSpeech and read but never cleared by onPhotoCaptured and
     * appendSpeech, so a value carries over to later captures until it is prepared again;
     * pendingToolEntryId is shared by both paths, so prepareSpeech overwrites the tool entry
     * chosen by preparePhoto.
     */
    private val pendingPhotoCategory = MutableStateFlow("GENERAL")
    private val pendingToolEntryId = MutableStateFlow<Long?>(null)
    private val pendingSpeechCategory = MutableStateFlow("GENERAL")

    /**
     * The id is made active before onReady runs, so the derived flows are already switching when
     * the caller navigates; onReady is called from inside the coroutine.
     */
    fun openOrCreateToday(onReady: (Long) -> Unit) {
        viewModelScope.launch {
            val log = repo.getOrCreateTodayLog()
            _activeLogId.value = log.id
            onReady(log.id)
        }
    }

    fun openLog(id: Long) {
        _activeLogId.value = id
    }

    /**
     * The signed delta is passed straight through with no clamping here; any bounds are left to
     * the repository.
     */
    fun adjustCount(delta: Int) {
        val id = _activeLogId.value ?: return
        viewModelScope.launch { repo.adjustPartCount(id, delta) }
    }

    fun adjustScrapCount(delta: Int) {
        val id = _activeLogId.value ?: return
        viewModelScope.launch { repo.adjustScrapCount(id, delta) }
    }

    fun updateSetupTime(hours: Int, minutes: Int) {
        val id = _activeLogId.value ?: return
        viewModelScope.launch { repo.updateSetupTime(id, hours, minutes) }
    }

    /**
     * Hours are clamped at zero and minutes stay as they are, so 1:30 with delta -3 becomes 0:30.
     */
    fun adjustSetupHours(delta: Int) {
        val log = activeLog.value ?: return
        updateSetupTime((log.setupHours + delta).coerceAtLeast(0), log.setupMinutes)
    }

    /**
     * Carries minutes into hours both ways: 1:50 plus 15 gives 65, which becomes 2:05; 1:10 minus
     * 15 gives -5, which becomes 0:55; 0:10 minus 15 stops at 0:00 instead of going negative.
     */
    fun adjustSetupMinutes(delta: Int) {
        val log = activeLog.value ?: return
        var h = log.setupHours
        var m = log.setupMinutes + delta
        while (m >= 60) { m -= 60; h++ }
        while (m < 0) {
            if (h <= 0) { h = 0; m = 0; break }
            m += 60; h--
        }
        updateSetupTime(h.coerceAtLeast(0), m.coerceIn(0, 59))
    }

    fun updateMakeTime(hours: Int, minutes: Int) {
        val id = _activeLogId.value ?: return
        viewModelScope.launch { repo.updateMakeTime(id, hours, minutes) }
    }

    fun adjustMakeHours(delta: Int) {
        val log = activeLog.value ?: return
        updateMakeTime((log.makeHours + delta).coerceAtLeast(0), log.makeMinutes)
    }

    /**
     * Same carry rules as adjustSetupMinutes, applied to make time.
     */
    fun adjustMakeMinutes(delta: Int) {
        val log = activeLog.value ?: return
        var h = log.makeHours
        var m = log.makeMinutes + delta
        while (m >= 60) { m -= 60; h++ }
        while (m < 0) {
            if (h <= 0) { h = 0; m = 0; break }
            m += 60; h--
        }
        updateMakeTime(h.coerceAtLeast(0), m.coerceIn(0, 59))
    }

    /**
     * The whole row is written back from the last emitted snapshot, so every other field takes the
     * value that snapshot holds.
     */
    fun updateNote(note: String) {
        val log = activeLog.value ?: return
        viewModelScope.launch { repo.updateLog(log.copy(note = note)) }
    }

    fun updateTitle(title: String) {
        val log = activeLog.value ?: return
        viewModelScope.launch { repo.updateLog(log.copy(title = title)) }
    }

    fun updateProcessOperation(processOperation: String) {
        val log = activeLog.value ?: return
        viewModelScope.launch { repo.updateLog(log.copy(processOperation = processOperation)) }
    }

    /**
     * Only SETUP and SCRAP have their own fields; any other category, TOOL included, writes the
     * general note.
     */
    fun updateCategoryNote(category: String, note: String) {
        val log = activeLog.value ?: return
        viewModelScope.launch {
            val updated = when (category) {
                "SETUP" -> log.copy(setupNote = note)
                "SCRAP" -> log.copy(scrapNote = note)
                else -> log.copy(note = note)
            }
            repo.updateLog(updated)
        }
    }

    /**
     * A null argument keeps the current value, so setFlag(scrap = true) changes only scrapNoted.
     */
    fun setFlag(setup: Boolean? = null, tool: Boolean? = null, scrap: Boolean? = null) {
        val log = activeLog.value ?: return
        viewModelScope.launch {
            repo.updateLog(
                log.copy(
                    setupDone = setup ?: log.setupDone,
                    toolCorrection = tool ?: log.toolCorrection,
                    scrapNoted = scrap ?: log.scrapNoted
                )
            )
        }
    }

    fun addToolEntry(name: String = "", catalogToolId: String? = null) {
        val log = _activeLogId.value ?: return
        viewModelScope.launch { repo.addToolEntry(log, name, catalogToolId) }
    }

    /**
     * The lookup runs against toolEntries.value, which holds only entries of the active log; an id
     * not found there, or a list that has not emitted yet, ends the coroutine without writing.
     */
    fun applyCatalogToToolEntry(toolEntryId: Long, name: String, catalogToolId: String?) {
        viewModelScope.launch {
            val current = toolEntries.value.find { it.id == toolEntryId } ?: return@launch
            repo.updateToolEntry(current.copy(name = name, catalogToolId = catalogToolId))
        }
    }

    fun updateToolName(toolEntryId: Long, name: String) {
        viewModelScope.launch {
            val current = toolEntries.value.find { it.id == toolEntryId } ?: return@launch
            repo.updateToolEntry(current.copy(name = name))
        }
    }

    fun updateToolNote(toolEntryId: Long, note: String) {
        viewModelScope.launch {
            val current = toolEntries.value.find { it.id == toolEntryId } ?: return@launch
            repo.updateToolEntry(current.copy(note = note))
        }
    }

    fun deleteToolEntry(toolEntryId: Long) {
        viewModelScope.launch { repo.deleteToolEntry(toolEntryId) }
    }

    /**
     * Stores the target for the next onPhotoCaptured call; toolEntryId is expected only for the
     * TOOL category.
     */
    fun preparePhoto(category: String, toolEntryId: Long? = null) {
        pendingPhotoCategory.value = category
        pendingToolEntryId.value = toolEntryId
    }

    fun prepareSpeech(category: String, toolEntryId: Long? = null) {
        pendingSpeechCategory.value = category
        pendingToolEntryId.value = toolEntryId
    }

    /**
     * Blank input is ignored. With TOOL and a tool id, the text is appended to that entry's note
     * after a space, so note "check" plus spoken "ok" becomes "check ok"; TOOL without a tool id
     * falls through to the log path and lands in the general note.
     */
    fun appendSpeech(spoken: String) {
        if (spoken.isBlank()) return
        val category = pendingSpeechCategory.value
        val toolId = pendingToolEntryId.value
        if (category == "TOOL" && toolId != null) {
            val entry = toolEntries.value.find { it.id == toolId } ?: return
            val combined = if (entry.note.isBlank()) spoken else "${entry.note} $spoken"
            updateToolNote(toolId, combined)
            return
        }
        val log = activeLog.value ?: return
        val current = when (category) {
            "SETUP" -> log.setupNote
            "SCRAP" -> log.scrapNote
            else -> log.note
        }
        val combined = if (current.isBlank()) spoken else "$current $spoken"
        updateCategoryNote(category, combined)
    }

    /**
     * Id, category and tool id are read before launching, so a prepare call made while the
     * coroutine runs does not change this photo.
     */
    fun onPhotoCaptured(rawFile: File) {
        val logId = _activeLogId.value ?: return
        val category = pendingPhotoCategory.value
        val toolEntryId = pendingToolEntryId.value
        viewModelScope.launch {
            val log = repo.getLog(logId) ?: return@launch
            // dateLabel goes into the caption and date into the file name; both come from
            // shiftDate in the device time zone.
            val dateLabel = Instant.ofEpochMilli(log.shiftDate).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            val date = Instant.ofEpochMilli(log.shiftDate).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmm"))
            // Each name segment replaces runs of non-alphanumeric characters with one underscore,
            // trims edge underscores and falls back to a default if nothing is left; for example
            // the title "Welle Ø 20 / A" becomes "Welle_20_A".
            val series = "schicht"
                .replace(Regex("""[^a-zA-Z0-9]+"""), "_")
                .trim('_')
                .ifBlank { "schicht" }
            val order = log.shopOrderId.orEmpty().ifBlank { "auftrag" }
                .replace(Regex("""[^a-zA-Z0-9]+"""), "_")
                .trim('_')
                .ifBlank { "auftrag" }
            val part = log.title.ifBlank { "pos" }
                .replace(Regex("""[^a-zA-Z0-9]+"""), "_")
                .trim('_')
                .ifBlank { "pos" }
            val label = when (category) {
                "SETUP" -> "setup"
                "SCRAP" -> "ausschuss"
                "TOOL" -> "werkzeug"
                else -> "passdruck"
            }
            // The name joins date, series, order, part and label in that order; a SCRAP photo for
            // a log with no order and a blank title ends in "schicht_auftrag_pos_ausschuss".
            val target = MediaFiles.createImageFile(getApplication(), "${date}_${series}_${order}_${part}_$label")
            rawFile.copyTo(target, overwrite = true)
            // The raw file is deleted only when it is a different File from the target, so a copy
            // onto itself is not removed.
            if (rawFile != target) rawFile.delete()
            val caption = when (category) {
                "SETUP" -> "Einrichten - $dateLabel"
                "TOOL" -> "Werkzeug - $dateLabel"
                "SCRAP" -> "Ausschuss - $dateLabel"
                else -> "Passdruck - $dateLabel"
            }
            // The note saved with the attachment is the text at capture time; later edits to the
            // log or tool note do not change it.
            repo.addAttachment(
                logId = logId,
                uri = MediaFiles.fileUri(target),
                type = AttachmentType.PHOTO,
                category = category,
                toolEntryId = toolEntryId,
                caption = caption,
                note = if (category == "TOOL" && toolEntryId != null) {
                    toolEntries.value.find { it.id == toolEntryId }?.note ?: ""
                } else {
                    when (category) {
                        "SETUP" -> log.setupNote
                        "SCRAP" -> log.scrapNote
                        else -> log.note
                    }
                }
            )
        }
    }

    /**
     * Gives the camera a file to write into; onPhotoCaptured later copies it to its final name.
     */
    fun createPendingPhotoFile(): File = MediaFiles.createImageFile(getApplication(), "journal")

    /**
     * Reads the log and attachments fresh from the repository instead of the flows, records the
     * file path with addPdf, then calls onReady; a missing log ends without a callback.
     */
    fun exportPdf(onReady: (File) -> Unit) {
        val id = _activeLogId.value ?: return
        viewModelScope.launch {
            val log = repo.getLog(id) ?: return@launch
            val atts = repo.getAttachments(id)
            val file = PdfExporter.exportShiftReport(getApplication(), log, atts)
            repo.addPdf(id, file.absolutePath)
            onReady(file)
        }
    }

    /**
     * Works on the given logId rather than the active one, also includes tool entries, and does
     * not record the resulting file.
     */
    fun shareFullShiftPdf(logId: Long, onReady: (File) -> Unit) {
        viewModelScope.launch {
            val log = repo.getLog(logId) ?: return@launch
            val atts = repo.getAttachments(logId)
            val tools = repo.getToolEntries(logId)
            val archive = PdfExporter.exportFullShiftArchive(getApplication(), log, atts, tools)
            onReady(archive)
        }
    }

    fun deleteLog(logId: Long, onDeleted: () -> Unit = {}) {
        viewModelScope.launch {
            repo.deleteLog(logId)
            // The active id is cleared only when it is the deleted log, which switches the derived
            // flows to null and empty lists.
            if (_activeLogId.value == logId) _activeLogId.value = null
            onDeleted()
        }
    }

    /**
     * A folder counts as set whenever the store holds a tree URI.
     */
    fun hasDriveFolder(): Boolean = getApplication<Application>().asUams().driveFolderStore.treeUri != null

    fun saveDriveFolder(uri: Uri) {
        getApplication<Application>().asUams().driveFolderStore.persistTreeUri(uri)
    }

    /**
     * Without a folder it calls onNeedFolder and returns without launching; otherwise it launches
     * a coroutine that calls the three-argument syncNow with the app object, the tree URI and
     * onResult.
     */
    fun syncNow(
        onNeedFolder: () -> Unit,
        onResult: (Boolean, String) -> Unit
    ) {
        val uams = getApplication<Application>().asUams()
        val treeUri = uams.driveFolderStore.treeUri
        if (treeUri == null) {
            onNeedFolder()
            return
        }
        viewModelScope.launch { syncNow(uams, treeUri, onResult) }
    }

    fun clearMessage() {
        _message.value = null
    }
}
