/*
 * Once camera permission is granted, opens the camera for any media type and passes the captured
 * result to onSelect through CameraResultCallback. Rejecting or cancelling the request does
 * nothing.
 */
package io.token.talk.base.business.picture

import androidx.fragment.app.FragmentActivity

import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.permission.PermissionsUtils

class CameraPermissionCallback(
    private val activity: FragmentActivity,
    private val isCrop: Boolean,
    private val medias: List<LocalMedia>,
    private val onSelect: (result: ArrayList<LocalMedia>?) -> Unit
) : PermissionsUtils.OnCallBackListener {
    /**
     * Unlike the album flow, this one takes no ratio or size arguments. It always uses the default
     * crop engine and a fixed compress value of 1024.
     */
    override fun onCallAgree(permissions: Array<String>?) {
        val cropEngine = ImageFileCropEngine(activity)

        // Audio output goes to imageFilePath and not voiceFilePath, because the camera mode here
        // is never audio-only.
        com.luck.picture.lib.basic.PictureSelector.create(activity)
            .openCamera(SelectMimeType.ofAll())
            .setCameraInterceptListener(null)
            .setRecordAudioInterceptListener(null)
            .setCropEngine(if (isCrop) cropEngine else null)
            .setCompressEngine(ImageFileCompressEngine(1024))
            .setAddBitmapWatermarkListener(null)
            .setVideoThumbnailListener(null)
            .setCustomLoadingListener(OnPsCustomLoadingListener())
            .setLanguage(AppConstant.languageInt)
            .isOriginalControl(true)
            .setPermissionDescriptionListener(MeOnPermissionDescriptionListener())
            .setOutputAudioDir(PictureSelector.imageFilePath)
            .setSelectedData(medias)
            .forResult(CameraResultCallback(onSelect))
    }

    /**
     * Empty, so onSelect is not called after a rejection.
     */
    override fun onCallReject(permissions: Array<String>?) {
    }

    override fun onCallCancel(permissions: Array<String>?) {
    }
}
