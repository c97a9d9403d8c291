package com.example.uams_portable.ui.info

import androidx.annotation.StringRes

import com.example.uams_portable.R

// Which self-contained section the Information tab is currently showing.
enum class InfoSection(@StringRes val labelRes: Int) {
    /**
     * Declaration order sets each ordinal and the order of entries.
     */
    ABOUT(R.string.info_section_info),
    DISCLAIMER(R.string.info_section_disclaimer),
    PRIVACY(R.string.info_section_privacy),
}
