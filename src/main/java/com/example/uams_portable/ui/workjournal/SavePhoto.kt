/*
 * Compresses a captured photo to JPEG, stores its path against a journal log, and ticks the log's
 * matching checklist flag for tool, scrap or setup photos.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.media.ImageCompressor
import java.io.File

internal suspend fun WorkJournalViewModel.savePhoto(rawFile: File, id: Long, category: String, toolEntryId: Long?) {
    val file = ImageCompressor.compressToJpeg(rawFile)
    repo.addPhoto(id, file.absolutePath, category, toolEntryId)
    // A flag is written only while still false, so repeat photos cause no further update; other
    // categories or a missing log change nothing.
    when (category) {
        "TOOL" -> repo.getLog(id)?.let { if (!it.toolCorrection) repo.updateLog(it.copy(toolCorrection = true)) }
        "SCRAP" -> repo.getLog(id)?.let { if (!it.scrapNoted) repo.updateLog(it.copy(scrapNoted = true)) }
        "SETUP" -> repo.getLog(id)?.let { if (!it.setupDone) repo.updateLog(it.copy(setupDone = true)) }
    }
}
