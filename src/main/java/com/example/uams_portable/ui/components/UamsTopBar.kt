/*
 * Builds the app's top bar: a horizontal gradient painted behind a transparent TopAppBar, a
 * labelled back button when a back action is given, and caller-supplied actions, all drawn in the
 * palette's onTopBar colour.
 */
package com.example.uams_portable.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.uams_portable.R
import com.example.uams_portable.ui.theme.LocalUamsPalette

/** App top bar on the palette's top-bar gradient; a back arrow when [onBack] is given. It takes the status-bar inset. */
@Composable
fun UamsTopBar(
    title: String,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = emptyRowContent,
) {
    val palette = LocalUamsPalette.current
    // The container is transparent so the gradient from the background modifier shows through the
    // whole bar.
    TopAppBar(
        title = { Text(title) },
        modifier = Modifier.background(Brush.horizontalGradient(listOf(palette.topBarStart, palette.topBarEnd))),
        navigationIcon = {
            if (onBack != null) {
                // IconWordButton tints with LocalContentColor by default, which the bar sets from
                // navigationIconContentColor, so the arrow and its word both take onTopBar.
                IconWordButton(onBack, painterResource(R.drawable.ic_arrow_back), stringResource(R.string.navigate_back))
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            titleContentColor = palette.onTopBar,
            navigationIconContentColor = palette.onTopBar,
            actionIconContentColor = palette.onTopBar,
        ),
    )
}
