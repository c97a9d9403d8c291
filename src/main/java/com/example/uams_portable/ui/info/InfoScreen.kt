/*
 * Builds the app's information screen in Jetpack Compose: a top bar with a back action, a row of
 * section tabs, and a scrolling gradient body that always opens with the brand header. The chosen
 * InfoSection decides the rest of the body: the about section stacks the version-type, rate and
 * contact rows, each followed by its own text, while the disclaimer and privacy sections share
 * InfoLegalSection with different string resources. Colors come from the LocalUamsPalette
 * composition local and the Material color scheme, and all three action buttons share the colors
 * from infoActionButtonColors. The only state is the selected section name, which survives
 * recreation through rememberSaveable.
 */
package com.example.uams_portable.ui.info

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.ui.components.SectionTabs
import com.example.uams_portable.ui.components.UamsTopBar
import com.example.uams_portable.ui.theme.LocalUamsPalette
import com.example.uams_portable.ui.theme.UamsPalette

/**
 * onBack is handed to the top bar unchanged, so the caller decides what leaving the screen means.
 */
@Composable
fun InfoScreen(onBack: () -> Unit) {
    val palette = LocalUamsPalette.current
    // The selected section is saved by its enum name.
    var sectionName by rememberSaveable { mutableStateOf("ABOUT") }
    // Recomputed on every recomposition from the saved name, so a tab tap that rewrites
    // sectionName switches the body on the next frame.
    val section = InfoSection.valueOf(sectionName)

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        UamsTopBar(
            title = stringResource(R.string.app_name),
            onBack = onBack,
        )
        // Each tab is an (InfoSection, label resource) pair in enum declaration order; onSelect
        // writes back the name, and it is the only place that changes the section.
        SectionTabs(
            sections = InfoSection.entries.map { it to it.labelRes },
            selected = section,
            onSelect = { sectionName = it.name },
        )
        // Modifier order matters: background comes before navigationBarsPadding so the gradient
        // also fills the area under the navigation bar, and padding comes after verticalScroll so
        // it pads the scrolled content, putting the extra bottom 32 dp at the end of the scroll
        // rather than around the viewport.
        Column(
            Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(colors = palette.screenGradient))
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 32.dp)),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Placed outside the when, so the header sits above every section.
            InfoBrandHeader()
            // The when covers the enum with no else branch, so a new InfoSection constant stops
            // this from compiling until it gets a branch of its own.
            when (section) {
                // These blocks are emitted straight into the scrolling column, so its 20 dp
                // spacing separates each row and each text below it.
                InfoSection.ABOUT -> {
                    // Title and body are grouped so they sit 12 dp apart instead of the 20 dp used
                    // between the outer blocks.
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(
                            stringResource(R.string.info_section_info),
                            color = palette.title,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            stringResource(R.string.info_about_body),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                    VersionTypeRow()
                    Text(
                        stringResource(R.string.info_pro_pitch),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    RateAppRow()
                    Text(
                        stringResource(R.string.info_rate_pitch),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    ContactUsRow()
                    Text(
                        stringResource(R.string.info_contact_pitch),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Disclaimer and privacy differ only in the title and body resources passed in.
                InfoSection.DISCLAIMER ->
                    InfoLegalSection(titleRes = R.string.info_section_disclaimer, bodyRes = R.string.info_disclaimer_body)

                InfoSection.PRIVACY ->
                    InfoLegalSection(titleRes = R.string.info_section_privacy, bodyRes = R.string.info_privacy_body)
            }
        }
    }
}

/** The content sections (disclaimer / privacy): a block with a title and a body. */
@Composable
private fun InfoLegalSection(titleRes: Int, bodyRes: Int) {
    val palette = LocalUamsPalette.current
    // Uses the same 12 dp spacing and the same title and body styles as the about heading, so all
    // three sections open alike.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            stringResource(titleRes),
            color = palette.title,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            stringResource(bodyRes),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The disabled pair is what the version-type button shows, since it is created with enabled =
 * false; the rate and contact buttons use the enabled pair.
 */
@Composable
private fun infoActionButtonColors() =
    ButtonDefaults.outlinedButtonColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )

@Composable
private fun RateAppRow() {
    val palette = LocalUamsPalette.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // In a Row, weighted children are measured after unweighted ones, so the button keeps its
        // natural width and the title takes what is left; with softWrap off and one line, a long
        // title is clipped rather than pushing the button.
        Text(
            text = stringResource(R.string.info_rate_title),
            modifier = Modifier.weight(1f),
            color = palette.title,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        OutlinedButton(
            onClick = {},
            colors = infoActionButtonColors(),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
        ) {
            // infoRateButton receives the button's RowScope as this and draws the button content
            // in it.
            infoRateButton(this)
        }
    }
}

@Composable
private fun ContactUsRow() {
    val palette = LocalUamsPalette.current
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.info_contact_title),
            modifier = Modifier.weight(1f),
            color = palette.title,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        // runCatching absorbs the ActivityNotFoundException that startActivity throws when nothing
        // handles the intent, so a tap on a device with no mail app does nothing instead of
        // crashing.
        OutlinedButton(
            onClick = {
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:support@contact.example")
                        },
                    )
                }
            },
            colors = infoActionButtonColors(),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
        ) {
            // Same pattern as the rate button: infoContactButton draws into the button's RowScope.
            infoContactButton(this)
        }
    }
}

@Composable
private fun VersionTypeRow() {
    val palette = LocalUamsPalette.current
    // Three stacked lines: the version-type label, a row holding a word and the full-version
    // button, and a caption below them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(R.string.info_version_type_free),
            color = palette.accent,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weighted like the other row titles, so the button keeps its natural width and this
            // text is clipped to one line if space runs short.
            Text(
                text = stringResource(R.string.info_version_type_word),
                modifier = Modifier.weight(1f),
                color = palette.accent,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // Created disabled, so it takes the disabled colors from infoActionButtonColors and
            // the outline-colored border instead of the primary border the other two buttons use.
            OutlinedButton(
                onClick = {},
                enabled = false,
                colors = infoActionButtonColors(),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
            ) {
                infoGetFull(this)
            }
        }
        Text(
            text = stringResource(R.string.info_get_full_caption),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun InfoBrandHeader() {
    val palette = LocalUamsPalette.current
    val context = LocalContext.current
    // Keyed on context, so the package lookup runs once per context, not on every recomposition.
    val versionName = remember(context) {
        runCatching {
            // The PackageInfoFlags overload exists from API 33 (TIRAMISU); older releases only
            // have the int-flags overload, which is deprecated from 33 on, hence the suppression
            // in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0),
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
        }.getOrNull()?.versionName.orEmpty().ifBlank { "0.9.0" }
    }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo reuses the app name as its content description, so screen readers announce it
        // by name.
        Image(
            painter = painterResource(R.drawable.uams_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(72.dp),
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                stringResource(R.string.app_name),
                color = palette.title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = versionName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                stringResource(R.string.info_copyright),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
