package com.example.uams_portable.ui.millchamfer

import android.content.ClipData

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

import com.example.uams_portable.domain.millchamfer.MillChamferResult

// Copies the generated G-code to the given clipboard as plain text.
internal suspend fun copyGcodeToClipboard(clipboard: Clipboard, generated: MillChamferResult) {
    // The "gcode" label only describes the clip; consumers receive generated.gcode as the text.
    clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("gcode", generated.gcode)))
}
