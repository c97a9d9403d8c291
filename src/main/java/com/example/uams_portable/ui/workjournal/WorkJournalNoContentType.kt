/*
 * Content-type function that returns null for every daily log entry.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.db.DailyLogEntity

object WorkJournalNoContentType : (DailyLogEntity) -> Any? {
    override fun invoke(item: DailyLogEntity): Any? = null
}
