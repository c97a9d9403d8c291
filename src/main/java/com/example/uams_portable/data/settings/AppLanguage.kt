/*
 * Lists the two interface languages, each pairing a locale tag with its display-name string
 * resource.
 */
package com.example.uams_portable.data.settings

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class AppLanguage(
    val tag: String,
    @param:StringRes val labelRes: Int
) {
    UKRAINIAN("uk", R.string.language_uk),
    ENGLISH("en", R.string.language_en)
}
