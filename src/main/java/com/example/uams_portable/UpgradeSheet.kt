/*
 * Shows the support purchase sheet as a modal bottom sheet while visible is true; when visible is
 * false, the composable returns before composing anything. The title uses the free label only for
 * AccessTier.FREE and the pro label for every other tier. A pitch, a full-width purchase button
 * and a row with restore and close follow the title. The sheet keeps no state of its own: each
 * button only calls its callback, so closing the sheet is up to the caller clearing visible.
 */
package com.example.uams_portable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.uams_portable.access.AccessTier
import com.example.uams_portable.ui.info.infoGetFull
import com.example.uams_portable.ui.theme.LocalUamsPalette

/** The support purchase sheet: the current tier, purchase, restore and dismiss. */
@Composable
fun UpgradeSheet(
    visible: Boolean,
    currentTier: AccessTier,
    onPurchaseSupport: () -> Unit,
    onRestore: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early drops the sheet from composition whenever visible is false.
    if (!visible) return
    // A swipe down or a tap outside the sheet calls onDismiss, the same callback as the close
    // button.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The current tier: "Free version" or "Full version".
            Text(
                stringResource(if (currentTier == AccessTier.FREE) R.string.info_version_type_free else R.string.info_section_pro),
                style = MaterialTheme.typography.titleLarge,
                color = LocalUamsPalette.current.title,
            )
            // The pitch text uses the theme's onSurfaceVariant color, while the title takes its
            // color from the app palette.
            Text(
                stringResource(R.string.info_pro_pitch),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The button's label comes from infoGetFull, passed as its content slot.
            Button(onClick = onPurchaseSupport, modifier = Modifier.fillMaxWidth(), content = infoGetFull)
            // Restore and close each take weight 1f, so they split the width left after the 12dp
            // gap equally.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onRestore, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.upgrade_restore))
                }
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                    // The close label reuses the eula_close string.
                    Text(stringResource(R.string.eula_close))
                }
            }
        }
    }
}
