/*
 * Gives a flow of one journal log, or a single null without an id.
 */
package com.example.uams_portable.ui.workjournal

import kotlinx.coroutines.flow.flowOf

internal fun WorkJournalViewModel.observeLogFor(id: Long?) =
    if (id == null) flowOf(null) else repo.observeLog(id)
