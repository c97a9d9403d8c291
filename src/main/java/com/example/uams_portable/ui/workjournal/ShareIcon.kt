package com.example.uams_portable.ui.workjournal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R
import com.example.uams_portable.ui.components.IconWordButton
import com.example.uams_portable.ui.theme.UamsPalette

internal class ShareIcon(
    private val palette: UamsPalette,
) {
    @Composable
    operator fun invoke(onClick: () -> Unit) {
        // The share label is the word under the disc and its content description, so accessibility
        // services announce the same text.
        IconWordButton(
          onClick,
          painterResource(R.drawable.ic_share),
          stringResource(R.string.work_journal_share_pdf),
          tint = palette.accent
        )
    }
}
