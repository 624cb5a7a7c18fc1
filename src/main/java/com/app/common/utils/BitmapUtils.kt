package com.app.common.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    /** Writes the bitmap as a JPEG into file, creating its folder. */
    fun saveBitmapFile(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /** As saveBitmapFile, returning the file's path. */
    fun saveBitmapFiles(bitmap: Bitmap, file: File): String {
        saveBitmapFile(bitmap, file)
        return file.absolutePath
    }
}
