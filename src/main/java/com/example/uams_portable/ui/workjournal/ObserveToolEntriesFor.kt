/*
 * Gives a flow of a log's tool entries, or an empty list without an id.
 */
package com.example.uams_portable.ui.workjournal

import kotlinx.coroutines.flow.flowOf

internal fun WorkJournalViewModel.observeToolEntriesFor(id: Long?) =
    if (id == null) flowOf(emptyList()) else repo.observeToolEntries(id)
