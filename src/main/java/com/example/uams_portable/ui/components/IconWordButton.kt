package com.example.uams_portable.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * An icon button whose art is a bare placeholder disc: its [word] stands under the disc, in the
 * content colour of the bar or row around it, and is also the icon's content description.
 */
@Composable
fun IconWordButton(
    onClick: () -> Unit,
    painter: Painter,
    word: String,
    tint: Color = LocalContentColor.current,
) {
    Column(
        Modifier
            .minimumInteractiveComponentSize()
            .clip(RoundedCornerShape(8.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(painter, word, Modifier.size(24.dp), tint = tint)
        Text(word, Modifier.widthIn(max = 96.dp), style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
    }
}
