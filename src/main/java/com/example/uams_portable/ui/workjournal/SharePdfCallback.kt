/*
 * Callback that takes a finished PDF file and shares it through ShareHelper with the
 * "application/pdf" type and the localized share-PDF label.
 */
package com.example.uams_portable.ui.workjournal

import android.content.Context
import com.example.uams_portable.R
import com.example.uams_portable.ui.share.ShareHelper
import java.io.File

internal class SharePdfCallback(
    private val context: Context,
) : (File) -> Unit {
    override fun invoke(file: File) {
        ShareHelper.shareFile(context, file, "application/pdf", context.getString(R.string.work_journal_share_pdf))
    }
}
