/*
 * Exports unsynced shift logs and measurement protocols from the local shop database as PDFs and
 * uploads them to Google Drive under UAMS/ShopFlow. syncAll drives a whole run: it resolves the
 * saved account, builds a Drive client, finds or creates the folder tree, uploads one archive per
 * record, and then stamps rows as synced. Rows are only stamped after their document's upload
 * returns a file id. The last-sync time is stored only when the run finishes without an exception.
 */
package com.example.uams_portable.data.shop.sync

import android.content.Context
import com.example.uams_portable.data.shop.db.UamsShopDatabase
import com.example.uams_portable.data.shop.pdf.PdfExporter
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds a single date formatter that is reused on every run, so stamps from separate runs share
 * one format.
 */
class DriveSyncService(
    private val context: Context,
    private val database: UamsShopDatabase,
    private val credentialStore: DriveCredentialStore,
) {
    /**
     * Formats in the JVM's default time zone; the result forms the suffix of each uploaded file
     * name.
     */
    private val stampFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

    /**
     * Returns a failed result without touching the network when no account email is stored. Folder
     * lookups run before the try block, so a Drive error while resolving folders propagates to the
     * caller instead of becoming a failed SyncResult.
     */
    suspend fun syncAll(): SyncResult = withContext(Dispatchers.IO) {
        val email = credentialStore.getAccountEmail() ?: return@withContext SyncResult(
            false,
            "Sign in required",
        )

        // The drive.file scope limits access to files this app creates or opens, which includes
        // the folders created below.
        val credential = GoogleAccountCredential.usingOAuth2(
            context,
            Collections.singleton("https://www.googleapis.com/auth/drive.file"),
        ).apply { selectedAccountName = email }

        val drive = Drive.Builder(
            NetHttpTransport(),
            GsonFactory.getDefaultInstance(),
            credential,
        ).setRootUrl(rootUrl).setApplicationName("UAMS Portable").build()

        val rootId = ensureFolder(drive, "UAMS")
        val shopFlowId = ensureChildFolder(drive, rootId, "ShopFlow")
        val dailyFolderId = ensureChildFolder(drive, shopFlowId, "WorkJournal")
        val qcFolderId = ensureChildFolder(drive, shopFlowId, "MeasurementProtocol")
        // Counts uploaded documents only; rows marked synced by the sweep further down are not
        // counted.
        var synced = 0
        // One timestamp is taken per run, so every row marked in this run gets the same synced
        // time and every file gets the same stamp. For example, log 42 uploads as "shift_42_"
        // followed by that stamp and ".pdf".
        val now = System.currentTimeMillis()
        val stamp = stampFormat.format(Date(now))

        try {
            database.dailyLogDao().getUnsynced().forEach { log ->
                val tools = database.logToolEntryDao().getForLog(log.id)
                val attachments = database.logAttachmentDao().getForLog(log.id)
                val tempPdf = PdfExporter.exportFullShiftArchive(context, log, attachments, tools)
                val remoteFileId = uploadFile(
                    drive,
                    dailyFolderId,
                    tempPdf,
                    "application/pdf",
                    displayName = "shift_${log.id}_$stamp.pdf",
                )
                // A null id means the PDF file was missing, so the log and its children stay
                // unsynced and are tried again on the next run.
                if (remoteFileId != null) {
                    // Every attachment of the log records the id of the combined archive PDF,
                    // because no attachment is uploaded as its own file.
                    attachments.forEach { attachment ->
                        database.logAttachmentDao().markSynced(attachment.id, remoteFileId, now)
                    }
                    tools.forEach { database.logToolEntryDao().markSynced(it.id, now) }
                    database.dailyLogDao().markSynced(log.id, now)
                    synced++
                }
            }

            database.qcProtocolDao().getUnsynced().forEach { protocol ->
                val attachments = database.qcAttachmentDao().getForProtocol(protocol.id)
                val measurements = database.qcMeasurementDao().getForProtocol(protocol.id)
                // A protocol without a template is exported with an empty item list.
                val items = protocol.templateId?.let { database.qcTemplateItemDao().getForTemplate(it) }.orEmpty()
                val tempPdf = PdfExporter.exportMeasurementProtocol(context, protocol, attachments, items, measurements)
                val remoteFileId = uploadFile(
                    drive,
                    qcFolderId,
                    tempPdf,
                    "application/pdf",
                    displayName = "protocol_${protocol.id}_$stamp.pdf",
                )
                if (remoteFileId != null) {
                    attachments.forEach { attachment ->
                        database.qcAttachmentDao().markSynced(attachment.id, remoteFileId, now)
                    }
                    measurements.forEach { database.qcMeasurementDao().markSynced(it.id, now) }
                    database.qcProtocolDao().markSynced(protocol.id, now)
                    synced++
                }
            }

            // Sweeps the rows still unsynced after both upload passes and marks them synced
            // without uploading; attachments in this sweep get a null remote id. This sweep runs
            // only after both upload passes have finished.
            database.logAttachmentDao().getUnsynced().forEach { entry ->
                database.logAttachmentDao().markSynced(entry.id, null, now)
            }
            database.qcAttachmentDao().getUnsynced().forEach { entry ->
                database.qcAttachmentDao().markSynced(entry.id, null, now)
            }
            database.logToolEntryDao().getUnsynced().forEach { entry ->
                database.logToolEntryDao().markSynced(entry.id, now)
            }
            database.qcTemplateDao().getUnsynced().forEach { entry ->
                database.qcTemplateDao().markSynced(entry.id, now)
            }
            database.qcTemplateItemDao().getUnsynced().forEach { entry ->
                database.qcTemplateItemDao().markSynced(entry.id, now)
            }
            database.qcMeasurementDao().getUnsynced().forEach { entry ->
                database.qcMeasurementDao().markSynced(entry.id, now)
            }
        } catch (t: Exception) {
            // Falls back to the exception's class name when it has no message. Rows marked before
            // the exception stay marked.
            return@withContext SyncResult(false, t.message ?: t.javaClass.simpleName)
        }

        // Stored only after every step inside the try has succeeded.
        credentialStore.setLastSyncAt(now)
        SyncResult(true, "Synced $synced items")
    }

    /**
     * Matches a non-trashed folder with this name anywhere in the visible Drive, not only at the
     * root, and takes the first match. If none is found, it creates the folder with no parent,
     * which places it at the Drive root.
     */
    private fun ensureFolder(drive: Drive, name: String): String {
        val query = "mimeType='application/vnd.google-apps.folder' and name='$name' and trashed=false"
        val existing = drive.files().list().setQ(query).setSpaces("drive").setFields("files(id,name)")
            .execute()
            .files
            ?.firstOrNull()
        if (existing != null) return existing.id
        val metadata = com.google.api.services.drive.model.File().apply {
            this.name = name
            mimeType = "application/vnd.google-apps.folder"
        }
        return drive.files().create(metadata).setFields("id").execute().id
    }

    /**
     * Works like ensureFolder, but the search and the new folder are both limited to the given
     * parent, so same-named folders under other parents are ignored.
     */
    private fun ensureChildFolder(drive: Drive, parentId: String, name: String): String {
        val query = "mimeType='application/vnd.google-apps.folder' and name='$name' and " +
            "'$parentId' in parents and trashed=false"
        val existing = drive.files().list().setQ(query).setSpaces("drive").setFields("files(id,name)")
            .execute()
            .files
            ?.firstOrNull()
        if (existing != null) return existing.id
        val metadata = com.google.api.services.drive.model.File().apply {
            this.name = name
            mimeType = "application/vnd.google-apps.folder"
            parents = listOf(parentId)
        }
        return drive.files().create(metadata).setFields("id").execute().id
    }

    private fun uploadFile(
        drive: Drive,
        folderId: String,
        file: java.io.File,
        mime: String,
        displayName: String = file.name,
    ): String? {
        // Returns null instead of throwing for a missing file, so the caller skips marking rows as
        // synced.
        if (!file.exists()) return null
        val metadata = com.google.api.services.drive.model.File().apply {
            name = displayName
            parents = listOf(folderId)
        }
        val content = FileContent(mime, file)
        // Creates a new Drive file on every call; a re-upload adds another file rather than
        // replacing an earlier one.
        val uploaded = drive.files().create(metadata, content).setFields("id").execute()
        return uploaded.id
    }

    companion object {
        /** Root URL of the Drive REST API; tests and tries point it at a Drive server on this machine. */
        var rootUrl: String = Drive.DEFAULT_ROOT_URL
    }
}
