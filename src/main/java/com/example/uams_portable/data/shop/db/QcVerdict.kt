package com.example.uams_portable.data.shop.db

/**
 * Overall verdict of the QC protocol.
 *
 * [OPEN] = not assessed yet.
 */
object QcVerdict {
    /**
     * Saved as plain text in the verdict column, so renaming a value orphans stored rows.
     */
    const val OPEN = "OPEN"
    const val PASS = "PASS"
    const val FAIL = "FAIL"
}
