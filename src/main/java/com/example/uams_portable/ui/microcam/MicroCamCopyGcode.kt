package com.example.uams_portable.ui.microcam

import android.content.ClipData

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

import com.example.uams_portable.domain.microcam.CamCompileResult

// Copies the compiled G-code to the clipboard as plain text.
internal suspend fun copyGcode(clipboard: Clipboard, compiled: CamCompileResult) {
  // "gcode" is only the clip's label; the pasted content is compiled.gcode.
  clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("gcode", compiled.gcode)))
}
