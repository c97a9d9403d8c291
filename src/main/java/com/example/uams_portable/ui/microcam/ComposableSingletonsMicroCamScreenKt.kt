/*
 * Holds the MicroCamScreen's fixed composable labels as object-level lambdas, so every access
 * returns the same instance instead of building a new one.
 */
package com.example.uams_portable.ui.microcam

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

object ComposableSingletonsMicroCamScreenKt {
  val titleText: @Composable () -> Unit = {
    Text(stringResource(R.string.tool_micro_cam_title))
  }

  /**
   * Draws a single-character back glyph in headlineLarge style rather than an icon.
   */
  val backArrowText: @Composable () -> Unit = {
    Text("‹", style = MaterialTheme.typography.headlineLarge)
  }

  /**
   * The RowScope receiver lets these four lambdas fill content slots typed as RowScope.
   */
  val generateButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.microcam_generate))
  }

  val copyButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.microcam_copy))
  }

  val shareButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.microcam_share))
  }

  /**
   * Reuses the cutting-modes clear string instead of its own.
   */
  val clearButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cutting_modes_clear))
  }
}
