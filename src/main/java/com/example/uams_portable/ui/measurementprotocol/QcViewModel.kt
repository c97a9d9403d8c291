/*
 * Exposes the list of QC protocols and one open protocol to the UI, and passes each edit of the
 * open protocol to the repository. A single nullable protocol id drives the protocol, attachment
 * and measurement flows, and the template items follow the open protocol's template id; each is
 * shared while subscribed and kept for five seconds after the last subscriber leaves. The edit
 * methods do nothing until openProtocol or createProtocol has set an id. Photos and dictation work
 * in two steps: a prepare call stores a category, and the later capture or speech result is routed
 * by it. PDF export, backup and sync run in viewModelScope and report back through callbacks.
 */
package com.example.uams_portable.ui.measurementprotocol

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.uams_portable.asUams
import com.example.uams_portable.data.shop.db.QcAttachmentEntity
import com.example.uams_portable.data.shop.db.QcMeasurementEntity
import com.example.uams_portable.data.shop.db.QcProtocolEntity
import com.example.uams_portable.data.shop.db.QcTemplateItemEntity
import com.example.uams_portable.data.shop.media.ImageCompressor
import com.example.uams_portable.data.shop.media.MediaFiles
import com.example.uams_portable.data.shop.pdf.PdfExporter
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.data.shop.sync.DriveSyncService
import com.example.uams_portable.data.shop.sync.SafDriveBackupService
import com.example.uams_portable.worker.ShopSyncScheduler
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel of the QC measurement protocol.
 *
 *  • Dimensions: pass/fail + a note, which dictation can extend;
 *  • Technical check: pass/fail + a note, which dictation can extend;
 *  • Attachments: photos or documents;
 *  • PDF: built on request.
 */
class QcViewModel(application: Application) : AndroidViewModel(application) {

    private val repo: QcRepository = application.asUams().qcRepository

    /**
     * Every protocol from the repository; holds an empty list until the repository first emits.
     */
    val protocols: StateFlow<List<QcProtocolEntity>> = repo.observeProtocols()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * The id of the open protocol, or null when none is open; the per-protocol flows then emit
     * null or an empty list.
     */
    private val _protocolId = MutableStateFlow<Long?>(null)

    /**
     * flatMapLatest cancels the previous repository observation whenever the id changes, so rows
     * from a protocol that was open before cannot overwrite those of the new one.
     */
    val protocol: StateFlow<QcProtocolEntity?> = _protocolId
        .flatMapLatest { id -> if (id == null) flowOf(null) else repo.observeProtocol(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val attachments: StateFlow<List<QcAttachmentEntity>> = _protocolId
        .flatMapLatest { id -> if (id == null) flowOf(emptyList()) else repo.observeAttachments(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The open protocol's measurement rows, one per template item (template run). */
    val measurements: StateFlow<List<QcMeasurementEntity>> = _protocolId
        .flatMapLatest { id -> if (id == null) flowOf(emptyList()) else repo.observeMeasurements(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The items of the template the open protocol was started from; empty for an ad-hoc protocol. */
    val items: StateFlow<List<QcTemplateItemEntity>> = protocol
        .map { it?.templateId }
        .distinctUntilChanged()
        .flatMapLatest { templateId -> if (templateId == null) flowOf(emptyList()) else repo.observeItems(templateId) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Set by preparePhoto and read by onPhotoCaptured; nothing resets it, so a category stays in
     * force for later photos until it is changed.
     */
    private val _pendingPhotoCategory = MutableStateFlow("GENERAL")
    /**
     * "GENERAL" matches no branch in appendSpeech, so text dictated without a prior prepareSpeech
     * call is dropped.
     */
    private val _pendingSpeechCategory = MutableStateFlow("GENERAL")

    fun openProtocol(id: Long) { _protocolId.value = id }

    /**
     * The new id is set before onCreated runs, so a screen that opens the protocol in the callback
     * finds the per-protocol flows already switching to it.
     */
    fun createProtocol(onCreated: (Long) -> Unit) {
        viewModelScope.launch {
            val id = repo.createProtocol()
            _protocolId.value = id
            onCreated(id)
        }
    }

    fun deleteProtocol(id: Long) {
        viewModelScope.launch {
            repo.deleteProtocol(id)
            // The open id is cleared only when the deleted protocol is the open one, so deleting
            // another protocol from the list leaves the current one open.
            if (_protocolId.value == id) _protocolId.value = null
        }
    }

    fun updatePartName(name: String) {
        // The id is read when the call is made; with no protocol open, the edit is dropped without
        // notice.
        _protocolId.value?.let { id -> viewModelScope.launch { repo.updatePartName(id, name) } }
    }

    fun setDimensionsOk(ok: Boolean?) {
        // The nullable flag gives a third state besides true and false, and it is passed to the
        // repository unchanged.
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setDimensionsOk(id, ok) } }
    }

    fun setDimensionsNote(note: String) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setDimensionsNote(id, note) } }
    }

    fun setTechOk(ok: Boolean?) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setTechOk(id, ok) } }
    }

    fun setTechNote(note: String) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setTechNote(id, note) } }
    }

    fun setNumericValue(measurementId: Long, item: QcTemplateItemEntity, value: Double?) {
        // The template item is passed along with the value, so the repository receives the
        // template data for that measurement row.
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setNumericValue(id, measurementId, item, value) } }
    }

    fun setVisualResult(measurementId: Long, ok: Boolean?) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.setVisualResult(id, measurementId, ok) } }
    }

    fun updateMeasurementNote(measurementId: Long, note: String) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.updateMeasurementNote(id, measurementId, note) } }
    }

    fun updateInspectorNote(note: String) {
        _protocolId.value?.let { id -> viewModelScope.launch { repo.updateInspectorNote(id, note) } }
    }

    fun prepareSpeech(category: String) {
        _pendingSpeechCategory.value = category
    }

    /** Appends the recognised text to the note of the section chosen in [prepareSpeech]. */
    fun appendSpeech(spoken: String) {
        // Blank recognition results are ignored, so notes do not collect stray spaces.
        if (spoken.isBlank()) return
        // Uses the last value of the protocol flow; if nothing has been emitted yet, the text is
        // lost.
        val current = protocol.value ?: return
        // Example: a dimensions note "burr on edge" plus the spoken text "left side" becomes "burr
        // on edge left side"; a blank note becomes just "left side".
        when (_pendingSpeechCategory.value) {
            "DIMENSIONS" ->
                setDimensionsNote(if (current.dimensionsNote.isBlank()) spoken else "${current.dimensionsNote} $spoken")
            "TECH" ->
                setTechNote(if (current.techNote.isBlank()) spoken else "${current.techNote} $spoken")
            else -> Unit
        }
    }

    fun preparePhoto(category: String) { _pendingPhotoCategory.value = category }

    fun createPendingPhotoFile(): File {
        // Gives the camera a target file, which is later passed to onPhotoCaptured.
        return MediaFiles.createImageFile(getApplication(), "qc")
    }

    fun onPhotoCaptured(rawFile: File) {
        // The id and the category are read before launch, so a later change of either does not
        // affect this photo.
        val id = _protocolId.value ?: return
        val category = _pendingPhotoCategory.value
        viewModelScope.launch {
            // The returned file may be the raw file or a new one, and its path is what gets
            // stored.
            val finalFile = ImageCompressor.compressToJpeg(rawFile)
            repo.addPhoto(id, finalFile.absolutePath, category)
        }
    }

    /**
     * Copies the picked files into the app's storage and attaches them to the protocol:
     * images are compressed to JPEG, other files are kept as documents.
     */
    fun importAttachments(uris: List<Uri>) {
        val id = _protocolId.value ?: return
        // Nothing happens when no protocol is open or when nothing was picked.
        if (uris.isEmpty()) return
        // The stream copies block, so they run on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            val resolver = context.contentResolver
            uris.forEach { uri ->
                val mime = resolver.getType(uri).orEmpty()
                if (mime.startsWith("image/")) {
                    val raw = MediaFiles.createImageFile(context, "qc_attach")
                    // When the resolver yields no stream, this uri is skipped and the loop goes on
                    // to the next one.
                    resolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(raw).use { input.copyTo(it) }
                    } ?: return@forEach
                    val compressed = ImageCompressor.compressToJpeg(raw)
                    // The raw copy is deleted only when compression wrote a separate file;
                    // runCatching ignores a failed delete.
                    if (compressed.absolutePath != raw.absolutePath) runCatching { raw.delete() }
                    repo.addAppendixPhoto(id, compressed.absolutePath)
                } else {
                    // Any content that is not an image is copied into a file from createPdfFile,
                    // whatever its real type.
                    val file = MediaFiles.createPdfFile(context, "qc_import")
                    resolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(file).use { input.copyTo(it) }
                    } ?: return@forEach
                    repo.addAttachment(
                        id,
                        file.absolutePath,
                        mime.ifBlank { "application/pdf" },
                        "ATTACHMENT"
                    )
                }
            }
        }
    }

    fun exportProtocolPdf(onReady: (File) -> Unit) {
        // Exports the open protocol; nothing happens when none is open.
        _protocolId.value?.let { exportProtocolPdfForId(it, onReady) }
    }

    fun exportProtocolPdfForId(protocolId: Long, onReady: (File) -> Unit) {
        viewModelScope.launch {
            // Uses one-shot reads instead of the flows, so any protocol id works, including one
            // that is not open; if the protocol is not found, onReady is never called.
            val protocol = repo.getProtocol(protocolId) ?: return@launch
            val attachments = repo.getAttachments(protocolId)
            // Only template-based protocols have items; an ad-hoc protocol exports with an empty
            // item list.
            val items = protocol.templateId?.let { repo.getItems(it) }.orEmpty()
            val file = PdfExporter.exportMeasurementProtocol(getApplication(), protocol, attachments, items, repo.getMeasurements(protocolId))
            onReady(file)
        }
    }

    /**
     * True once a folder tree uri has been stored through saveDriveFolder.
     */
    fun hasDriveFolder(): Boolean = getApplication<Application>().asUams().driveFolderStore.treeUri != null

    fun saveDriveFolder(uri: Uri) {
        getApplication<Application>().asUams().driveFolderStore.persistTreeUri(uri)
    }

    /**
     * Makes a backup in the chosen folder; when a Drive account is set, it also syncs the
     * data and queues a background sync.
     */
    fun syncNow(onNeedFolder: () -> Unit, onResult: (Boolean, String) -> Unit) {
        val app = getApplication<Application>().asUams()
        val treeUri = app.driveFolderStore.treeUri
        // Without a stored folder, the UI is asked to pick one, and no backup or sync runs.
        if (treeUri == null) {
            onNeedFolder()
            return
        }
        viewModelScope.launch {
            val backup = SafDriveBackupService(app, app.database).backupAll(treeUri)
            val email = app.driveCredentialStore.getAccountEmail()
            // Drive sync and the queued background sync run only when an account email is stored;
            // runCatching swallows any sync failure.
            if (!email.isNullOrBlank()) {
                runCatching { DriveSyncService(app, app.database, app.driveCredentialStore).syncAll() }
                ShopSyncScheduler.enqueueNow(app)
            }
            // The result reports only the backup's outcome and message, never the sync's.
            onResult(backup.success, backup.message)
        }
    }
}
