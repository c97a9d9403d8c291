package com.example.uams_portable.ui.workjournal

import androidx.lifecycle.viewModelScope
import com.example.uams_portable.data.shop.db.DailyLogEntity
import kotlinx.coroutines.launch

/**
 * Update a category-specific field on the given log, marking that category as present.
 * Unknown categories write the general note.
 */
fun WorkJournalViewModel.updateCategoryNote(category: String, log: DailyLogEntity, note: String) {
    viewModelScope.launch {
        // Matching is exact and case-sensitive. Any other string, even empty, only overwrites
        // note and leaves every flag as it was.
        val updated = when (category) {
            "TOOL" -> log.copy(toolCorrection = true, toolNote = note)
            "SCRAP" -> log.copy(scrapNoted = true, scrapNote = note)
            "SETUP" -> log.copy(setupDone = true, setupNote = note)
            else -> log.copy(note = note)
        }
        repo.updateLog(updated)
    }
}
