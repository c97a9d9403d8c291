package com.example.uams_portable.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/** Sets the current view's keep-screen-on flag to [enabled] while in composition
 *  and restores the previous value on dispose. */
@Composable
fun KeepScreenOn(enabled: Boolean) {
    val view = LocalView.current
    // Keyed on enabled: a change runs onDispose first, so previous reflects the restored flag.
    DisposableEffect(enabled) {
        val previous = view.keepScreenOn
        view.keepScreenOn = enabled
        onDispose { view.keepScreenOn = previous }
    }
}
