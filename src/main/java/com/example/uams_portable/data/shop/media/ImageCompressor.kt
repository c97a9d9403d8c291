package com.example.uams_portable.data.shop.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shrinks camera photos and imported pictures before they are attached.
 */
object ImageCompressor {
    private const val MAX_SIDE = 1600
    private const val JPEG_QUALITY = 85

    /**
     * Rewrites [file] in place as a JPEG whose longer side is at most 1600 px and returns it. A
     * file that does not decode as an image is returned unchanged.
     */
    suspend fun compressToJpeg(file: File): File = withContext(Dispatchers.IO) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@withContext file
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        if (scaled !== bitmap) scaled.recycle()
        bitmap.recycle()
        file
    }
}
