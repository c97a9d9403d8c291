package com.example.uams_portable.data.shop.media

import android.content.Context
import java.io.File

/**
 * Files of the shop screens (photos, exported and imported PDFs) in app-private storage, under
 * the files-path that res/xml/file_paths.xml shares through the FileProvider.
 */
object MediaFiles {

    /** A new empty JPEG file whose name starts with [prefix]; each call gives a different file. */
    fun createImageFile(context: Context, prefix: String): File =
        File.createTempFile("${prefix}_", ".jpg", dir(context, "photos"))

    /** A new empty PDF file whose name starts with [prefix]; each call gives a different file. */
    fun createPdfFile(context: Context, prefix: String): File =
        File.createTempFile("${prefix}_", ".pdf", dir(context, "pdf"))

    /**
     * The form in which attachment rows keep a file (their localPath): its absolute path, which
     * PdfExporter and the repositories open again with File(...).
     */
    fun fileUri(file: File): String = file.absolutePath

    private fun dir(context: Context, name: String): File =
        File(context.filesDir, "shop/$name").apply { mkdirs() }
}
