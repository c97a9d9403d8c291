/*
 * Composable label for a daily log row, built from the log's shift date, part count and optional
 * title.
 */
package com.example.uams_portable.ui.workjournal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.repository.WorkJournalRepository

internal class LogPartsLabel(
    private val log: DailyLogEntity,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val partsLabel = stringResource(R.string.work_journal_parts_short)
        // Parts are joined by " · ", and a blank title adds nothing: 3 parts with title "Night"
        // gives "<date> · 3 <parts label> · Night", while without a title the text ends after the
        // parts label.
        Text("${WorkJournalRepository.formatShiftDate(log.shiftDate)} · ${log.partCount} $partsLabel" +
                if (log.title.isNotBlank()) " · ${log.title}" else ""
          )
    }
}
