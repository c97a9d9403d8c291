package com.example.uams_portable.data.catalog

import androidx.annotation.StringRes

data class CatalogEntry(
    val id: String,
    @StringRes val labelRes: Int,
    @StringRes val descriptionRes: Int,
    val section: CatalogSection,
    /** null — the entry is not available yet. */
    val route: String?,
) {
    /**
     * False only when route is null.
     */
    val isAvailable: Boolean get() = route != null
}
