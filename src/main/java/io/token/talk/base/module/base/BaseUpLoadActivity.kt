/*
 * Lets the user pick images from the album, uploads them to Aliyun OSS one at a time, and shows
 * the uploaded ones in a photo grid. initView sets up the grid, the delete handler and the
 * click-to-preview handler. onChoicePhoto opens the picker, and upLoad queues the picked items
 * that have no customData yet. upLoading then takes items from that queue one by one, stores each
 * result in customData and adds the item to the adapter.
 */
package io.token.talk.base.module.base

import android.text.TextUtils

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.oss.ALiYunOssManager
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.adapter.ChoicePhotoAdapter

import java.util.LinkedList
import java.util.Queue

/**
 * @Description: PictureSelector 图片选择、阿里云oss 上传
 */
abstract class BaseUpLoadActivity<VB : ViewBinding> : BaseActivity<VB>() {
    /**
     * Filled by upLoad and drained by upLoading, which takes one item per finished callback, so
     * uploads run one after another.
     */
    private val task: Queue<LocalMedia> = LinkedList()
    /**
     * Serves as both the grid column count and the cap on adapter items, used by the picker limit
     * and by the onChoicePhoto guard.
     */
    private var spanCount: Int = 3
    private var rvPhoto: RecyclerView? = null

    abstract fun getRecyclerView(): RecyclerView

    abstract fun onInit()

    val mPhotoAdapter by lazy {
        ChoicePhotoAdapter {
            delete(it)
        }
    }

    override fun initView() {
        onInit()
        rvPhoto = getRecyclerView()
        rvPhoto?.layoutManager = GridLayoutManager(mActivity, spanCount)
        rvPhoto?.adapter = mPhotoAdapter
        rvPhoto?.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                DisplayUtils.dp2px(mActivity, 12f),
                false
            )
        )
        // Hides the grid once its last item has been removed.
        mPhotoAdapter.addOnItemChildClickListener(R.id.ivDelete) { _, _, position ->
            mPhotoAdapter.removeAt(position)
            rvPhoto?.isVisible = mPhotoAdapter.items.isNotEmpty()
        }
        // The preview gets only items with non-empty customData, which excludes empty LocalMedia
        // placeholders.
        mPhotoAdapter.setOnItemClickListener { _, _, position ->
            val list =
                mPhotoAdapter.items.filter { !TextUtils.isEmpty(it?.customData) }.toList()
            PictureSelector.look(mActivity, list, position, null, true)
        }
        task.clear()
    }

    open fun onChoicePhoto() {
        KeyboardUtils.hideSoftInput(mActivity)
        // Every adapter item counts toward the cap, placeholders included; with spanCount 3, a
        // grid holding three items opens no picker.
        if (mPhotoAdapter.items.size >= spanCount) {
            return
        }
        val list = mPhotoAdapter.items.filter { !TextUtils.isEmpty(it?.customData) }.toList()
        PictureSelector.selectAlbum(
            mActivity,
            list,
            false,
            SelectMimeType.ofImage(),
            spanCount,
            1024
        ) { result ->
            upLoad(result)
        }
    }

    private fun upLoad(list: List<LocalMedia>?) {
        // Items that already carry customData are not queued, so re-selected uploads are not sent
        // again; a null result queues nothing.
        task.addAll(list?.filter { TextUtils.isEmpty(it?.customData) } ?: emptyList())
        // The dialog stays up until upLoading empties the queue and runs the dismiss callback.
        showProgressDialog(mActivity, mActivity.getString(R.string.uploading_img), false)
        upLoading {
            dismissProgress()
        }
    }

    private fun upLoading(function: () -> Unit = {}) {
        // An empty queue ends the recursion; this is the only place the completion callback runs.
        if (task.isEmpty()) {
            function.invoke()
            return
        }
        val media = task.poll()
        if (media != null) {
            // Both callbacks recurse, so a failed image shows a toast and the remaining images
            // still upload.
            ALiYunOssManager.get().asyncPutImage(media.availablePath,
                {
                    media.customData = it
                    mPhotoAdapter.add(media)
                    rvPhoto?.isVisible = mPhotoAdapter.items.isNotEmpty()
                    upLoading(function)
                },
                {
                    ToastUtil.showMessage(mActivity.getString(R.string.upload_img_failed) + ":" + it)
                    upLoading(function)
                }
            )
        } else {
            upLoading(function)
        }
    }

    // 删除后保证列表末尾有一个空的占位项
    private fun delete(index: Int) {
        // For example, deleting index 0 from [A, B, C] leaves [B, C]; C has customData, so an
        // empty placeholder is appended, giving [B, C, empty].
        mPhotoAdapter.removeAt(index)
        if (mPhotoAdapter.items.isNotEmpty()) {
            val lastMedia = mPhotoAdapter.items[(mPhotoAdapter.items.size) - 1]
            if (!TextUtils.isEmpty(lastMedia?.customData)) {
                mPhotoAdapter.add(LocalMedia())
            }
        } else {
            mPhotoAdapter.add(LocalMedia())
        }
    }

}
