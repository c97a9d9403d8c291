package com.example.uams_portable.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.example.uams_portable.R

// Title, text, confirm and dismiss slot lambdas for the exit dialog. They capture no state,
// so they are kept as shared singletons instead of being re-created on each recomposition.

val exitDialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.exit_dialog_title)) }

/**
 * stringResource is read during composition, so the text follows the current configuration's
 * locale whenever this recomposes.
 */
val exitDialogMessage: @Composable () -> Unit = { Text(stringResource(R.string.exit_dialog_message)) }

/**
 * The RowScope receiver fits a Material3 button's content lambda, while the title and message take
 * no receiver.
 */
val exitDialogConfirm: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.exit_dialog_confirm)) }

/**
 * Same receiver as the confirm label, so both can fill button content slots the same way.
 */
val exitDialogCancel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.exit_dialog_cancel)) }

// Content of the tagline item in the Home screen's LazyColumn.
val homeTagline: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.home_tagline),
        style = MaterialTheme.typography.bodyMedium,
        // onSurfaceVariant keeps enough contrast for small body text.
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        // Small gap under the tagline.
        modifier = Modifier.padding(bottom = 4.dp),
    )
}
