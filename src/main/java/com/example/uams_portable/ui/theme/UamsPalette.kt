package com.example.uams_portable.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors that Material3's color scheme has no slots for: the top bar
 * gradient, the screen background gradient, the section bar, the accent
 * and title colors. Light and dark values are [DarkPalette] / [LightPalette].
 */
data class UamsPalette(
    val topBarStart: Color,
    val topBarEnd: Color,
    /** Gradient stops for the screen background. */
    val screenGradient: List<Color>,
    val sectionBar: Color,
    val accent: Color,
    val onTopBar: Color,
    val title: Color,
)
