/*
 * Top-level composable lambdas for reuse as slots: one row-scoped slot that draws nothing, and one
 * that shows the settings menu string resource.
 */
package com.example.uams_portable.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

internal val settingsText: @Composable () -> Unit = {
    Text(stringResource(R.string.menu_settings))
}
