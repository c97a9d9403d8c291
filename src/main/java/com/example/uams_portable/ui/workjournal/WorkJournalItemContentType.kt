/*
 * Adapts a per-log content-type function to the index form a lazy list asks for, by reading the
 * log at that index.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.db.DailyLogEntity

class WorkJournalItemContentType(
    private val contentType: (DailyLogEntity) -> Any?,
    private val items: List<DailyLogEntity>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
