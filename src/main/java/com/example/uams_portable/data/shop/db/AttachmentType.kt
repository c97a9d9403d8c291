package com.example.uams_portable.data.shop.db

/**
 * Values for `shop_log_attachments.type`. Stored as a plain TEXT column
 * so no TypeConverter for an enum is needed.
 */
object AttachmentType {
    /**
     * Values are stored verbatim in the type column, so renaming one orphans existing rows.
     */
    const val PHOTO = "PHOTO"
    const val PDF = "PDF"
}
