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
        // workedNote and leaves every has* flag as it was.
        val updated = when (category) {
            "TOOL" -> log.copy(hasTool = true, toolPriceNote = note)
            "SCRAP" -> log.copy(hasScrap = true, scrapNote = note)
            "SETUP" -> log.copy(hasSetup = true, setupNote = note)
            else -> log.copy(workedNote = note)
        }
        repo.updateLog(updated)
    }
}
