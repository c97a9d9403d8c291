/*
 * Stores the chosen interface language in the same preferences file as AppSettings and applies it
 * to contexts. wrap builds a context whose configuration uses the saved locale and also sets the
 * JVM default locale. apply saves a new choice and recreates the activity.
 */
package com.example.uams_portable.data.settings

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleSettings {

    private const val KEY_LANGUAGE = "app_language"
    /**
     * Captured once when the object first loads. After wrap overwrites the default locale, reading
     * it again would return the saved choice rather than the device language.
     */
    private val deviceLanguage = Locale.getDefault().language

    fun current(context: Context): AppLanguage {
        val saved = prefs(context).getString(KEY_LANGUAGE, null)
        return AppLanguage.entries.firstOrNull { it.tag == saved } ?: deviceDefault()
    }

    fun save(context: Context, language: AppLanguage) {
        prefs(context).edit().putString(KEY_LANGUAGE, language.tag).apply()
    }

    fun apply(activity: Activity, language: AppLanguage) {
        // Returns early when nothing changes, so an unchanged choice never triggers a recreate.
        if (current(activity) == language) return
        save(activity, language)
        activity.recreate()
    }

    fun wrap(base: Context): Context {
        val language = current(base)
        val locale = Locale.forLanguageTag(language.tag)
        Locale.setDefault(locale)
        val configuration = Configuration(base.resources.configuration).apply {
            setLocale(locale)
        }
        return base.createConfigurationContext(configuration)
    }

    private fun deviceDefault(): AppLanguage =
        if (deviceLanguage == AppLanguage.UKRAINIAN.tag) {
            AppLanguage.UKRAINIAN
        } else {
            AppLanguage.ENGLISH
        }

    private fun prefs(context: Context) =
        context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE)
}
