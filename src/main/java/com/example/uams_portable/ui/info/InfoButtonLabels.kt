package com.example.uams_portable.ui.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

// Button labels of the Information screen. They capture no state, so they are kept as
// shared singletons; each label stays on a single line.
val infoRateButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.info_rate_button), softWrap = false, maxLines = 1)
}

/**
 * With softWrap off and one line, a long translation is clipped instead of wrapped, so button
 * height stays fixed.
 */
val infoContactButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.info_contact_button), softWrap = false, maxLines = 1)
}

/**
 * Also a RowScope lambda, for use as button content.
 */
val infoGetFull: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.info_get_full), softWrap = false, maxLines = 1)
}
