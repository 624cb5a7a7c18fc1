/*
 * Once storage permission is granted, opens the gallery picker, configured from the constructor
 * arguments, and passes the chosen media to onSelect through AlbumResultCallback. The crop engine
 * is always built because its options also feed the edit interceptor, but it is only used for
 * cropping when isCrop is true. Audio mode changes only the output and sandbox folders. Reject and
 * cancel do nothing, so onSelect is never called in those cases.
 */
package io.token.talk.base.business.picture

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.FragmentActivity

import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.R
import io.token.talk.base.business.permission.PermissionsUtils

/**
 * maxSelectNum sets single or multiple mode and both the image and video limits, and medias is
 * shown as already selected when the gallery opens.
 */
class AlbumPermissionCallback(
    private val ratioWidth: Int,
    private val ratioHeight: Int,
    private val activity: FragmentActivity,
    private val chooseMode: Int,
    private val isCrop: Boolean,
    private val size: Int,
    private val maxSelectNum: Int,
    private val withImageVideo: Boolean,
    private val isGif: Boolean,
    private val medias: List<LocalMedia>,
    private val onSelect: (result: ArrayList<LocalMedia>?) -> Unit
) : PermissionsUtils.OnCallBackListener {
    override fun onCallAgree(permissions: Array<String>?) {
        // Both ratio values must be positive for the fixed-ratio engine. For example, 16x9 uses
        // the ratio constructor, while 16x0 or 0x0 falls back to the activity-only one.
        val cropEngine: ImageFileCropEngine =
            if (ratioWidth > 0 && ratioHeight > 0) ImageFileCropEngine(activity, ratioWidth, ratioHeight) else ImageFileCropEngine(activity)

        // The full package name is needed because the unqualified PictureSelector in this package
        // is a different class, which supplies the UI style and the file paths used below. When
        // chooseMode equals SelectMimeType.ofAudio(), the camera, audio and sandbox folders all
        // become voiceFilePath. Every other mode uses imageFilePath. The GIF and WEBP MIME types
        // are skipped for cropping.
        com.luck.picture.lib.basic.PictureSelector.create(activity)
            .openGallery(chooseMode)
            .setSelectorUIStyle(PictureSelector.getSelectorStyle(activity))
            .setImageEngine(GlideEngine())
            .setVideoPlayerEngine(ExoPlayerEngine())
            .setCropEngine(if (isCrop) cropEngine else null)
            .setCompressEngine(ImageFileCompressEngine(size))
            .setSelectMaxFileSize(20 * 1024)// in KB
            .setCameraInterceptListener(null)
            .setRecordAudioInterceptListener(null)
            .setSelectLimitTipsListener(MeOnSelectLimitTipsListener())
            .setEditMediaInterceptListener(MeOnMediaEditInterceptListener(PictureSelector.imageFilePath, cropEngine.buildOptions()))
            .setPermissionDescriptionListener(MeOnPermissionDescriptionListener())
            .setPreviewInterceptListener(null)
            .setPermissionDeniedListener(null)
            .setAddBitmapWatermarkListener(null)
            .setVideoThumbnailListener(null)
            .isAutoVideoPlay(true)
            .isLoopAutoVideoPlay(true)
            .isPageSyncAlbumCount(true)
            .setCustomLoadingListener(OnPsCustomLoadingListener())
            .setQueryFilterListener { false }
            .setInjectLayoutResourceListener(MeOnInjectLayoutResourceListener())
            .setSelectionMode(if (maxSelectNum == 1) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
            .setLanguage(AppConstant.languageInt)
            .setQuerySortOrder("")
            .setOutputCameraDir(if (chooseMode == SelectMimeType.ofAudio()) PictureSelector.voiceFilePath else PictureSelector.imageFilePath)
            .setOutputAudioDir(if (chooseMode == SelectMimeType.ofAudio()) PictureSelector.voiceFilePath else PictureSelector.imageFilePath)
            .setQuerySandboxDir(if (chooseMode == SelectMimeType.ofAudio()) PictureSelector.voiceFilePath else PictureSelector.imageFilePath)
            .isDisplayTimeAxis(true)
            .isOnlyObtainSandboxDir(false)
            .isPageStrategy(true)
            .isOriginalControl(true)
            .isDisplayCamera(true)
            .isOpenClickSound(false)
            .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
            .isFastSlidingSelect(true)
            .isWithSelectVideoImage(withImageVideo)
            .isPreviewFullScreenMode(true)
            .isVideoPauseResumePlay(true)
            .isPreviewZoomEffect(true)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isPreviewAudio(true)
            .setSelectAnimListener { view ->
                val anim: Animation = AnimationUtils.loadAnimation(
                    activity, R.anim.ps_anim_modal_in
                )
                // The lambda's last expression, the loaded animation's duration, is its result and
                // goes back to the picker.
                view.startAnimation(anim)
                anim.duration
            }
            .setGridItemSelectAnimListener { view, isSelected ->
                val selectAnimator = AnimatorSet()
                // Selecting scales the cell from 1 to 1.12 on both axes. Deselecting runs the
                // reverse, from 1.12 back to 1.
                selectAnimator.playTogether(
                    ObjectAnimator.ofFloat(
                        view, "scaleX",
                        if (isSelected) 1f else 1f + 0.12f, if (isSelected) 1f + 0.12f else 1f
                    ),
                    ObjectAnimator.ofFloat(
                        view, "scaleY",
                        if (isSelected) 1f else 1f + 0.12f, if (isSelected) 1f + 0.12f else 1f
                    )
                )
                // Duration is in milliseconds, so each scale change lasts 350 ms.
                selectAnimator.duration = 350
                selectAnimator.start()
            }.isMaxSelectEnabledMask(true)
            .isDirectReturnSingle(true)
            .setMaxSelectNum(maxSelectNum)
            .setMaxVideoSelectNum(maxSelectNum)
            .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
            .isGif(isGif)
            .setSelectedData(medias)
            .forResult(AlbumResultCallback(onSelect))
    }

    /**
     * Left empty, so a rejected permission opens no picker and reports nothing to onSelect.
     */
    override fun onCallReject(permissions: Array<String>?) {
    }

    /**
     * Also empty: a cancelled request ends silently, just like a rejection.
     */
    override fun onCallCancel(permissions: Array<String>?) {
    }
}
