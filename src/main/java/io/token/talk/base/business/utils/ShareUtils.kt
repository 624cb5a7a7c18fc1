/*
 * Shares or saves images and text through Android intents and the project's file helpers. Bitmaps
 * are first written to a timestamped .jpg whose folder depends on the Android version. That file
 * is then either handed to an ACTION_SEND intent or returned as a saved path. Failures are caught
 * and printed, so callers see only an empty result or nothing happening.
 */
package io.token.talk.base.business.utils

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.app.common.download.FileCacheManager
import com.app.common.utils.BitmapUtils
import com.app.common.utils.FileUtils
import com.app.common.utils.ToastUtil
import com.luck.picture.lib.basic.PictureMediaScannerConnection
import com.luck.picture.lib.utils.DownloadFileUtils
import io.token.talk.base.business.R
import java.io.File

object ShareUtils {

    fun shareBitmap(activity: FragmentActivity, bitmap: Bitmap, title: String?) {
        try {
            val uri: Uri
            // From Android Q the file goes in FileCacheManager's image folder and is shared
            // through FileUtils.getFileProvider. Older versions use the upload image path and a
            // plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val cameraFolder = File(FileCacheManager.get().getImageFolder() + "/${System.currentTimeMillis()}.jpg")
                BitmapUtils.saveBitmapFile(bitmap, cameraFolder)
                uri = FileUtils.getFileProvider(activity, cameraFolder)
            } else {
                val cameraFolder = File(FileUtils.fileUploadImagePath() + "/${System.currentTimeMillis()}.jpg")
                BitmapUtils.saveBitmapFile(bitmap, cameraFolder)
                uri = Uri.fromFile(cameraFolder)
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

            activity.startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns what BitmapUtils.saveBitmapFiles returns for the timestamped file, or an empty
     * string if anything throws.
     */
    fun saveBitmap( bitmap: Bitmap): String{
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val cameraFolder = File(FileCacheManager.get().getImageFolder() + "/${System.currentTimeMillis()}.jpg")
               return BitmapUtils.saveBitmapFiles(bitmap, cameraFolder)
            } else {
                val cameraFolder = File(FileUtils.fileUploadImagePath() + "/${System.currentTimeMillis()}.jpg")
                return BitmapUtils.saveBitmapFiles(bitmap, cameraFolder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun shareHtml(activity: FragmentActivity, html: String) {
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.setType("text/plain")
            share.putExtra(Intent.EXTRA_TEXT, html)
            // Sends the html as plain text, so receiving apps get the raw markup. The chooser is
            // shown with no title.
            activity.startActivity(Intent.createChooser(share, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty or null fileName from saveLocalFile means the save failed, so only the error toast
     * is shown. Otherwise the file is passed to PictureMediaScannerConnection and the success
     * toast shows its name on a second line.
     */
    fun save(activity: FragmentActivity, path: String) {
        DownloadFileUtils.saveLocalFile(activity, path, "image") { fileName: String? ->
            if (TextUtils.isEmpty(fileName)) {
               val string = activity.getString(R.string.ps_save_image_error)
                ToastUtil.showMessage(string)
                return@saveLocalFile
            }
            PictureMediaScannerConnection(activity, fileName)
            ToastUtil.showMessage(activity.getString(R.string.ps_save_success) + "\n" + fileName)
        }
    }
}
