/*
 * Fixed height for the banner slot's full-width box, in dp.
 */
package com.example.uams_portable.ui.ads

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AdBannerSlotDefaults {
    val BannerHeight: Dp = 50.dp
}
