/*
 * Draws one row of a lazy list of daily logs, picked by index from items: a button labelled with
 * the formatted shift date that calls onOpenShift, a share icon button, and a delete button. Each
 * click handler is remembered and keyed on the log it acts on, so recomposition reuses it until
 * that log changes. Deleting writes the log into the logPendingDelete state that is passed in.
 */
package com.example.uams_portable.ui.workjournal

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import com.example.uams_portable.ui.theme.UamsPalette

private class WorkJournalLogItem(
    private val items: List<DailyLogEntity>,
    private val onOpenShift: (DailyLogEntity) -> Unit,
    private val viewModel: WorkJournalViewModel,
    private val context: Context,
    private val palette: UamsPalette,
    private val logPendingDelete: MutableState<DailyLogEntity?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the index must come from
        // this same list.
        val log = items[index]
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the date button take all the width left after the two icon buttons.
            OutlinedButton(
                remember(onOpenShift, log) { { onOpenShift(log) } },
                Modifier.weight(1f),
            ) {
                Text(WorkJournalRepository.formatShiftDate(log.shiftDate))
            }
            // The share action object is rebuilt only when viewModel, log or context changes.
            IconButton(
                remember(viewModel, log, context) { ShareFullShiftAction(viewModel, log, context) },
            ) {
                Icon(Icons.Default.Share, contentDescription = null, tint = palette.accent)
            }
            // Deletion only marks the log; the confirmation dialog performs it
            OutlinedButton(
                remember(log) { { logPendingDelete.value = log } },
            ) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}
