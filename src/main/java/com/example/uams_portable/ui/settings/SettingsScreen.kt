/*
 * Settings screen where every control writes at once. Theme and the two switches read from and
 * write to LocalAppSettings. The language is read from and applied through LocaleSettings with the
 * current activity. SettingGroup, SettingTitle, Choice and SwitchRow lay out the items. In Choice
 * and SwitchRow the whole row is the click and accessibility target, and the inner RadioButton or
 * Switch only draws the state.
 */
package com.example.uams_portable.ui.settings

import androidx.activity.compose.LocalActivity
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.data.settings.AppLanguage
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.data.settings.LocaleSettings
import com.example.uams_portable.data.settings.ThemeMode
import com.example.uams_portable.ui.components.UamsTopBar
import com.example.uams_portable.ui.theme.LocalUamsPalette

/**
 * Theme and language choosers and the keep-screen-on and exit-confirmation switches. Each choice is
 * stored at once; a new language recreates the activity (LocaleSettings.apply).
 */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val settings = LocalAppSettings.current
    val activity = LocalActivity.current
    // Null when no activity is available, as in a preview. Then no language is marked as selected
    // and language taps do nothing.
    val language = activity?.let { LocaleSettings.current(it) }
    Column(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(LocalUamsPalette.current.screenGradient)),
    ) {
        UamsTopBar(title = stringResource(R.string.settings_title), onBack = onBack)
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            SettingGroup(R.string.settings_theme_title, R.string.settings_theme_desc) {
                // One radio row per ThemeMode. The selected row is the one equal to the stored
                // mode, so exactly one is marked.
                ThemeMode.entries.forEach { mode ->
                    Choice(mode.labelRes, settings.themeMode == mode) { settings.updateThemeMode(mode) }
                }
            }
            // A null description makes the group show only its title.
            SettingGroup(R.string.language_switch_description, null) {
                // A language is applied through the activity rather than through settings, and the
                // current language is read back from LocaleSettings.
                AppLanguage.entries.forEach { lang ->
                    Choice(lang.labelRes, language == lang) { activity?.let { LocaleSettings.apply(it, lang) } }
                }
            }
            // The switch state and its update both go through settings, so a tap shows the change
            // only once settings has stored it.
            SwitchRow(
                R.string.settings_keep_screen_on_title,
                R.string.settings_keep_screen_on_desc,
                settings.keepScreenOn,
                settings::updateKeepScreenOn,
            )
            SwitchRow(
                R.string.settings_exit_confirmation_title,
                R.string.settings_exit_confirmation_desc,
                settings.exitConfirmation,
                settings::updateExitConfirmation,
            )
        }
    }
}

@Composable
private fun SettingGroup(@StringRes titleRes: Int, @StringRes descRes: Int?, content: @Composable ColumnScope.() -> Unit) {
    // Four dp spacing keeps the title, description and options of one group together, apart from
    // the 20 dp gap between groups.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SettingTitle(titleRes, descRes)
        content()
    }
}

@Composable
private fun SettingTitle(@StringRes titleRes: Int, @StringRes descRes: Int?) {
    Column {
        Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium, color = LocalUamsPalette.current.title)
        // The description line is left out when descRes is null.
        if (descRes != null) {
            Text(
                stringResource(descRes),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * selectable with Role.RadioButton makes the whole row one click and accessibility target, so a
 * tap on the label also selects.
 */
@Composable
private fun Choice(@StringRes labelRes: Int, selected: Boolean, onSelect: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onSelect, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the button does not handle clicks itself; this avoids a second target
        // nested inside the selectable row.
        RadioButton(selected = selected, onClick = null)
        Text(stringResource(labelRes), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * toggleable passes the negated value to onChange, so a tap anywhere on the row flips the switch.
 */
@Composable
private fun SwitchRow(@StringRes titleRes: Int, @StringRes descRes: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, onValueChange = onChange, role = Role.Switch),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width left over, which keeps the switch at the end of
        // the row.
        Column(Modifier.weight(1f).padding(end = 12.dp)) { SettingTitle(titleRes, descRes) }
        // A null onCheckedChange leaves click handling to the toggleable row.
        Switch(checked = checked, onCheckedChange = null)
    }
}
