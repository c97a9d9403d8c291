package com.example.uams_portable.ui.ads

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.example.uams_portable.access.AccessManager
import com.example.uams_portable.access.AccessTier
import com.example.uams_portable.asUams

/**
 * Banner ad slot.
 *
 * Behavior:
 *  - Falls back to the application's [AccessManager] when [accessManager] is null.
 *  - Renders nothing unless the tier is [AccessTier.FREE].
 *  - Hides itself when [AccessManager.adsEnabled] is false or [adReady] is false.
 *  - Otherwise composes [content] centered in a full-width box of
 *    [AdBannerSlotDefaults.BannerHeight], padded above the navigation bar.
 */
@Composable
fun AdBannerSlot(
    modifier: Modifier = Modifier,
    accessManager: AccessManager? = null,
    adReady: Boolean = false,
    content: @Composable () -> Unit = {}
) {
    // The cast throws if applicationContext is not an Application.
    val resolvedManager = accessManager ?: (LocalContext.current.applicationContext as Application)
        .asUams().accessManager
    // Tier is read before any early return, so a tier change recomposes this slot and it can
    // appear or vanish.
    val tier by resolvedManager.tier.collectAsState()
    if (tier != AccessTier.FREE) return
    if (!resolvedManager.adsEnabled()) return
    if (!adReady) return

    // Padding sits outside the height, so the box measures 50dp plus the bottom inset, e.g. 50dp +
    // 48dp = 98dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .height(AdBannerSlotDefaults.BannerHeight),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
