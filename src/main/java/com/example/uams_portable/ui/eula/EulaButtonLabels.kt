/*
 * Accept and close button contents for the EULA screen, each showing a localized string.
 */
package com.example.uams_portable.ui.eula

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R

/**
 * Button contents used by the EULA consent screen.
 */
object EulaButtonLabels {
    /**
     * Typed as a RowScope extension so it fits a Material 3 button's content slot.
     */
    internal val acceptButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.eula_accept_button))
    }

    internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.eula_close))
    }
}
