/*
 * Gives a flow of a journal entry's attachments, or an empty list without an id.
 */
package com.example.uams_portable.ui.workjournal

import kotlinx.coroutines.flow.flowOf

internal fun WorkJournalViewModel.observeAttachmentsFor(id: Long?) =
    if (id == null) flowOf(emptyList()) else repo.observeAttachments(id)
