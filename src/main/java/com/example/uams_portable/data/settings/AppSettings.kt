/*
 * Holds user preferences as Compose state backed by the shared preferences file named by
 * PREFS_NAME. Each property is read once at construction. Each update method skips an unchanged
 * value, then sets the state so observing UI recomposes, then writes the value asynchronously with
 * apply. Composables reach the instance through LocalAppSettings, which has no default and fails
 * if nothing provided it.
 */
package com.example.uams_portable.data.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

class AppSettings(context: Context) {
    /**
     * Uses the application context, so the instance keeps no reference to the context it was
     * given.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var themeMode by mutableStateOf(readThemeMode())
        private set
    var exitConfirmation by mutableStateOf(prefs.getBoolean(KEY_EXIT_CONFIRMATION, false))
        private set
    var keepScreenOn by mutableStateOf(prefs.getBoolean(KEY_KEEP_SCREEN_ON, false))
        private set
    var eulaAccepted by mutableStateOf(prefs.getBoolean(KEY_EULA_ACCEPTED, false))
        private set

    fun updateThemeMode(value: ThemeMode) {
        if (themeMode == value) return
        themeMode = value
        prefs.edit().putString(KEY_THEME_MODE, value.name).apply()
    }

    fun updateExitConfirmation(value: Boolean) {
        if (exitConfirmation == value) return
        exitConfirmation = value
        prefs.edit().putBoolean(KEY_EXIT_CONFIRMATION, value).apply()
    }

    fun updateKeepScreenOn(value: Boolean) {
        if (keepScreenOn == value) return
        keepScreenOn = value
        prefs.edit().putBoolean(KEY_KEEP_SCREEN_ON, value).apply()
    }

    fun acceptEula() {
        if (eulaAccepted) return
        eulaAccepted = true
        prefs.edit().putBoolean(KEY_EULA_ACCEPTED, true).apply()
    }

    private fun readThemeMode(): ThemeMode {
        val raw = prefs.getString(KEY_THEME_MODE, ThemeMode.SYSTEM.name)
        // A missing stored name, or one that matches no entry, falls back to SYSTEM instead of
        // throwing as valueOf would.
        return ThemeMode.entries.firstOrNull { it.name == raw } ?: ThemeMode.SYSTEM
    }

    companion object {
        const val PREFS_NAME = "uams_settings"
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_EXIT_CONFIRMATION = "exit_confirmation"
        private const val KEY_KEEP_SCREEN_ON = "keep_screen_on"
        private const val KEY_EULA_ACCEPTED = "eula_accepted"
    }
}

val LocalAppSettings = staticCompositionLocalOf<AppSettings> {
    error("AppSettings is not provided")
}
