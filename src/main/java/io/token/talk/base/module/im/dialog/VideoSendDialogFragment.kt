/*
 * Dialog that asks the user to confirm sending a picked video. show puts the LocalMedia into the
 * arguments bundle and attaches the onSuccess callback to the created fragment. initView reads the
 * media back, shows its length and a cover image, and wires the buttons. Confirming dismisses and
 * then runs onSuccess, cancelling only dismisses, and tapping the video opens an external preview
 * that dismisses the dialog when it returns.
 */
package io.token.talk.base.module.im.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DateUtils
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.module.databinding.DialogFragmentSendVideoBinding

class VideoSendDialogFragment :
    BaseCenterDialogFragment<DialogFragmentSendVideoBinding>() {

    companion object {

        fun show(
            activity: FragmentActivity, localMedia: LocalMedia, onSuccess: () -> Unit = {}
        ) {
            val fragment =
                BaseDialogFragment.showDialog(
                    activity, VideoSendDialogFragment::class.java, Bundle().apply {
                        putParcelable("localMedia", localMedia)
                    }
                ) as VideoSendDialogFragment
            // The callback is set after creation and is not kept in the bundle, so a recreated
            // fragment falls back to the empty default.
            fragment.onSuccess = onSuccess
        }
    }

    private var onSuccess: () -> Unit = {}

    private var mLocalMedia: LocalMedia? = null

    override fun initView() {
        // Without media there is nothing to show, so the dialog closes at once; the later !! uses
        // depend on this check.
        mLocalMedia = arguments?.getParcelable("localMedia")
        if (mLocalMedia == null) {
            dismiss()
            return
        }
        // The duration is divided by 1000 and truncated before formatting, e.g. 65400 becomes 65.
        binding.tvDuration.text = DateUtils.getDuration(
            (mLocalMedia!!.duration / 1000).toInt()
        )
        ImageLoadUtils.loadAvatar(mActivity, mLocalMedia!!.originalPath, binding.rivBg)
        binding.cancelBtn.onClick {
            dismiss()
        }
        binding.confirmBtn.onClick {
            dismiss()
            onSuccess()
        }

        // The preview gets a one-item list starting at index 0, and its callback closes this
        // dialog without calling onSuccess.
        binding.videoLayout.onClick {
            val selectList = ArrayList<LocalMedia>()
            selectList.add(mLocalMedia!!)
            PictureSelector.look(
                mActivity,
                selectList,
                0, null, isExternalPreview = true
            ) {
                dismiss()
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?) =
        DialogFragmentSendVideoBinding.inflate(inflater, container, false)

}
