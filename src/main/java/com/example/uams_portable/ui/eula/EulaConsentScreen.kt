/*
 * Shows a consent gate that the user can leave only by tapping the agree button, which invokes the
 * caller's onAccepted. The saveable openDoc holds the name of a LegalDocument constant. When it
 * names a valid constant, the whole screen is replaced by LegalDocumentScreen, whose close button
 * and system Back both reset openDoc to null and bring the consent view back. Otherwise the
 * consent layout is drawn: a scrollable block with logo, app name, annotation and two underlined
 * links, followed by the button.
 */
package com.example.uams_portable.ui.eula

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * Recomposes between two views based solely on openDoc, so tapping a link and closing the reader
 * never calls onAccepted.
 */
@Composable
fun EulaConsentScreen(onAccepted: () -> Unit) {
    // Opened document shown as a full in-app screen. rememberSaveable keeps it across
    // configuration changes.
    var openDoc by rememberSaveable { mutableStateOf<String?>(null) }
    // The document is stored by its name string so rememberSaveable can keep it; valueOf throws on
    // a name that matches no constant, and runCatching turns that into null, so the consent view
    // is shown instead. For example, "EULA" resolves to LegalDocument.EULA.
    when (val document = openDoc?.let { runCatching { LegalDocument.valueOf(it) }.getOrNull() }) {
        // No document is open, so control falls through to the consent layout below.
        null -> Unit
        else -> {
            // System Back closes the in-app reader (no acceptance).
            BackHandler { openDoc = null }
            // The reader gets only the resource ids and a close callback, so it cannot grant
            // consent.
            LegalDocumentScreen(
                titleRes = document.titleRes,
                bodyRes = document.bodyRes,
                onClose = { openDoc = null },
            )
            // Returning early skips the consent layout and its back-swallowing handler, so only
            // the reader's BackHandler is registered while a document is open.
            return
        }
    }
    // System back is swallowed: the only way on is the agree button.
    BackHandler { /* swallow system back */ }

    // Theme colours come from the composition local, so this screen follows whatever palette the
    // surrounding theme provides.
    val palette = LocalUamsPalette.current
    // SpaceBetween pushes the agree button to the bottom edge, and the system-bar paddings keep
    // both content and button clear of the status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(palette.screenGradient))
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f, fill = false) lets this block take at most the space left after the button
        // and scroll inside it, instead of pushing the button off screen on small displays or with
        // large fonts.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The logo's content description reuses the app name, so screen readers announce the
            // same text as the title below it.
            Image(
                painter = painterResource(R.drawable.uams_logo),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(96.dp),
            )
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = palette.title,
                textAlign = TextAlign.Center,
            )
            // The annotation text explains the consent being asked for; the links below open the
            // full documents.
            Text(
                text = stringResource(R.string.eula_consent_annotation),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            // In-app links: open the terms/policy inside the app.
            Text(
                text = stringResource(R.string.eula_link_license),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold,
                color = palette.accent,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable { openDoc = LegalDocument.EULA.name },
            )
            // Both links set openDoc to a constant's name, which the check at the top then turns
            // back into the document to show.
            Text(
                text = stringResource(R.string.eula_link_privacy),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold,
                color = palette.accent,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickable { openDoc = LegalDocument.PRIVACY.name },
            )
        }
        // This is the only place onAccepted is wired, so the user must tap this button to leave
        // the screen.
        Button(
            onClick = onAccepted,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 8.dp),
            content = EulaButtonLabels.acceptButtonLabel,
        )
    }
}

/**
 * Full in-app document viewer (EULA / Privacy). Shows the given string resource; closing
 * returns to the consent screen without granting consent.
 */
@Composable
private fun LegalDocumentScreen(@StringRes titleRes: Int, @StringRes bodyRes: Int, onClose: () -> Unit) {
    // The reader uses the same palette as the consent view for its top bar colours.
    val palette = LocalUamsPalette.current
    // The Scaffold padding is applied before verticalScroll so the text starts below the top bar,
    // while the inner padding scrolls together with the text.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(titleRes)) },
                actions = {
                    TextButton(onClick = onClose, content = EulaButtonLabels.closeButtonLabel)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = palette.sectionBar,
                    titleContentColor = palette.title,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Text(
            text = stringResource(bodyRes),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
        )
    }
}
