/*
 * Keeps the lathe chamfer screen's fixed text content as single shared lambdas, so each
 * composition reuses the same instances: a literal back-arrow glyph, the title, and three button
 * labels read from string resources.
 */
package com.example.uams_portable.ui.lathechamfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R

object ComposableSingletonsLatheChamferScreen {

    val backArrowText: @Composable () -> Unit =
        { Text("‹", style = MaterialTheme.typography.headlineLarge) }

    val titleText: @Composable () -> Unit =
        { Text(stringResource(R.string.tool_lathe_chamfer_title)) }

    /**
     * Typed with a RowScope receiver so these labels fit a button's content slot.
     */
    val copyButtonText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.microcam_copy)) }

    val shareButtonText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.microcam_share)) }

    val clearButtonText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.cutting_modes_clear)) }
}
