package com.example.uams_portable.ui.workjournal

/**
 * Key function that yields null for every item, whatever its value.
 */
internal object WorkJournalShiftNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
