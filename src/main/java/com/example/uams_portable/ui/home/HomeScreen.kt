/*
 * Lists the app's catalog entries as cards that pass an entry's route to onNavigate. HomeScreen
 * shows every section under its own header, together with the tagline, an info button, a settings
 * menu and an optional exit confirmation. CatalogSectionScreen shows a single section under its
 * label. Both go through CatalogPage, which puts a UamsTopBar over a LazyColumn on the palette's
 * screen gradient, and the LazyListScope helpers add the header and entry items to that list.
 */
package com.example.uams_portable.ui.home

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.data.catalog.CatalogEntry
import com.example.uams_portable.data.catalog.CatalogSection
import com.example.uams_portable.data.catalog.catalogFor
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.ui.components.IconWordButton
import com.example.uams_portable.ui.components.UamsTopBar
import com.example.uams_portable.ui.components.emptyRowContent
import com.example.uams_portable.ui.components.settingsText
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * The catalog grouped by section. An entry that is not [isAvailable] shows the "soon" badge and
 * takes no taps. With exit confirmation on, Back asks through the exit dialog.
 */
@Composable
fun HomeScreen(
    onNavigate: (String) -> Unit,
    onOpenInfo: () -> Unit,
    onOpenSettings: () -> Unit,
    isAvailable: (CatalogEntry) -> Boolean = { it.isAvailable },
) {
    val settings = LocalAppSettings.current
    val activity = LocalActivity.current
    // Both flags live only in composition and are not saved, so the dialog and the menu start
    // closed whenever the screen is recreated.
    var showExitDialog by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    // The handler exists only while exitConfirmation is on. With it off, Back falls through to the
    // default handling; with it on, Back only opens the dialog.
    if (settings.exitConfirmation) BackHandler { showExitDialog = true }
    if (showExitDialog) {
        // Confirming finishes the activity. Because activity is nullable, the confirm button does
        // nothing when there is no activity.
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            title = exitDialogTitle,
            text = exitDialogMessage,
            confirmButton = { TextButton(onClick = { activity?.finish() }, content = exitDialogConfirm) },
            dismissButton = { TextButton(onClick = { showExitDialog = false }, content = exitDialogCancel) },
        )
    }
    CatalogPage(
        title = stringResource(R.string.app_name),
        actions = {
            IconWordButton(onOpenInfo, painterResource(R.drawable.ic_info), stringResource(R.string.home_info_description), Color.Unspecified)
            Box {
                // Color.Unspecified leaves the icon untinted, so the info and menu drawables keep
                // their own colours rather than taking the bar's.
                IconWordButton({ menuOpen = true }, painterResource(R.drawable.ic_more_vert), stringResource(R.string.home_menu_description), Color.Unspecified)
                // The Box makes the button the menu's anchor, so the dropdown opens next to it.
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // The menu closes before settings opens, so it is not still expanded when the
                    // user comes back.
                    DropdownMenuItem(text = settingsText, onClick = { menuOpen = false; onOpenSettings() })
                }
            }
        },
    ) {
        // The tagline comes first, then each CatalogSection in its declared order, as a header
        // followed by its entries.
        item(content = homeTagline)
        CatalogSection.entries.forEach { section ->
            catalogHeader(section)
            catalogEntries(section, isAvailable, onNavigate)
        }
    }
}

/** One section of the catalog on its own page (the Calculators, Reference and Tools tabs). */
@Composable
fun CatalogSectionScreen(
    section: CatalogSection,
    onNavigate: (String) -> Unit,
    isAvailable: (CatalogEntry) -> Boolean = { it.isAvailable },
) {
    // A section page has no actions and no header item, since its title already names the section.
    CatalogPage(title = stringResource(section.labelRes)) {
        catalogEntries(section, isAvailable, onNavigate)
    }
}

@Composable
private fun CatalogPage(
    title: String,
    actions: @Composable RowScope.() -> Unit = emptyRowContent,
    content: LazyListScope.() -> Unit,
) {
    val palette = LocalUamsPalette.current
    Column(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(palette.screenGradient)),
    ) {
        // No onBack is passed, so catalog pages never show a back arrow.
        UamsTopBar(title = title, actions = actions)
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}

private fun LazyListScope.catalogHeader(section: CatalogSection) {
    item {
        Text(
            stringResource(section.labelRes),
            style = MaterialTheme.typography.titleLarge,
            color = LocalUamsPalette.current.title,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

private fun LazyListScope.catalogEntries(
    section: CatalogSection,
    isAvailable: (CatalogEntry) -> Boolean,
    onNavigate: (String) -> Unit,
) {
    // Entry ids are the item keys. On the home page every section shares one LazyColumn, so ids
    // must be unique across all sections, because duplicate keys make LazyColumn throw.
    items(catalogFor(section), key = { it.id }) { entry ->
        CatalogEntryRow(entry, isAvailable(entry), onNavigate)
    }
}

@Composable
private fun CatalogEntryRow(entry: CatalogEntry, available: Boolean, onNavigate: (String) -> Unit) {
    val palette = LocalUamsPalette.current
    // A disabled card ignores taps. An enabled entry whose route is null does nothing when tapped,
    // because let skips the call.
    Card(
        onClick = { entry.route?.let(onNavigate) },
        enabled = available,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The text column takes the remaining width, so the badge keeps its own size at the
            // end of the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    stringResource(entry.labelRes),
                    style = MaterialTheme.typography.titleMedium,
                    color = palette.title,
                )
                Text(
                    stringResource(entry.descriptionRes),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (!available) {
                Text(
                    stringResource(R.string.home_badge_soon),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = palette.accent,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
    }
}
