/*
 * Click action that passes its log's id to the onOpenShift callback when invoked.
 */
package com.example.uams_portable.ui.workjournal

import com.example.uams_portable.data.shop.db.DailyLogEntity

internal class OpenShiftAction(
    private val onOpenShift: (Long) -> Unit,
    private val log: DailyLogEntity,
) : () -> Unit {
    override fun invoke() {
        onOpenShift(log.id)
    }
}
