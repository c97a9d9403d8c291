/*
 * Click action that marks its log as pending deletion by writing it into the shared MutableState;
 * nothing is deleted here.
 */
package com.example.uams_portable.ui.workjournal

import androidx.compose.runtime.MutableState
import com.example.uams_portable.data.shop.db.DailyLogEntity

internal class DeleteLogAction(
    private val log: DailyLogEntity,
    private val logPendingDelete: MutableState<DailyLogEntity?>,
) : () -> Unit {
    override fun invoke() {
        logPendingDelete.value = log
    }
}
