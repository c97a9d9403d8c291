package com.example.uams_portable.ui.lathechamfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R

/**
 * Fixed labels for the screen, each built once when this object loads, so every recomposition gets
 * the same lambda instance.
 */
object ComposableSingletonsLatheChamferScreen {

    val lambda1050344671: @Composable () -> Unit =
        { Text("‹", style = MaterialTheme.typography.headlineLarge) }

    val lambda795165759: @Composable () -> Unit =
        { Text(stringResource(R.string.tool_lathe_chamfer_title)) }

    val lambda1460691940: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.microcam_copy)) }

    val lambda1592855707: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.microcam_share)) }

    val lambda1468025160: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.cutting_modes_clear)) }
}
