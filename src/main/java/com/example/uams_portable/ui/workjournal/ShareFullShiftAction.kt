/*
 * Click action that asks the view model for a full-shift PDF of its log's id and passes the
 * resulting file to a share callback bound to the context.
 */
package com.example.uams_portable.ui.workjournal

import android.content.Context
import com.example.uams_portable.data.shop.db.DailyLogEntity

internal class ShareFullShiftAction(
    private val viewModel: WorkJournalViewModel,
    private val log: DailyLogEntity,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        viewModel.shareFullShiftPdf(log.id, SharePdfCallback(context))
    }
}
