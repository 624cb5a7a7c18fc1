/*
 * Groups static file helpers under one companion object: app-specific storage folders, recursive
 * deletion and size counting, readable size strings, FileProvider URIs, saving images and videos
 * into the shared DCIM album, and image or video thumbnails in the private "thumbs" folder. Album
 * saves branch on API level: below Android Q they write straight into public DCIM and ask the
 * media scanner to index the file, while from Q on they insert a MediaStore row marked pending,
 * stream the content into it and then clear the pending flag. Image thumbnails choose a strategy
 * by file size, decode the bounds first to pick a sample size, decode as RGB_565, rescale if
 * needed, and hand the bitmap to saveCompressedImage, which writes a JPEG and recycles it. The
 * folder helpers read AppConfig.app, so it must be set before they are called.
 */
package io.token.talk.base.business.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.core.graphics.scale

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

import kotlin.math.abs

/**
 * Only the companion object holds members, so callers use TTFileUtils.name without creating an
 * instance.
 */
class TTFileUtils {

    companion object {

        /**
         * 删除文件夹或者文件
         *
         * @param dir
         * @return
         */
        fun deleteDir(dir: File?): Boolean {
            // Deletes depth-first: a directory is emptied child by child and then removed. The
            // first child that fails makes the whole call return false at once, leaving the rest
            // of the tree in place. Null, or a path that is neither a file nor a directory (for
            // example a missing one), gives false.
            if (dir != null && dir.isDirectory) {
                val children = dir.list()
                // list() returns null when the directory cannot be read; then no children are
                // visited and dir.delete() alone decides the result.
                children?.let {
                    for (i in it.indices) {
                        val success = deleteDir(File(dir, it[i]))
                        if (!success) {
                            return false
                        }
                    }
                }
                return dir.delete()
            } else if (dir != null && dir.isFile) {
                return dir.delete()
            } else {
                return false
            }
        }

        /**
         * Each of these path helpers returns the app's external files folder for one media type
         * plus a trailing separator, so callers can append a file name directly.
         */
        fun fileDownLoadPath(): String {
            return AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath + File.separator
        }

        fun filePicturesPath(): String {
            return AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + File.separator
        }


        /**
         * DIRECTORY_RECORDINGS exists only from API 31 (S), so older systems fall back to the
         * Music folder.
         */
        fun fileMusicPath(): String {
            return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) AppConfig.app?.getExternalFilesDir(
                Environment.DIRECTORY_RECORDINGS
            )?.absolutePath
            else AppConfig.app?.getExternalFilesDir(
                Environment.DIRECTORY_MUSIC
            )?.absolutePath) + File.separator
        }

        fun fileVideoPath(): String {
            return AppConfig.app?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + File.separator
        }

        fun fileSharedPath(): String {
            // "shared" is a custom folder name rather than a standard Environment type;
            // getExternalFilesDir creates the folder if it is missing.
            return AppConfig.app?.getExternalFilesDir("shared")?.absolutePath + File.separator
        }

        /**
         * 获得圖片緩存路徑
         * @return
         */
        fun fileUploadImagePath(): String {
            // getExternalFilesDir returns null when external storage is unavailable; the !! below
            // turns that, or a null app, into a NullPointerException for the caller.
            val file = AppConfig.app?.getExternalFilesDir("UploadImage")
            if (file!!.exists().not()) {
                file.mkdirs()
            }
            // Unlike the other path helpers, this result has no trailing separator, so callers
            // must add one before a file name.
            return file.absolutePath
        }

        /**
         * 將File轉成uri，按照FileProvider
         * @param context
         * @param file
         * @return
         */
        fun getFileProvider(context: Context, file: File): Uri {
            // The authority is the package name plus ".FileProvider"; getUriForFile throws
            // IllegalArgumentException if the file lies outside the paths configured for that
            // authority. The read grant to a fixed external package lets that app open the
            // returned content URI.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".FileProvider", file
            )
            // 授予微信读取该uri的权限
            context.grantUriPermission(
                "com.tencent.mm",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return uri
        }

        /**
         * Builds the URI the same way as getFileProvider; only the package that receives the read
         * grant differs.
         */
        fun getFileProviders(context: Context, file: File): Uri {
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".FileProvider", file
            )
            // 授予该应用读取该uri的权限
            context.grantUriPermission(
                "com.tm.security.wallet",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return uri
        }


        /**
         * 获取文件的扩展名
         */
        fun getFileExtension(filePath: String): String? {
            // A blank path is returned unchanged rather than as "".
            if (isSpace(filePath)) return filePath
            val lastPoi: Int = filePath.lastIndexOf('.')
            val lastSep: Int = filePath.lastIndexOf(File.separator)
            // Example: "/a/b.txt" gives lastPoi 4 and lastSep 2, so "txt"; "/a.b/c" gives lastPoi
            // 2 and lastSep 4, so the dot belongs to a folder and "" is returned; a path ending in
            // a dot also gives "".
            return if (lastPoi == -1 || lastSep >= lastPoi) "" else filePath.substring(lastPoi + 1)
        }

        /**
         * 判断字符是否为空
         *
         * @param str
         * @return
         */
        private fun isSpace(str: String?): Boolean {
            // Returns true for null, for a zero-length string and for strings made only of
            // characters that Character.isWhitespace accepts.
            if (str == null) return true
            run {
                var i = 0
                val len = str.length
                while (i < len) {
                    if (!Character.isWhitespace(str[i])) {
                        return false
                    }
                    ++i
                }
            }
            return true
        }

        /**
         * 取得路徑的文件大小
         * @param file
         */
        fun getFolderSize(file: File): Long {
            // Sums file lengths recursively through subfolders. listFiles() returns null for a
            // plain file or an unreadable folder, so those add 0, and a plain file passed in gives
            // 0 rather than its own length.
            var size: Long = 0
            try {
                val fileList = file.listFiles()
                if (fileList != null && fileList.isNotEmpty()) {
                    for (i in fileList.indices) {
                        size += if (fileList[i].isDirectory) {
                            getFolderSize(fileList[i])
                        } else {
                            fileList[i].length()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as a SecurityException, is logged and the total gathered so
                // far is returned.
                e.printStackTrace()
            }
            return size
        }

        /**
         * Divides by 1024 step by step and uses the first unit whose next step would fall below 1,
         * rounding half up to two decimals. Example: 500 gives "500Byte"; 1536 gives 1.5 KB, shown
         * as "1.50KB"; 1048576 gives kSize 1024, mSize 1.0 and gSize below 1, so "1.00MB".
         */
        fun getFormatSize(size: Long): String {
            val tempK = size / 1024.0
            val kSize = tempK
            return if (kSize < 1) {
                size.toString() + "Byte"
            } else {
                val tempM = kSize / 1024
                val mSize = tempM
                if (mSize < 1) {
                    // BigDecimal(double) takes the exact binary value of the double, setScale(2,
                    // ROUND_HALF_UP) rounds it, and toPlainString keeps exponent notation out of
                    // the text.
                    BigDecimal(kSize).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toPlainString() + "KB"
                } else {
                    val tempG = tempM / 1024
                    val gSize = tempG
                    if (gSize < 1) {
                        BigDecimal(mSize).setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        ).toPlainString() + "MB"
                    } else {
                        val tempT = tempG / 1024
                        val tSize = tempT
                        if (tSize < 1) {
                            BigDecimal(gSize).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toPlainString() + "GB"
                        } else {
                            // Anything at or above 1024 GB is shown in TB; there is no larger
                            // unit.
                            BigDecimal(tSize).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )
                                .toPlainString() + "TB"
                        }
                    }
                }
            }
        }

        /**
         * 删除文件夹里面的所有文件
         * @param filePath String 文件夹路径 如 /sdcard/mnt/scard
         */
        fun deleteFolderFile(filePath: String?, deleteThisPath: Boolean) {
            // Null or empty paths are ignored. Directories are walked recursively and every plain
            // file below them is deleted, but directories themselves are not deleted, so the
            // folder tree remains with its files removed. deleteThisPath only decides whether a
            // top-level path that is itself a file gets deleted; recursive calls always pass true.
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    val file = File(filePath!!)
                    if (file.isDirectory) {
                        //如果是文件夹
                        val files = file.listFiles()
                        // listFiles() can return null for an unreadable folder; iterating it
                        // throws, and the catch below logs the exception and ends the walk.
                        for (file2 in files) {
                            deleteFolderFile(file2.absolutePath, true)
                        }
                    }
                    if (deleteThisPath) {
                        if (!file.isDirectory) {
                            //如果是文件，删除
                            file.delete()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 保存图片到相册
        fun saveBitmapToAlbum(context: Context, bitmap: Bitmap?): Boolean {
            // A null bitmap returns false without touching storage; otherwise the API level picks
            // the storage path. The pre-Q path recycles the bitmap, while the Q path leaves it
            // usable.
            bitmap?.let {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return saveBitmapToAlbumBeforeQ(context, bitmap)
                } else {
                    return saveBitmapToAlbumAfterQ(context, bitmap)
                }
            } ?: run {
                return false
            }

        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveBitmapToAlbumAfterQ(context: Context, bitmap: Bitmap): Boolean {
            // Uses the external media volume when primary storage is mounted, and the internal
            // media volume otherwise.
            val contentUri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
            val values = getImageContentValues(context)
            // insert returns null if the provider refuses the row; the method then falls through
            // to false.
            val insertUri = context.contentResolver.insert(contentUri, values)
            insertUri?.let {
                var outputStream: OutputStream? = null
                try {
                    outputStream = context.contentResolver.openOutputStream(it)
                    if (outputStream != null) {
                        // Encodes JPEG at quality 100 directly into the stream of the pending row.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    }
                    // values.clear() makes the update touch only IS_PENDING; setting it to 0
                    // publishes the item, which until now was hidden from galleries and other apps
                    // by the flag set in getImageContentValues.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    context.contentResolver.update(it, values, null, null)
                } catch (e: Exception) {
                    // On failure the half-written pending row is deleted, so no empty entry
                    // remains in the album.
                    context.contentResolver.delete(insertUri, null, null)
                    e.printStackTrace()
                    return false
                } finally {
                    try {
                        // The stream is closed only after the pending flag has already been
                        // cleared.
                        outputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return true
            }
            return false
        }


        private fun saveBitmapToAlbumBeforeQ(context: Context, bitmap: Bitmap): Boolean {
            // Before Q the image goes straight into the public DCIM/<package name>/ folder, named
            // by the current time in milliseconds.
            val insertDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            var out: BufferedOutputStream? = null
            val file = File(
                insertDir,
                "${context.packageName}${File.separator}${System.currentTimeMillis()}.png"
            )
            return try {
                //获取JPEG图片的流对象
                if (!file.exists()) {
                    //如果文件不存在，则创建
                    file.parentFile?.mkdirs()
                    // Parent folders are created first because createNewFile fails when
                    // DCIM/<package name> does not exist yet.
                    file.createNewFile()
                }
                out = BufferedOutputStream(FileOutputStream(file))
                // Writes JPEG at quality 50; compress returns false if encoding fails, and that
                // value becomes the result.
                val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
                if (!bitmap.isRecycled) {
                    // The caller's bitmap is recycled here, so it must not be drawn or reused
                    // after this call returns.
                    bitmap.recycle()
                }
                success
            } catch (e: IOException) {
                e.printStackTrace()
                false
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }.apply {
                // apply runs after the try/finally whatever the result, asking the media scanner
                // to index the path; its callback result is ignored.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file.absolutePath),
                    arrayOf("image/*")
                ) { _: String, _: Uri ->
                    // 扫描结果不做处理
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        fun getImageContentValues(context: Context): ContentValues {
            // Builds the values for a new MediaStore image row under DCIM/<package name>, named by
            // the current time in milliseconds. IS_PENDING 1 keeps the row invisible to other apps
            // until the caller sets it to 0 after writing.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + context.packageName
            )
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
            return values
        }

        /**
         * 保存视频到相册
         */
        fun saveVideoToAlbum(context: Context, videoFile: String): Boolean {
            // Branches by API level like saveBitmapToAlbum; videoFile is a filesystem path to an
            // existing source file, which is copied and never moved.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return saveVideoToAlbumBeforeQ(context, videoFile)
            } else {
                return saveVideoToAlbumAfterQ(context, videoFile)
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveVideoToAlbumAfterQ(context: Context, videoFile: String): Boolean {
            // Any failure, including a null URI from insert that the !! below turns into an
            // exception, is logged and yields false.
            try {
                val contentResolver = context.contentResolver
                val sourceFile = File(videoFile)
                val values =
                    getVideoContentValues(context, sourceFile, System.currentTimeMillis())
                val videoUri = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )

                // The content is copied before the pending flag is cleared, so the row only
                // becomes visible after the copy.
                copyFileAfterQ(context, contentResolver, sourceFile, videoUri!!)
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                context.contentResolver.update(videoUri, values, null, null)
                // The broadcast asks the media scanner to look at the new content URI.
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        videoUri
                    )
                )
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }


        private fun saveVideoToAlbumBeforeQ(context: Context, videoFile: String): Boolean {
            // Before Q the video is copied byte for byte into DCIM/<package name>/, keeping the
            // source file name, and the copy is then handed to the media scanner.
            val insertDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            var input: FileInputStream? = null
            var output: BufferedOutputStream? = null
            var success = false
            val srcFile = File(videoFile)
            val descFile = File(insertDir, "${context.packageName}${File.separator}${srcFile.name}")
            try {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop, and a read of 0 ends it as well.
                val buf = ByteArray(1024)
                var readBytes = 0
                input = FileInputStream(srcFile)
                output = BufferedOutputStream(FileOutputStream(descFile))
                do {
                    readBytes = input.read(buf)
                    if (readBytes > 0) {
                        output.write(buf, 0, readBytes)
                    } else {
                        break
                    }
                } while (true)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(descFile.absolutePath),
                    arrayOf("video/*")
                ) { _: String, _: Uri ->
                    // 扫描结果不做处理
                }
                // success is set only after the full copy and the scan request; any exception
                // leaves it false.
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing the BufferedOutputStream flushes any bytes still buffered into the
                    // destination file.
                    input?.close()
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return success
        }

        /**
         * 拷贝文件到相册
         */
        @Throws(IOException::class)
        private fun copyFileAfterQ(
            context: Context,
            resolver: ContentResolver,
            sourceFile: File,
            videoUri: Uri
        ) {
            // Copies only when the device runs Q or later and the app also targets Q or later;
            // otherwise nothing is copied and the method returns without error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
                val outputStream = resolver.openOutputStream(videoUri)!!
                // Files.copy streams the whole source file into the MediaStore output stream; an
                // IOException propagates to saveVideoToAlbumAfterQ.
                Files.copy(sourceFile.toPath(), outputStream)
                outputStream.close()
            }
        }

        /**
         * 获取ContentValues，适配Android10
         */
        private fun getVideoContentValues(
            context: Context,
            file: File,
            timeStamp: Long
        ): ContentValues {
            // RELATIVE_PATH exists only from Q, so it is set conditionally.
            val values = ContentValues()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}${File.separator}${context.packageName}"
                )
            }

            values.put(MediaStore.Video.Media.TITLE, file.name)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // The single timestamp passed in fills all three date columns, so they match exactly.
            values.put(MediaStore.Video.Media.DATE_TAKEN, timeStamp)
            values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStamp)
            values.put(MediaStore.Video.Media.DATE_ADDED, timeStamp)
            // SIZE comes from the source file's length, which is 0 if the file does not exist.
            values.put(MediaStore.Video.Media.SIZE, file.length())

            return values
        }

        /**
         * 是否为网络文件
         */
        fun isHttp(path: String): Boolean {
            return TextUtils.isEmpty(path).not() && (path.startsWith("http") || path.startsWith(
                "https"
            ))
        }

        /**
         * InputStream转换成ByteArray
         */
        fun streamToBytes(inputStream: InputStream?): ByteArray? {
            // Reads in 1024-byte chunks into an in-memory buffer until read returns -1; the stream
            // is not closed here, so the caller still owns it. An IOException stops reading and
            // the bytes gathered so far are returned. A non-null stream is a precondition: a null
            // one throws NullPointerException from the !!, which is not caught.
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length = 0
            try {
                while (inputStream!!.read(buffer).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return outputStream.toByteArray()
        }


        /**
         * 智能压缩图片（沙盒内存储）
         * @param context 上下文
         * @param userId  消息用户id，用于区分用户各自缩略图
         * @param imagePath 原图路径
         * @param targetWidth 目标宽度
         * @param targetHeight 目标高度
         * @return 压缩后的图片路径，如果失败返回null
         */
        fun generateImageThumbnailInSandbox(
            context: Context,
            userId: String,
            imagePath: String,
            targetWidth: Int = 1080,
            targetHeight: Int = 1920
        ): String? {
            // Example: a 400 KB file is returned as is, a 700 KB file goes to compressImageLightly
            // and a 3 MB file to compressImageSmartly. File.length() is 0 for a missing path, so
            // such a path is returned unchanged rather than null.
            try {
                val file = File(imagePath)
                val fileSize = file.length()

                // 根据文件大小智能选择压缩策略
                when {
                    // The two thresholds are 500 * 1024 = 512000 bytes and 1024 * 1024 = 1048576
                    // bytes.
                    fileSize < 500 * 1024 -> {
                        // 小于500KB，直接返回原路径
                        return imagePath
                    }

                    fileSize < 1024 * 1024 -> {
                        // 500KB-1MB：轻度压缩
                        return compressImageLightly(
                            context,
                            userId,
                            imagePath,
                            targetWidth,
                            targetHeight
                        )
                    }

                    else -> {
                        // 大于1MB：根据图片比例智能压缩
                        return compressImageSmartly(
                            context,
                            userId,
                            imagePath,
                            targetWidth,
                            targetHeight
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 轻度压缩（保持原始比例）
         */
        private fun compressImageLightly(
            context: Context,
            userId: String,
            imagePath: String,
            targetWidth: Int,
            targetHeight: Int
        ): String? {
            // Decodes twice: first only the dimensions with inJustDecodeBounds, then the pixels.
            // Scaling happens only when a side exceeds 1.5 times its target. Example with the
            // defaults 1080x1920: a 1600x2000 image stays unscaled (1600 is not above 1620, 2000
            // is not above 2880) and is only re-encoded at quality 85.
            try {
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }

                BitmapFactory.decodeFile(imagePath, options)
                val originalWidth = options.outWidth
                val originalHeight = options.outHeight

                val needScale = originalWidth > targetWidth * 1.5 ||
                        originalHeight > targetHeight * 1.5

                if (needScale) {
                    options.inSampleSize = calculateInSampleSizeGentle(options, targetWidth, targetHeight)
                }

                options.inJustDecodeBounds = false
                // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory compared with
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565

                val originalBitmap = BitmapFactory.decodeFile(imagePath, options)
                    ?: return null

                val resultBitmap = if (needScale) {
                    createScaledBitmapHighQuality(originalBitmap, targetWidth, targetHeight)
                } else {
                    originalBitmap
                }

                // createScaledBitmapHighQuality may return its input. The original is recycled
                // only when a new bitmap was made, because saveCompressedImage recycles
                // resultBitmap itself.
                if (originalBitmap != resultBitmap) {
                    originalBitmap.recycle()
                }

                // 轻度压缩使用更高质量
                return saveCompressedImage(context, userId, resultBitmap, 85)

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 智能压缩（根据图片比例动态调整）
         */
        private fun compressImageSmartly(
            context: Context,
            userId: String,
            imagePath: String,
            targetWidth: Int,
            targetHeight: Int
        ): String? {
            // Always samples and rescales: the target size comes from calculateSmartTargetSize,
            // inSampleSize is chosen against that size, and the JPEG quality depends on the pixel
            // count of the scaled result.
            try {
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }

                BitmapFactory.decodeFile(imagePath, options)
                val originalWidth = options.outWidth
                val originalHeight = options.outHeight

                // 计算目标尺寸，根据原图比例自动调整
                val (newWidth, newHeight) = calculateSmartTargetSize(
                    originalWidth,
                    originalHeight,
                    targetWidth,
                    targetHeight
                )

                // inSampleSize is a power of two; decoding at that rate cuts memory before the
                // exact rescale.
                options.inSampleSize = calculateInSampleSizeGentle(options, newWidth, newHeight)
                options.inJustDecodeBounds = false
                options.inPreferredConfig = Bitmap.Config.RGB_565

                val originalBitmap = BitmapFactory.decodeFile(imagePath, options)
                    ?: return null

                val resultBitmap = createScaledBitmapHighQuality(originalBitmap, newWidth, newHeight)
                originalBitmap.recycle()

                // 根据图片类型选择质量
                val quality = calculateOptimalQuality(resultBitmap.width, resultBitmap.height)

                // Example: a 1080x810 result has 874800 pixels, so it is saved at quality 85.
                return saveCompressedImage(context, userId, resultBitmap, quality)

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 智能计算目标尺寸，根据原图比例优化
         */
        private fun calculateSmartTargetSize(
            originalWidth: Int,
            originalHeight: Int,
            maxWidth: Int,
            maxHeight: Int
        ): Pair<Int, Int> {

            // Example with maxWidth 1080 and maxHeight 1920: 3000x800 (ratio 3.75) is ultra-wide,
            // giving width 1296 and height 345; 4000x3000 (ratio 1.33) is landscape, giving
            // 1080x810; 600x2400 (ratio 0.25) is ultra-tall, giving height 2880 and width 720.
            val aspectRatio = originalWidth.toFloat() / originalHeight
            val (targetWidth, targetHeight) = when {
                // 超宽图片，以放宽后的宽度为基准
                aspectRatio > 3.0f -> {
                    val width = (maxWidth * 1.2).toInt()
                    val height = (width / aspectRatio).toInt()
                    Pair(width, height)
                }
                // 超高图片，以放宽后的高度为基准
                aspectRatio < 0.33f -> {
                    val height = (maxHeight * 1.5).toInt()
                    val width = (height * aspectRatio).toInt()
                    Pair(width, height)
                }
                // 横向图片，以宽度为基准
                aspectRatio > 1.0f -> {
                    val width = maxWidth
                    val height = (width / aspectRatio).toInt()
                    // In the landscape branch the height is capped at maxHeight, and in the
                    // portrait branch the width is capped at maxWidth.
                    Pair(width, minOf(height, maxHeight))
                }
                // 纵向图片，以高度为基准
                else -> {
                    val height = maxHeight
                    val width = (height * aspectRatio).toInt()
                    Pair(minOf(width, maxWidth), height)
                }
            }

            return Pair(targetWidth, targetHeight)
        }

        /**
         * 温和的图片压缩，避免过度压缩
         */
        private fun calculateInSampleSizeGentle(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            // Sampling starts only when a side is more than 1.5 times its request, and then
            // doubles while both halved sides stay at least 1.2 times the request. Example with
            // request 1080x1920: 8000x6000 has halves 4000 and 3000; at 1, 3000 >= 2304 and 4000
            // >= 1296, so it becomes 2; at 2, 1500 < 2304, so 2 is returned.
            val height: Int = options.outHeight
            val width: Int = options.outWidth
            var inSampleSize = 1

            // 只有当图片大小远超目标时才进行压缩
            if (height > reqHeight * 1.5 || width > reqWidth * 1.5) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                // 使用更平缓的压缩策略
                while (halfHeight / inSampleSize >= reqHeight * 1.2 &&
                    halfWidth / inSampleSize >= reqWidth * 1.2
                ) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        /**
         * 创建高质量缩放图片
         */
        private fun createScaledBitmapHighQuality(
            originalBitmap: Bitmap,
            targetWidth: Int,
            targetHeight: Int
        ): Bitmap {
            // Fits the bitmap inside the target box: landscape bitmaps take the target width, all
            // others the target height, and the other side follows the ratio, capped by the box.
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height

            // 计算实际目标尺寸，保持比例
            val aspectRatio = originalWidth.toFloat() / originalHeight
            val (actualWidth, actualHeight) = if (originalWidth > originalHeight) {
                // 横向图片
                val width = targetWidth
                val height = (width / aspectRatio).toInt()
                Pair(width, minOf(height, targetHeight))
            } else {
                // 纵向图片
                val height = targetHeight
                val width = (height * aspectRatio).toInt()
                Pair(minOf(width, targetWidth), height)
            }

            // 如果尺寸相差不大，直接返回原图
            if (abs(originalWidth - actualWidth) < originalWidth * 0.1 &&
                abs(originalHeight - actualHeight) < originalHeight * 0.1
            ) {
                // Skipping small changes avoids a needless copy. Example with target 1080x1920: a
                // 1150x862 bitmap maps to 1080x809; the differences 70 and 53 are below 115 and
                // 86.2, so the same object is returned.
                return originalBitmap
            }

            // scale() from core-ktx creates a new filtered bitmap; recycling the original is left
            // to the caller.
            return originalBitmap.scale(actualWidth, actualHeight)
        }

        /**
         * 保存压缩后的图片
         */
        private fun saveCompressedImage(
            context: Context,
            userId: String,
            bitmap: Bitmap,
            quality: Int
        ): String? {
            // Writes into the app-private filesDir/thumbs folder, created on demand, and returns
            // null if it cannot be created. The name joins userId and the current milliseconds, so
            // calls for different users, or in different milliseconds, get different files.
            return try {
                val thumbnailDir = File(context.filesDir, "thumbs")
                if (!thumbnailDir.exists() && !thumbnailDir.mkdirs()) {
                    return null
                }

                val thumbFileName = "thumb_img_${userId}_${System.currentTimeMillis()}.jpg"
                val thumbFile = File(thumbnailDir, thumbFileName)

                FileOutputStream(thumbFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                }

                // After the file is written the bitmap is recycled, so callers hand over ownership
                // and must not use it afterwards.
                bitmap.recycle()
                thumbFile.absolutePath

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun createScaledBitmapMaintainingAspectRatio(
            originalBitmap: Bitmap,
            targetWidth: Int,
            targetHeight: Int
        ): Bitmap {
            // Uses the same fitting rule as createScaledBitmapHighQuality, but always makes a
            // scaled copy, with no shortcut for nearly equal sizes.
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height
            val ratio = originalWidth.toFloat() / originalHeight.toFloat()
            val (actualWidth, actualHeight) = if (originalWidth > originalHeight) {
                val width = targetWidth
                val height = (width / ratio).toInt()
                Pair(width, minOf(height, targetHeight))
            } else {
                val height = targetHeight
                val width = (height * ratio).toInt()
                Pair(minOf(width, targetWidth), height)
            }

            return originalBitmap.scale(actualWidth, actualHeight)
        }

        /**
         * 生成视频缩略图并保存在沙盒内
         * @param context 上下文
         * @param userId  消息用户id，用于区分用户各自缩略图
         * @param videoPath 视频路径
         * @return 缩略图路径
         */
        fun generateVideoThumbnailInSandbox(
            context: Context,
            userId: String,
            videoPath: String
        ): String? {
            // Takes a frame near time 0 microseconds, writes it as JPEG at quality 85 into
            // filesDir/thumbs with userId and a timestamp in the name, and returns that path. It
            // returns null if setDataSource fails, no frame is available or writing fails.
            try {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(videoPath)

                // 获取第一帧作为缩略图
                val bitmap = retriever.getFrameAtTime(0)
                    ?: return null
                val thumbnailDir = File(context.filesDir, "thumbs")
                if (!thumbnailDir.exists()) {
                    thumbnailDir.mkdirs()
                }
                val thumbFile =
                    File(thumbnailDir, "thumb_video_${userId}_${System.currentTimeMillis()}.jpg")
                FileOutputStream(thumbFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }
                retriever.release()
                return thumbFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 计算图片的压缩比例
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // Returns the power-of-two sample size, doubling while both halved sides stay at least
            // the requested size. Example: 4000x3000 with request 1000x750 has halves 2000 and
            // 1500; 1 and 2 pass, and at 4 the height 375 is below 750, so 4 is returned, giving a
            // 1000x750 decode.
            val height: Int = options.outHeight
            val width: Int = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        /**
         * 根据图片尺寸计算最优质量参数
         */
        private fun calculateOptimalQuality(width: Int, height: Int): Int {
            // The thresholds apply to width times height: 1080x810 (874800) gives 85, 1200x1600
            // (1920000) gives 80, and 1080x1920 (2073600) gives 75.
            val totalPixels = width * height

            return when {
                // 小图片（不超过100万像素）使用高质量
                totalPixels <= 1000000 -> 85
                // 中等图片（100-200万像素）中等质量
                totalPixels <= 2000000 -> 80
                // 大图片（>200万像素）较低质量
                else -> 75
            }
        }

    }

}
