/*
 * Handles the camera, album and other entries of the chat input's more-menu. An instance is built
 * through with(), which sets the activity used for the permission prompt and for string lookups.
 * onCallBack sends CAMERA and ALBUM through a permission check and then into a picker, and hands
 * each picked item to onSendImageMessage; any other menu entry goes straight to onChoiceItem.
 * mPhotoList holds the latest picker result and is emptied after each delivery.
 */
package io.token.talk.base.module.im.input

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.token.talk.base.business.permission.PermissionsUtils
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.module.R
import io.token.talk.base.module.im.dialog.VideoSendDialogFragment
import io.token.talk.base.module.im.input.widget.more.bean.MenuMoreEnum

class MoreUiHelper {
    companion object {
        private const val TAG = "ChatUiHelper"
        private const val HANDLER_TIME = 200L

        /**
         * The only way to set mActivity, so calling onCallBack on an instance not made here fails
         * on the uninitialized lateinit.
         */
        fun with(activity: FragmentActivity): MoreUiHelper {
            val chatUiHelper = MoreUiHelper()
            chatUiHelper.mActivity = activity
            return chatUiHelper
        }
    }


    private lateinit var mActivity: FragmentActivity

    private var mPhotoList = mutableListOf<LocalMedia>()
    fun onCallBack(
        menu: MenuMoreEnum,
        onSendImageMessage: ((LocalMedia) -> Unit),
        onChoiceItem: (MenuMoreEnum) -> Unit
    ) {
        when (menu) {
            MenuMoreEnum.CAMERA -> {
                selectImage(mActivity.getString(R.string.camera)) {
                    onCamera(onSendImageMessage)
                }
            }
            MenuMoreEnum.ALBUM -> {
                selectImage(mActivity.getString(R.string.album)) {
                    onAlbum(onSendImageMessage)
                }
            }
            else -> {
                onChoiceItem(menu)
            }
        }
    }

    /**
     * Runs function only when the permissions are granted. A rejection shows a toast pointing the
     * user to settings, and a cancel does nothing; string is passed to the permission check along
     * with the list.
     */
    private fun selectImage(string: String, function: () -> Unit) {
        // On API 33 and above, the camera and the three media-read permissions are requested;
        // below that, only the camera.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        } else {
            arrayOf(Manifest.permission.CAMERA)
        }
        PermissionsUtils.checkPermission2(mActivity, permissions, string, object : PermissionsUtils.OnCallBackListener {
            override fun onCallAgree(permissions: Array<String>?) {
                function()
            }

            override fun onCallReject(permissions: Array<String>?) {
                ToastUtil.showMessage(mActivity.getString(R.string.permission_setting_open))
            }

            override fun onCallCancel(permissions: Array<String>?) {
            }
        })
    }

    private fun onAlbum(function: (LocalMedia) -> Unit) {
        // Uses the current top activity rather than mActivity, and does nothing if there is none.
        val activity = ActivityUtils.get().topActivity() ?: return
        PictureSelector.selectAlbumGif(
            activity, mPhotoList, true, SelectMimeType.ofAll(), 9, false, 1024
        ) {
            // A null result keeps the previous list. Each item is then sent one by one, and the
            // list is cleared so the next pick starts empty.
            it?.let {
                mPhotoList = it
            }
            mPhotoList.forEach {
                function(it)
            }
            mPhotoList.clear()
        }
    }


    private fun onCamera(function: (LocalMedia) -> Unit) {
        val activity = ActivityUtils.get().topActivity() ?: return
        PictureSelector.selectCamera(activity, mPhotoList, false) {
            // A null or empty camera result is ignored, and only the first item's MIME type is
            // checked.
            it ?: return@selectCamera
            it.firstOrNull() ?: return@selectCamera
            if (it.first().mimeType == "video/mp4") {
                val localMedia = it.first()
                // Videos are sent only after the user confirms in the preview dialog
                VideoSendDialogFragment.show(activity, localMedia) {
                    mPhotoList = it
                    mPhotoList.forEach {
                        function(it)
                    }
                    mPhotoList.clear()
                }
            } else {
                mPhotoList = it
                mPhotoList.forEach {
                    function(it)
                }
                mPhotoList.clear()
            }
        }
    }
}
