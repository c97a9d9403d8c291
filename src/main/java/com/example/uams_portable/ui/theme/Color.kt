package com.example.uams_portable.ui.theme

import androidx.compose.ui.graphics.Color

// Brand blues; BrandBlue is the launcher background colour (R.color.ic_launcher_background).
val BrandBlue = Color(0xFF1E4FA3)
val BrandBlueDeep = Color(0xFF163C7D)
val BrandBlueSoft = Color(0xFF3B6FD0)
val BrandSky = Color(0xFF7DD3FC)

// Top bar gradient and the top stop of the dark screen gradient (R.color.brand_background).
val TopBarNavy = Color(0xFF12305F)
val TopBarNavyDeep = Color(0xFF0B1B33)
val ScreenGradientTop = Color(0xFF0F2445)

// Neutral "slate" scale.
val Slate50 = Color(0xFFF8FAFC)
val Slate100 = Color(0xFFF1F5F9)
val Slate200 = Color(0xFFE2E8F0)
val Slate300 = Color(0xFFCBD5E1)
val Slate400 = Color(0xFF94A3B8)
val Slate600 = Color(0xFF475569)
val Slate700 = Color(0xFF334155)
val Slate800 = Color(0xFF1E293B)
val Slate900 = Color(0xFF0F172A)
val Slate950 = Color(0xFF020617)
