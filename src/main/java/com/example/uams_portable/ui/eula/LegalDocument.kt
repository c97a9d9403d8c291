/*
 * Each legal document pairs a string resource for its title with one for its body text.
 */
package com.example.uams_portable.ui.eula

import androidx.annotation.StringRes
import com.example.uams_portable.R

internal enum class LegalDocument(
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
) {
    EULA(R.string.eula_document_title, R.string.eula_body),
    PRIVACY(R.string.info_section_privacy, R.string.info_privacy_body),
}
