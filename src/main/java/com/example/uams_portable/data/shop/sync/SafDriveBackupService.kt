/*
 * Exports unsynced shift logs and measurement protocols as PDF files into a folder the user
 * picked, then records them as synced in the shop database. backupAll resolves the tree URI and
 * builds the UAMS/ShopFlow/WorkJournal and UAMS/ShopFlow/MeasurementProtocol directories through
 * ensureDir. For each record it has PdfExporter render a file, and writePdf copies that file into
 * the tree through the content resolver. The record's child rows and the record itself are marked
 * synced only after its PDF is written. Any failure is returned as an unsuccessful SyncResult
 * rather than thrown.
 */
package com.example.uams_portable.data.shop.sync

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.example.uams_portable.data.shop.db.UamsShopDatabase
import com.example.uams_portable.data.shop.pdf.PdfExporter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies ShopFlow PDFs to a user-selected folder via SAF.
 * Files are written under UAMS/ShopFlow/, and all unsynced records are then marked as synced.
 */
class SafDriveBackupService(
    private val context: Context,
    private val database: UamsShopDatabase,
) {
    /**
     * Locale.US keeps the digits of the stamp ASCII whatever the device locale, so names come out
     * as shift_<id>_<stamp>.pdf.
     */
    private val stampFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

    suspend fun backupAll(treeUri: Uri): SyncResult = withContext(Dispatchers.IO) {
            val root = DocumentFile.fromTreeUri(context, treeUri)
                ?: return@withContext SyncResult(false, "Folder unavailable")
            // Checked before any directory is created, so an unwritable tree fails without leaving
            // partial folders behind.
            if (!root.canWrite()) return@withContext SyncResult(false, "Folder not writable")

            val uamsDir = ensureDir(root, "UAMS") ?: return@withContext SyncResult(false, "Cannot create UAMS folder")
            val shopDir = ensureDir(uamsDir, "ShopFlow") ?: return@withContext SyncResult(false, "Cannot create ShopFlow folder")
            val journalDir = ensureDir(shopDir, "WorkJournal")
                ?: return@withContext SyncResult(false, "Cannot create WorkJournal folder")
            val qcDir = ensureDir(shopDir, "MeasurementProtocol")
                ?: return@withContext SyncResult(false, "Cannot create MeasurementProtocol folder")

            var count = 0
            // Read once, so every file from this run shares one stamp and every markSynced call
            // gets the same time.
            val now = System.currentTimeMillis()
            val stamp = stampFormat.format(Date(now))

            try {
                // Each log is marked synced only after writePdf returns. If a write throws, that
                // log and the rest stay unsynced for the next run, while logs already handled stay
                // marked.
                for (log in database.dailyLogDao().getUnsynced()) {
                    val tools = database.logToolEntryDao().getForLog(log.id)
                    val attachments = database.logAttachmentDao().getForLog(log.id)
                    val pdf = PdfExporter.exportFullShiftArchive(context, log, attachments, tools)
                    writePdf(journalDir, "shift_${log.id}_${stamp}.pdf", pdf)
                    attachments.forEach { database.logAttachmentDao().markSynced(it.id, null, now) }
                    tools.forEach { database.logToolEntryDao().markSynced(it.id, now) }
                    database.dailyLogDao().markSynced(log.id, now)
                    count++
                }
                for (protocol in database.qcProtocolDao().getUnsynced()) {
                    val qcAttachments = database.qcAttachmentDao().getForProtocol(protocol.id)
                    val measurements = database.qcMeasurementDao().getForProtocol(protocol.id)
                    // A protocol without a template gets an empty item list instead of a query.
                    val items = protocol.templateId?.let { database.qcTemplateItemDao().getForTemplate(it) }.orEmpty()
                    val pdf = PdfExporter.exportMeasurementProtocol(context, protocol, qcAttachments, items, measurements)
                    writePdf(qcDir, "protocol_${protocol.id}_${stamp}.pdf", pdf)
                    qcAttachments.forEach { database.qcAttachmentDao().markSynced(it.id, null, now) }
                    measurements.forEach { database.qcMeasurementDao().markSynced(it.id, now) }
                    database.qcProtocolDao().markSynced(protocol.id, now)
                    count++
                }
                // These sweeps mark leftover unsynced rows whose parent record was not exported in
                // this run, and they write no files.
                database.logAttachmentDao().getUnsynced().forEach {
                    database.logAttachmentDao().markSynced(it.id, null, now)
                }
                database.qcAttachmentDao().getUnsynced().forEach {
                    database.qcAttachmentDao().markSynced(it.id, null, now)
                }
                database.logToolEntryDao().getUnsynced().forEach {
                    database.logToolEntryDao().markSynced(it.id, now)
                }
                database.qcTemplateDao().getUnsynced().forEach {
                    database.qcTemplateDao().markSynced(it.id, now)
                }
                database.qcTemplateItemDao().getUnsynced().forEach {
                    database.qcTemplateItemDao().markSynced(it.id, now)
                }
                database.qcMeasurementDao().getUnsynced().forEach {
                    database.qcMeasurementDao().markSynced(it.id, now)
                }
                // count is the number of PDFs written: two logs and one protocol give "3", and
                // zero gives "nothing".
                SyncResult(true, if (count == 0) "nothing" else count.toString())
            } catch (e: Exception) {
                // This also catches the IllegalStateException raised by error() in writePdf, and
                // falls back to the class name when there is no message.
                SyncResult(false, e.message ?: e.javaClass.simpleName)
            }
        }

    /**
     * An existing entry with this name is reused only if it is a directory. Otherwise
     * createDirectory is called, and a null result makes backupAll stop.
     */
    private fun ensureDir(parent: DocumentFile, name: String): DocumentFile? {
        parent.findFile(name)?.takeIf { it.isDirectory }?.let { return it }
        return parent.createDirectory(name)
    }

    private fun writePdf(dir: DocumentFile, displayName: String, file: File) {
        if (!file.exists()) error("PDF missing: $displayName")
        val doc = dir.createFile("application/pdf", displayName)
            ?: error("Cannot create $displayName")
        // A null stream from openOutputStream skips the copy and reaches error(), so a file that
        // could not be opened counts as a failure.
        context.contentResolver.openOutputStream(doc.uri)?.use { out ->
            file.inputStream().use { ins -> ins.copyTo(out) }
        } ?: error("Cannot write $displayName")
    }
}
