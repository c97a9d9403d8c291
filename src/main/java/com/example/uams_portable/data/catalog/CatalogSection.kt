/*
 * Defines the four catalog sections that group entries, each carrying the string resource for its
 * label.
 */
package com.example.uams_portable.data.catalog

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class CatalogSection(@StringRes val labelRes: Int) {
    CALCULATORS(R.string.section_calculators),
    REFERENCES(R.string.section_references),
    TOOLS(R.string.section_tools),
    SHOP_FLOW(R.string.section_shop_flow),
}
