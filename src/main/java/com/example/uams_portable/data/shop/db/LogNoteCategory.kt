package com.example.uams_portable.data.shop.db

/**
 * Per-note categories. [GENERAL] is the default.
 */
object LogNoteCategory {
    /**
     * Stored as text in category; renaming a value orphans existing rows.
     */
    const val GENERAL = "GENERAL"
    const val SETUP = "SETUP"
    const val TOOL = "TOOL"
    const val SCRAP = "SCRAP"
}
