/*
 * Shares local files with other apps by turning each one into a content URI under the app's
 * FileProvider and opening a system chooser with a send intent that grants read access. shareFiles
 * drops files that no longer exist and hands a single remaining file to shareFile, so the
 * multiple-send intent is used only for two or more files.
 */
package com.example.uams_portable.ui.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Thin wrapper around [Intent.ACTION_SEND] / [Intent.ACTION_SEND_MULTIPLE]
 * for sharing files through the app's [FileProvider].
 */
object ShareHelper {
    fun shareFile(
        context: Context,
        file: File,
        mimeType: String,
        chooserTitle: String,
    ) {
        val uri = uriFor(context, file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant the receiving app cannot open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    fun shareFiles(
        context: Context,
        files: List<File>,
        mimeType: String = "*/*",
        chooserTitle: String,
    ) {
        // Missing files are dropped silently, and if none remain no chooser is shown.
        val existing = files.filter { it.exists() }
        if (existing.isEmpty()) return
        // For example, three files with two deleted leave one, which is sent through the
        // single-file path with ACTION_SEND.
        if (existing.size == 1) {
            shareFile(context, existing.first(), mimeType, chooserTitle)
            return
        }
        val uris = ArrayList<Uri>(existing.size).apply {
            existing.forEach { add(uriFor(context, it)) }
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    /**
     * The authority must match the provider declared in the manifest as the package name plus
     * ".fileprovider", or getUriForFile throws.
     */
    private fun uriFor(context: Context, file: File): Uri =
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )
}
