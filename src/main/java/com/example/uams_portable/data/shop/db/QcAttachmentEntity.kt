package com.example.uams_portable.data.shop.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A single binary attachment linked to a [QcProtocolEntity] — a PDF, a
 * photo, a free-form file. The bytes live on local disk; this row keeps
 * the path, the MIME type, and optionally the remote file id after upload.
 */
@Entity(
    tableName = "qc_attachments",
    foreignKeys = [
        ForeignKey(
            entity = QcProtocolEntity::class,
            parentColumns = ["id"],
            childColumns = ["protocol_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("protocol_id")],
)
/**
 * The cascade removes this row with its protocol, but never the file at localPath. The default
 * "GENERAL" repeats QcAttachmentCategory.GENERAL as a literal, so the two must stay equal.
 */
data class QcAttachmentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "protocol_id") val protocolId: Long,

    /** Category label — see [QcAttachmentCategory.DIMENSIONS] etc. */
    @ColumnInfo(name = "category") val category: String = "GENERAL",

    @ColumnInfo(name = "local_path") val localPath: String,
    @ColumnInfo(name = "mime_type") val mimeType: String,
    /** Populated after the bytes have been uploaded (null while local-only). */
    @ColumnInfo(name = "remote_file_id") val remoteFileId: String? = null,

    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,
)
