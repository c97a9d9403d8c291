/*
 * Turns a ThemeMode into one dark-or-light choice and gives everything composed inside
 * UAMS_portableTheme two matching colour sets. A UamsPalette is supplied through LocalUamsPalette,
 * and a Material3 colour scheme through MaterialTheme, along with the shared Typography. The
 * palette covers gradients and bars that Material3 has no slots for, while the scheme styles
 * standard components. Both are picked from the same boolean, so they stay in step.
 */
package com.example.uams_portable.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

import com.example.uams_portable.data.settings.ThemeMode

/**
 * The top bar colours and onTopBar are the same in both palettes, so only the background gradient,
 * section bar, accent and title change with the mode.
 */
val DarkPalette = UamsPalette(
    topBarStart = TopBarNavy,
    topBarEnd = TopBarNavyDeep,
    screenGradient = listOf(ScreenGradientTop, Slate950, Slate950),
    sectionBar = Slate800,
    accent = BrandSky,
    onTopBar = Color.White,
    title = Color.White,
)

val LightPalette = UamsPalette(
    topBarStart = TopBarNavy,
    topBarEnd = TopBarNavyDeep,
    screenGradient = listOf(Slate100, Slate50, Slate50),
    sectionBar = Slate200,
    accent = BrandBlueDeep,
    onTopBar = Color.White,
    title = Slate900,
)

/** Palette provided by [UAMS_portableTheme]; defaults to the dark palette. */
val LocalUamsPalette = staticCompositionLocalOf { DarkPalette }

/**
 * The dark scheme uses BrandBlue for both primary and primaryContainer, while the light scheme
 * uses BrandBlueSoft for primaryContainer.
 */
private val UamsDarkScheme = darkColorScheme(
    primary = BrandBlue,
    onPrimary = Color.White,
    primaryContainer = BrandBlue,
    onPrimaryContainer = Color.White,
    secondary = BrandSky,
    onSecondary = Slate950,
    tertiary = BrandBlueSoft,
    background = Slate950,
    onBackground = Slate200,
    surface = Slate900,
    onSurface = Slate200,
    surfaceVariant = Slate800,
    onSurfaceVariant = Slate400,
    outline = Slate700,
    outlineVariant = Slate800,
)

private val UamsLightScheme = lightColorScheme(
    primary = BrandBlue,
    onPrimary = Color.White,
    primaryContainer = BrandBlueSoft,
    onPrimaryContainer = Color.White,
    secondary = BrandBlueDeep,
    onSecondary = Color.White,
    tertiary = BrandBlueSoft,
    background = Slate50,
    onBackground = Slate900,
    surface = Color.White,
    onSurface = Slate900,
    surfaceVariant = Slate100,
    onSurfaceVariant = Slate600,
    outline = Slate300,
    outlineVariant = Slate200,
)

@Composable
fun UAMS_portableTheme(
    mode: ThemeMode = ThemeMode.SYSTEM,
    content: @Composable () -> Unit,
) {
    // SYSTEM reads the device setting during composition, so changing it recomposes with the other
    // palette, whereas DARK and LIGHT ignore the device.
    val dark = when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
    }
    val palette = if (dark) DarkPalette else LightPalette
    val colors = if (dark) UamsDarkScheme else UamsLightScheme

    // Because the local is static, a new palette recomposes the whole content instead of only its
    // readers.
    CompositionLocalProvider(LocalUamsPalette provides palette) {
        MaterialTheme(
            colorScheme = colors,
            typography = Typography,
            content = content,
        )
    }
}
