package com.example.uams_portable.data.shop.db

/** Category of a persisted attachment. */
object QcAttachmentCategory {
    /**
     * Stored as plain text in the category column, so renaming a value leaves existing rows
     * unmatched.
     */
    const val DIMENSIONS = "DIMENSIONS"
    const val TECH = "TECH"
    const val ATTACHMENT = "ATTACHMENT"
    const val IMPORTED_PDF = "IMPORTED_PDF"
    /** Default category. */
    const val GENERAL = "GENERAL"

    /** True when the category belongs in the appendix (attachment and imported pdf). */
    fun isAppendix(category: String): Boolean =
        category == ATTACHMENT || category == IMPORTED_PDF
}
