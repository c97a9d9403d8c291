package com.example.uams_portable.ui.workjournal

/**
 * Content-type function that yields null for every photo, whatever its value.
 */
internal object WorkJournalShiftNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
