package io.token.talk.base.business.picture

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.utils.ActivityUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.style.PictureSelectorStyle
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.R
import io.token.talk.base.business.livebus.OnLongPressDownload
import io.token.talk.base.business.network.entity.ImageEntity
import io.token.talk.base.business.permission.PermissionsUtils
import io.token.talk.base.business.utils.TTFileUtils

/**
 * The app's entry to the picture selector: pick from the album or the camera (after asking for
 * the permissions they need) and preview pictures and videos. Results come back as the selected
 * LocalMedia list (null when nothing came back).
 */
object PictureSelector {

    /**
     * Where taken and cropped pictures are written.
     */
    val imageFilePath: String
        get() = TTFileUtils.filePicturesPath()

    /**
     * Where recorded audio is written.
     */
    val voiceFilePath: String
        get() = TTFileUtils.fileMusicPath()

    fun getSelectorStyle(context: Context): PictureSelectorStyle {
        return UpPictureSelectorStyle(context)
    }

    /**
     * Album pick with an optional crop: crop_width : crop_height is the crop ratio, and cropping is
     * on when both are positive. chooseVideo lets images and videos be picked together. The album
     * always previews images and videos (isPreviewImage / isPreviewVideo are the album's default).
     */
    fun selectAlbum(
        activity: FragmentActivity,
        mList: List<LocalMedia>,
        chooseVideo: Boolean,
        mimeType: Int,
        maxSelectNum: Int,
        isPreviewImage: Boolean,
        isPreviewVideo: Boolean,
        maxSelectSize: Int,
        crop_width: Int,
        crop_height: Int,
        onSelect: (result: ArrayList<LocalMedia>?) -> Unit
    ) {
        val isCrop = crop_width > 0 && crop_height > 0
        album(activity, mimeType, AlbumPermissionCallback(
            crop_width, crop_height, activity, mimeType, isCrop, maxSelectSize,
            maxSelectNum, chooseVideo, false, mList, onSelect
        ))
    }

    /**
     * Album pick without cropping; request is the size in KB up to which pictures are not
     * compressed, multiple lets images and videos be picked together.
     */
    fun selectAlbum(
        activity: FragmentActivity,
        mList: List<LocalMedia>,
        multiple: Boolean,
        mimeType: Int,
        maxSelectNum: Int,
        request: Int,
        onSelect: (result: ArrayList<LocalMedia>?) -> Unit
    ) {
        album(activity, mimeType, AlbumPermissionCallback(
            0, 0, activity, mimeType, false, request,
            maxSelectNum, multiple, false, mList, onSelect
        ))
    }

    /**
     * Album pick that also shows GIFs (chat pictures, stickers); isCrop crops freely.
     */
    fun selectAlbumGif(
        activity: FragmentActivity,
        mList: List<LocalMedia>,
        multiple: Boolean,
        mimeType: Int,
        maxSelectNum: Int,
        isCrop: Boolean,
        size: Int,
        onSelect: (result: ArrayList<LocalMedia>?) -> Unit
    ) {
        album(activity, mimeType, AlbumPermissionCallback(
            0, 0, activity, mimeType, isCrop, size,
            maxSelectNum, multiple, true, mList, onSelect
        ))
    }

    /**
     * Takes a picture or records a video with the camera.
     */
    fun selectCamera(
        activity: FragmentActivity,
        mList: List<LocalMedia>,
        isCrop: Boolean,
        onSelect: (result: ArrayList<LocalMedia>?) -> Unit
    ) {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        PermissionsUtils.checkPermission2(
            activity, permissions, activity.getString(R.string.permission_use_camera),
            CameraPermissionCallback(activity, isCrop, mList, onSelect)
        )
    }

    private fun album(activity: FragmentActivity, mimeType: Int, callback: PermissionsUtils.OnCallBackListener) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (mimeType) {
                SelectMimeType.ofImage() -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                SelectMimeType.ofVideo() -> arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                SelectMimeType.ofAudio() -> arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
                else -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        PermissionsUtils.checkPermission2(
            activity, permissions, activity.getString(R.string.permission_use_album), callback
        )
    }

    /**
     * Full-screen preview of list from position. listView (the list the items sit in) gives the
     * zoom-in effect when set. isExternalPreview shows a delete button; onDelete gets the position
     * deleted. A long press asks for the download menu (OnLongPressDownload).
     */
    fun look(
        activity: FragmentActivity,
        list: List<LocalMedia?>,
        position: Int,
        listView: ViewGroup?,
        isExternalPreview: Boolean,
        onDelete: ((position: Int) -> Unit)? = null
    ) {
        com.luck.picture.lib.basic.PictureSelector.create(activity)
            .openPreview()
            .setImageEngine(GlideEngine())
            .setVideoPlayerEngine(ExoPlayerEngine())
            .setSelectorUIStyle(getSelectorStyle(activity))
            .setLanguage(AppConstant.languageInt)
            .setCustomLoadingListener(OnPsCustomLoadingListener())
            .isPreviewFullScreenMode(true)
            .isPreviewZoomEffect(listView != null, listView)
            .isAutoVideoPlay(true)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {
                    onDelete?.invoke(position)
                }

                override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                    LiveEventBus.get(OnLongPressDownload::class.simpleName.toString(), OnLongPressDownload::class.java)
                        .post(OnLongPressDownload(activity, media))
                    return true
                }
            })
            .startActivityPreview(position, isExternalPreview, ArrayList(list.filterNotNull()))
    }

    /**
     * Preview of one network picture from the top activity.
     */
    fun look(entity: ImageEntity) {
        looks(listOf(entity), 0)
    }

    /**
     * Preview of network pictures from the top activity, starting at position.
     */
    fun looks(list: List<ImageEntity>, position: Int) {
        val activity = ActivityUtils.get().topActivity() ?: return
        val medias = ArrayList<LocalMedia>()
        list.forEach { entity ->
            val media = LocalMedia.generateHttpAsLocalMedia(entity.url)
            media.width = entity.width
            media.height = entity.height
            medias.add(media)
        }
        look(activity, medias, position, null, false)
    }
}
