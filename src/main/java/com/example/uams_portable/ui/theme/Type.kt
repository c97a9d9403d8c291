/*
 * Defines the app's text styles. MonoNumber sits outside Typography, so screens must use it
 * directly. Typography overrides six Material3 slots, and the other slots keep the Material
 * defaults. Every style uses the platform's generic SansSerif or Monospace family, so no font
 * files are bundled.
 */
package com.example.uams_portable.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Monospace style for numeric values. */
val MonoNumber = TextStyle(
    fontWeight = FontWeight.Medium,
    fontFamily = FontFamily.Monospace,
    fontSize = 18.sp,
    lineHeight = 24.sp,
)

/**
 * headlineLarge is set tight, with a 38sp line for 34sp text and -1sp tracking, while labelSmall
 * spreads its 11sp text with 1sp tracking.
 */
val Typography = Typography(
    headlineLarge = TextStyle(
        fontWeight = FontWeight.Black,
        fontFamily = FontFamily.SansSerif,
        fontSize = 34.sp,
        lineHeight = 38.sp,
        letterSpacing = (-1).sp,
    ),
    titleLarge = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    ),
    titleMedium = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
        fontSize = 16.sp,
        lineHeight = 22.sp,
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        fontSize = 14.sp,
        lineHeight = 20.sp,
    ),
    labelSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        fontSize = 11.sp,
        lineHeight = 16.sp,
        letterSpacing = 1.sp,
    ),
)
