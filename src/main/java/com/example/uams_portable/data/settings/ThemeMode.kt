/*
 * Theme choices with their label resources. AppSettings persists entry names, so renaming an entry
 * resets the saved choice to SYSTEM.
 */
package com.example.uams_portable.data.settings

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class ThemeMode(@param:StringRes val labelRes: Int) {
    SYSTEM(R.string.theme_system),
    DARK(R.string.theme_dark),
    LIGHT(R.string.theme_light)
}
