/*
 * Draws the attachment at a given lazy-list position with CategoryPhoto, turning an index-based
 * item callback into per-attachment rendering.
 */
package com.example.uams_portable.ui.workjournal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.uams_portable.data.shop.db.LogAttachmentEntity

internal class WorkJournalShiftAttachmentItem(private val items: List<LogAttachmentEntity>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        CategoryPhoto(items[index])
    }
}
