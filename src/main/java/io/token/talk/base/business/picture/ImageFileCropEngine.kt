package io.token.talk.base.business.picture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Crop engine of the selector. It cuts the picked image to the aspect ratio (ratioWidth :
 * ratioHeight, centred; without a ratio the whole image is kept), scales it to at most
 * Options.maxSize pixels per side, writes it as JPEG to the output the selector gives, and hands
 * the result back to the selector's page as a crop result.
 */
class ImageFileCropEngine(
    private val context: Context,
    private val ratioWidth: Int = 0,
    private val ratioHeight: Int = 0
) : CropFileEngine {

    /**
     * Crop settings: the aspect ratio (0 : 0 keeps the image's own), the longest side and the JPEG
     * quality.
     */
    class Options(
        val ratioWidth: Int,
        val ratioHeight: Int,
        val maxSize: Int = 1920,
        val quality: Int = 90
    )

    fun buildOptions(): Options {
        return Options(ratioWidth, ratioHeight)
    }

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        crop(fragment, srcUri, destinationUri, buildOptions(), requestCode)
    }

    companion object {

        /**
         * Crops srcUri into destinationUri and reports to fragment.onActivityResult with
         * requestCode, as a crop screen would: the output Uri and size on success,
         * Crop.RESULT_CROP_ERROR with the error otherwise.
         */
        @Suppress("DEPRECATION")
        fun crop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, options: Options, requestCode: Int) {
            val ctx = fragment.requireContext()
            val data = Intent()
            try {
                val source = ctx.contentResolver.openInputStream(srcUri)?.use {
                    BitmapFactory.decodeStream(it)
                } ?: throw IllegalArgumentException("cannot read $srcUri")
                var left = 0
                var top = 0
                var width = source.width
                var height = source.height
                if (options.ratioWidth > 0 && options.ratioHeight > 0) {
                    val ratio = options.ratioWidth.toFloat() / options.ratioHeight
                    if (width.toFloat() / height > ratio) {
                        width = (height * ratio).roundToInt()
                        left = (source.width - width) / 2
                    } else {
                        height = (width / ratio).roundToInt()
                        top = (source.height - height) / 2
                    }
                }
                var result = Bitmap.createBitmap(source, left, top, width, height)
                val longest = max(width, height)
                if (longest > options.maxSize) {
                    val scale = options.maxSize.toFloat() / longest
                    result = Bitmap.createScaledBitmap(
                        result, (width * scale).roundToInt(), (height * scale).roundToInt(), true
                    )
                }
                ctx.contentResolver.openOutputStream(destinationUri)?.use {
                    result.compress(Bitmap.CompressFormat.JPEG, options.quality, it)
                } ?: throw IllegalArgumentException("cannot write $destinationUri")
                data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, result.width)
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.height)
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, left)
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, top)
                data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, result.width.toFloat() / result.height)
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, data)
            } catch (e: Exception) {
                data.putExtra(Crop.EXTRA_ERROR, e)
                fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data)
            }
        }
    }
}
