/*
 * Turns the media being edited into a source Uri, with content and http paths parsed as they are
 * and other paths taken as files. It makes sure outputDir exists, names a new JPEG after the
 * current time, and runs ImageFileCropEngine.crop at once. That call reports back through
 * fragment.onActivityResult with requestCode.
 */
package io.token.talk.base.business.picture

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import java.io.File

/**
 * The selector's "edit" action on a picked image: crops it with the crop engine's options into a
 * new file in outputDir.
 */
class MeOnMediaEditInterceptListener(
    private val outputDir: String,
    private val options: ImageFileCropEngine.Options
) : OnMediaEditInterceptListener {

    override fun onStartMediaEdit(fragment: Fragment, currentLocalMedia: LocalMedia, requestCode: Int) {
        val path = currentLocalMedia.availablePath
        val srcUri = if (PictureMimeType.isContent(path) || PictureMimeType.isHasHttp(path)) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        val dir = File(outputDir)
        // If the directory can't be made, opening the output fails inside crop, and the fragment
        // gets Crop.RESULT_CROP_ERROR.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val destination = Uri.fromFile(File(dir, "EDIT_" + System.currentTimeMillis() + ".jpg"))
        ImageFileCropEngine.crop(fragment, srcUri, destination, options, requestCode)
    }
}
