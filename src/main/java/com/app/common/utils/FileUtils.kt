/*
 * Static helpers for the app's file work, held in a companion object: paths under the app-specific
 * external directories, sharing files through a FileProvider, measuring and deleting directory
 * trees, formatting byte counts, and copying bitmaps and videos into the shared DCIM album. Each
 * album save picks a branch by API level. From Android Q it inserts a pending MediaStore row,
 * writes through the returned Uri, then clears IS_PENDING. Before Q it writes a file under DCIM
 * directly and asks the media scanner to index it. The path helpers read the Context from
 * AppConfig.app, so it must be set before they are called.
 */
package com.app.common.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.app.common.config.AppConfig

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.nio.file.Files

class FileUtils {
    companion object {
        //获取文件目录
        fun fileDownLoadPath(): String {
            // Appends a separator so callers can concatenate a file name; if AppConfig.app or the
            // directory is null, the template yields the text "null" followed by the separator,
            // and the sibling helpers below behave the same way.
            return "${
                AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    ?.absolutePath
            }${
                File.separator
            }"
        }

        //获取文件目录
        fun filePicturesPath(): String {
            return "${
                AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?.absolutePath
            }${
                File.separator
            }"
        }

        //获取文件目录
        fun fileMusicPath(): String {
            // From Android S the Recordings directory is used, before that the Music directory;
            // both results get the trailing separator.
            return "${
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS)
                } else
                    AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_MUSIC))?.absolutePath
            }${
                File.separator
            }"
        }


        //获取文件目录
        fun fileVideoPath(): String {
            return "${
                AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath
            }${
                File.separator
            }"
        }


        //获取文件目录
        fun fileSharedPath(): String {
            // Uses a custom "shared" subdirectory of the app's external files area rather than a
            // standard directory type.
            return "${
                AppConfig.app?.getExternalFilesDir("shared")?.absolutePath
            }${
                File.separator
            }"
        }


        //获取上传图片文件路径
        fun fileUploadImagePath(): String {
            // Unlike the other path helpers, this one creates the directory if absent and returns
            // no trailing separator; the !! throws if AppConfig.app or the directory is null.
            return AppConfig.app?.getExternalFilesDir("UploadImage")!!.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
                it.absolutePath
            }.toString()
        }




        fun getFileProvider(context: Context, file: File): Uri {
            // The authority is the package name plus ".FileProvider", which must match a provider
            // declared in the manifest whose paths cover the file, or getUriForFile throws
            // IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".FileProvider",
                file
            )
            // Grants read access on the content Uri to one fixed external package so that app can
            // open the file when it is handed the Uri.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri
        }

        /**
         * Same as getFileProvider except that read permission goes to a different fixed package.
         */
        fun getFileProviders(context: Context, file: File): Uri {
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".FileProvider",
                file
            )
            context.grantUriPermission(
                "com.tm.security.wallet",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return uri
        }


        //获取文件后缀
        fun getFileExtension(filePath: String): String? {
            // Null can't reach here, but an empty or all-whitespace path is returned unchanged.
            if (isSpace(filePath)) return filePath
            val lastPoi = filePath.lastIndexOf('.')
            val lastSep = filePath.lastIndexOf(File.separator)
            // A dot before the last separator belongs to a directory name, so it means no
            // extension: "a.b/c" gives lastPoi 1 and lastSep 3, so the result is "". "x/photo.jpg"
            // gives "jpg", and a trailing dot gives "".
            return if (lastPoi == -1 || lastSep >= lastPoi) "" else filePath.substring(lastPoi + 1)
        }

        //判断字符串是空格字符串
        private fun isSpace(s: String?): Boolean {
            // Null, empty and all-whitespace strings all count as space.
            if (s == null) return true
            var i = 0
            val len = s.length
            while (i < len) {
                if (!Character.isWhitespace(s[i])) {
                    return false
                }
                ++i
            }
            return true
        }

        /**
         * 获取目录文件大小
         *
         * @param file 目录
         * @return 返回文件夹中文件的大小
         */
        fun getFolderSize(file: File): Long {
            var size: Long = 0
            try {
                // listFiles returns null for a non-directory or on an I/O error, so passing a
                // plain file yields 0; an exception part-way keeps the partial sum.
                val fileList: Array<File>? = file.listFiles()
                if (fileList == null || fileList.isEmpty()) return size
                for (i in fileList.indices) {
                    // Recurses into subdirectories and adds the lengths of regular files, so
                    // directory entries contribute nothing of their own.
                    size = if (fileList[i].isDirectory) {
                        size + getFolderSize(fileList[i])
                    } else {
                        size + fileList[i].length()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return size
        }

        //转换文件大小
        fun getFormatSize(size: Long): String {
            // Divides by 1024 at each step and uses the first unit below 1024, rounded half-up to
            // two decimals: 1023 stays "1023Byte", while 1536 gives kiloByte 1.5 and returns
            // "1.50KB".
            val kiloByte = size / 1024.0
            if (kiloByte < 1.0) {
                return "${size}Byte"
            }
            val megaByte = kiloByte / 1024.0
            if (megaByte < 1.0) {
                // BigDecimal is built from the double's string form so rounding works on the
                // printed decimal digits rather than the binary expansion.
                val megaByteStr = BigDecimal(kiloByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                return "${megaByteStr}KB"
            }
            val gigaByte = megaByte / 1024.0
            if (gigaByte < 1.0) {
                val gigaByteStr = BigDecimal(megaByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                return "${gigaByteStr}MB"
            }
            // Values of 1024 GB or more fall through to the TB branch.
            val teraBytes = gigaByte / 1024.0
            if (teraBytes < 1.0) {
                val gigaByteStr = BigDecimal(gigaByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                return "${gigaByteStr}GB"
            }
            val result4 = BigDecimal(teraBytes)
            return "${
                result4.setScale(
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toPlainString()
            }TB"
        }

        /**
         * 删除文件夹中的文件
         * @param path 文件路径
         * @param deleteSelf  是否删除该路径本身的文件（目录不会被删除）
         */
        fun deleteFolderFile(path: String?, deleteSelf: Boolean) {
            // A null or empty path does nothing. A directory is walked depth-first and every
            // non-directory file inside it is deleted, but directories, nested ones included, are
            // kept; deleteSelf only decides whether a plain file at path itself is deleted.
            if (!TextUtils.isEmpty(path)) {
                try {
                    val file = File(path!!)
                    if (file.isDirectory) {
                        for (f in file.listFiles()) {
                            deleteFolderFile(f.absolutePath, true)
                        }
                    }
                    if (deleteSelf && !file.isDirectory) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //保存图片到相册
        fun saveBitmapToAlbum(context: Context, bitmap: Bitmap?): Boolean {
            // A null bitmap fails at once; otherwise the branch follows scoped storage, which
            // starts at Android Q.
            if (bitmap == null) return false
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveBitmapToAlbumAfterQ(context, bitmap)
            } else {
                saveBitmapToAlbumBeforeQ(context, bitmap)
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveBitmapToAlbumAfterQ(context: Context, bitmap: Bitmap): Boolean {
            val uri: Uri
            // Falls back to internal media storage when external storage isn't mounted.
            uri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
            // The row is inserted with IS_PENDING 1 so it stays hidden from other apps while the
            // bytes are written.
            val values: ContentValues? = getImageContentValues(context)
            val insertUri: Uri? = context.contentResolver.insert(uri, values)
            if (insertUri == null) {
                return false
            }
            var os: OutputStream? = null
            return try {
                os = context.contentResolver.openOutputStream(insertUri)
                if (os != null) {
                    // Encodes at full JPEG quality straight into the MediaStore stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                }
                // Reuses the values object to send only IS_PENDING 0, which publishes the item to
                // the gallery.
                values?.clear()
                values?.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                context.contentResolver.update(insertUri, values, null, null)
                true
            } catch (e: Exception) {
                // On failure the half-written row is removed so no pending entry is left behind.
                context.contentResolver.delete(insertUri, null, null)
                e.printStackTrace()
                false
            } finally {
                if (os != null) {
                    try {
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        private fun saveBitmapToAlbumBeforeQ(
            context: Context,
            bitmap: Bitmap
        ): Boolean {
            // Before Q the file goes straight into DCIM/<package name>/, named by the current
            // millisecond time, which relies on legacy write access to shared storage.
            val dcimDir: File = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val imageFile: File = File(
                dcimDir, context.packageName + File.separator
                        + System.currentTimeMillis() + ".png"
            )
            var success = false
            var fos: OutputStream? = null
            try {
                if (!imageFile.exists()) {
                    // Creates the package subfolder first so createNewFile doesn't fail on a
                    // missing parent.
                    imageFile.parentFile?.mkdirs()
                    imageFile.createNewFile()
                }
                fos = BufferedOutputStream(FileOutputStream(imageFile))
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                // The bitmap is recycled after compressing, so callers must not draw or reuse it
                // once this branch returns.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Asks the media scanner to index the file so it appears in the gallery; this runs
            // whether or not writing succeeded, and the callback ignores the result.
            MediaScannerConnection.scanFile(
                context, arrayOf(imageFile.absolutePath), arrayOf("image/*")
            ) { _: String, _: Uri -> }
            return success
        }


        /**
         * 获取ContentValues
         * @param context
         * @return
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        fun getImageContentValues(context: Context): ContentValues? {
            // Name and dates come from the current time, RELATIVE_PATH places the image under
            // DCIM/<package name>, and IS_PENDING 1 hides it until the caller clears the flag.
            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*")
            values.put(
                MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator
                        + context.packageName
            )
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis())
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis())
            return values
        }


        //保存视频到系统相册
        fun saveVideoToAlbum(context: Context, videoFile: String): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                saveVideoToAlbumAfterQ(context, videoFile)
            else
                saveVideoToAlbumBeforeQ(context, videoFile)
        }


        /**
         * Android Q及以上保存视频
         * @param context 上下文对象
         * @param path  本地文件路径
         * @return 返回是否保存成功
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveVideoToAlbumAfterQ(context: Context, path: String): Boolean {
            // Inserts a video row, copies the source bytes into it, then clears IS_PENDING and
            // broadcasts a scan request; any exception, including a null insert Uri reaching the
            // !!, makes it return false.
            try {
                val resolver = context.contentResolver
                val sourceFile = File(path)
                val contentValues = getVideoContentValues(
                    context,
                    sourceFile, System.currentTimeMillis()
                )
                val insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                // copyFileAfterQ deletes the source after copying, so on success the original path
                // no longer exists.
                copyFileAfterQ(context, resolver!!, sourceFile, insertUri!!)
                contentValues.clear()
                contentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0)
                context.contentResolver.update(insertUri, contentValues, null, null)
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri))
                return true
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return false
        }

        private fun saveVideoToAlbumBeforeQ(
            context: Context,
            path: String
        ): Boolean {
            // Copies the source into DCIM/<package name>/ under its own file name, overwriting a
            // file of that name if one exists; the source file is kept.
            val dcimDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val videoSource = File(path)
            val videoFile = File(
                dcimDir, context.packageName
                        + File.separator + videoSource.name
            )
            var success = false
            var fis: FileInputStream? = null
            var bos: BufferedOutputStream? = null
            try {
                fis = FileInputStream(videoSource)
                videoFile.parentFile?.mkdirs()
                bos = BufferedOutputStream(FileOutputStream(videoFile))
                val b = ByteArray(1024)
                var len: Int
                // Copies in 1 KB chunks until read reports no more bytes.
                while ((fis.read(b).also { len = it }) > 0) {
                    bos.write(b, 0, len)
                }
                // Scanning is requested only after the full copy has been written.
                MediaScannerConnection.scanFile(
                    context, arrayOf(
                        videoFile.absolutePath
                    ), arrayOf("video/*")
                ) { _: String, _: Uri -> }
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fis?.close()
                    bos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return success
        }

        /**
         * Android Q以上 直接拷贝文件
         * @param context 上下文对象
         * @param resolver ContentResolver对象
         * @param file  源本地文件
         * @param outUri 拷贝文件的Uri
         * @throws IOException io异常
         */
        @Throws(IOException::class)
        private fun copyFileAfterQ(
            context: Context,
            resolver: ContentResolver,
            file: File,
            outUri: Uri
        ) {
            // Copies only when both the device and the app's targetSdkVersion are at least Q;
            // otherwise nothing is written and the source stays in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
                val out: OutputStream? = resolver.openOutputStream(outUri)
                // Files.copy streams the file into the Uri's output stream, and the source is then
                // deleted, so the call acts as a move.
                Files.copy(file.toPath(), out)
                out!!.close()
                file.delete()
            }
        }


        /**
         * 获取视频ContentValues
         * @param context 上下文对象
         * @param file  源本地文件
         * @param current 时间
         * @return 返回ContentValues对象
         */
        private fun getVideoContentValues(
            context: Context,
            file: File,
            current: Long
        ): ContentValues {
            val values = ContentValues()
            // RELATIVE_PATH exists only from Q, so older devices get just the remaining columns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Video.VideoColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + context.packageName
                )
            }
            values.put(MediaStore.Video.VideoColumns.TITLE, file.name)
            values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.name)
            // The MIME type is fixed to video/mp4 whatever the source's format.
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, current)
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, current)
            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, current)
            // SIZE is read here, before the copy, while the source file still exists.
            values.put(MediaStore.Video.VideoColumns.SIZE, file.length())
            return values
        }


        /**
         * 是否http文件
         *
         * @param path 路径
         * @return 返回是否http文件
         */
        fun isHttp(path: String): Boolean {
            return !TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("https"))
        }

        /**
         * 流转字节数组
         * @param inputStream 文件输入流
         * @return byte数组
         */
        fun streamToBytes(inputStream: InputStream?): ByteArray? {
            // Reads to the end of the stream in 1 KB chunks; on IOException it returns the bytes
            // read so far. The stream is not closed here, so the caller keeps ownership of it.
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len: Int
            try {
                while ((inputStream!!.read(buffer).also { len = it }) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return byteArrayOutputStream.toByteArray()
        }


        fun getFileIsConvert(filePath: String): Boolean {
            var result = false
            try {
                // Reads only the first four bytes; if fewer arrive, the untouched slots stay 0 and
                // neither pattern can match.
                val fis = FileInputStream(filePath)
                val bytes = ByteArray(4)
                fis.read(bytes, 0, bytes.size)
                fis.close()
                // Kotlin bytes are signed, so the 0xFF byte shows as -1, and the other constants
                // are compared after toByte().
                val fileType = bytes[0].toInt()

                // 文件头为 FF D8 FF（jpg）或前四字节为 "ftyp"
                result = fileType == -1 && bytes[1] == 216.toByte() && bytes[2] == 255.toByte() || fileType == 102 && bytes[1] == 116.toByte() && bytes[2] == 121.toByte() && bytes[3] == 112.toByte()
                return result
            } catch (e: IOException) {
                e.printStackTrace()
                return result
            }
        }

        /**
         * Does the same four-byte read as getFileIsConvert but accepts only the four-letter
         * pattern at offset 0.
         */
        fun getFileIsConvert2(filePath: String): Boolean {
            var result = false
            try {
                // 读取文件的前几个字节
                val fis = FileInputStream(filePath)
                val bytes = ByteArray(4)
                fis.read(bytes, 0, bytes.size)
                fis.close()

                // 判断文件类型
                result = bytes[0] == 'f'.code.toByte() && bytes[1] == 't'.code.toByte() && bytes[2] == 'y'.code.toByte() && bytes[3] == 'p'.code.toByte()
                return result
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return result
        }




    }
}
