/*
 * Adapts a per-log key function to index form: looks up the log at the index and returns its key.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.db.DailyLogEntity

class WorkJournalItemKey(
    private val key: (DailyLogEntity) -> Any,
    private val items: List<DailyLogEntity>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any = key(items[index])
}
