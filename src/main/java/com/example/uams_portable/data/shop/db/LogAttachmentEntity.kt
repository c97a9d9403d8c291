package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per attached file — photo or PDF — stored locally at
 * `localPath`.
 *
 * Attachments belong to a daily-log row via `logId` and may also be
 * linked to a tool entry via `toolEntryId`.
 *
 * `category` is a tag value ([LogNoteCategory]); it defaults to
 * `LogNoteCategory.GENERAL`.
 */
@Entity(
    tableName = "shop_log_attachments",
    indices = [Index(value = ["logId"])],
)
/**
 * logId is indexed; the schema's foreign key on it (UamsShopDatabase_Impl) deletes a daily log's
 * attachments with it, though none is declared here.
 * toolEntryId has no index, so queries on it read the whole table.
 */
data class LogAttachmentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val logId: Long,
    /**
     * Plain string column — see [AttachmentType] for the canonical
     * values. Avoids needing a TypeConverter.
     */
    val type: String,
    /**
     * Per-note category tag — see [LogNoteCategory] for the canonical
     * values.
     */
    val category: String = LogNoteCategory.GENERAL,
    /** Optional owning tool entry; null for attachments not tied to one. */
    val toolEntryId: Long? = null,
    val localPath: String,
    /** MIME type of the file (e.g. `image/jpeg`, `application/pdf`). */
    val mimeType: String,
    /**
     * Backend file id, set when the attachment is marked synced. Null
     * while the attachment is still purely local.
     */
    val remoteFileId: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false,
)
