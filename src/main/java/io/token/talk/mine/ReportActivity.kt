/*
 * A report screen where the user picks one reason from a two-column grid, types optional details,
 * attaches images, and submits them with HttpAppRequest.reports along with the type and targetId
 * taken from routing. The photo grid holds uploaded items, each with its URL in customData,
 * followed by an empty LocalMedia placeholder that opens the picker. Picked images go into task,
 * and upLoadImage uploads them one at a time. Each uploaded image is placed before the
 * placeholder, or replaces it when the grid already has spanCount cells. On confirm, only items
 * with a non-empty customData are sent as image URLs.
 */
package io.token.talk.mine

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.etx.onTextChangedListener
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.oss.ALiYunOssManager
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.adapter.ChoicePhotoAdapter
import io.token.talk.mine.databinding.ActivityReportBinding
import java.util.LinkedList
import java.util.Queue

@Route(path = "/mine/ReportActivity")
class ReportActivity : BaseActivity<ActivityReportBinding>() {

    /**
     * Filled from intent extras when ARouter injection runs on this activity; keeps 0 when the
     * extra is absent.
     */
    @Autowired
    @JvmField
    var type = 0

    @Autowired
    @JvmField
    var targetId: String = ""

    lateinit var adapter: ListItemAdapter
    lateinit var mItemAdapter: ChoicePhotoAdapter
    var spanCount = 3
    /**
     * Media waiting for upload. Each picker result clears it, and upLoadImage drains it.
     */
    val task: Queue<LocalMedia> = LinkedList()

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.title = mActivity.getString(R.string.report)

        binding.etContent.onTextChangedListener {
            // Shows the typed length against a fixed 200, for example "37/200".
            binding.tvContentCount.text = "${it.length}/${200}"
        }

        binding.btnConfirm.onClick {
            // The click listener keeps at most one item checked, so this is the selected reason,
            // or an empty string if none is checked.
            val reports = adapter.items.firstOrNull { it.check }?.content ?: ""
            val reportDetail = binding.etContent.getTextStr()
            // Keeps only items that have an uploaded URL, which leaves out the empty placeholder
            // slot.
            val list = mItemAdapter.items
                .filter { !TextUtils.isEmpty(it.customData) }
                .map { it.customData }
            // onFinish dismisses the dialog whether or not the request succeeds; the activity
            // closes only on success.
            showProgressDialog()
            HttpAppRequest.reports(
                mActivity.lifecycleScope,
                type = type,
                targetId = targetId,
                content = reports,
                images = list,
                description = reportDetail,
                onSuccess = {
                    ToastUtil.showMessage(mActivity.getString(R.string.submit_success))
                    finish()
                },
                onFinish = { dismissProgress() }
            )
        }

        binding.rvReasonList.layoutManager = GridLayoutManager(mActivity, 2)
        adapter = ListItemAdapter()
        binding.rvReasonList.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DisplayUtils.dp2px(16f),
                false
            )
        )
        binding.rvReasonList.adapter = adapter
        adapter.submitList(getReportList())
        // Single choice: only the tapped item stays checked. A full rebind is needed so the
        // previously checked cell loses its highlight too.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.items.forEachIndexed { index, reportItem ->
                reportItem.check = index == position
            }
            adapter.notifyDataSetChanged()
        }

        initPhoto()
    }

    fun initPhoto() {
        val mLayoutManager = GridLayoutManager(mActivity, spanCount)
        binding.rvPhoto.layoutManager = mLayoutManager
        // After the photo at the given position is removed, an empty slot is appended if the last
        // item is now a real photo or the list is empty. For example, deleting one of three photos
        // leaves two photos plus a new placeholder; if a placeholder is already last, nothing is
        // added.
        mItemAdapter = ChoicePhotoAdapter {
            mItemAdapter.removeAt(it)
            // Keep a trailing empty slot for picking another photo
            if (mItemAdapter.items.isNotEmpty() && !TextUtils.isEmpty(mItemAdapter.items[mItemAdapter.items.size - 1].customData)) {
                mItemAdapter.add(LocalMedia())
            } else if (mItemAdapter.items.isEmpty()) {
                mItemAdapter.add(LocalMedia())
            }
        }
        binding.rvPhoto.adapter = mItemAdapter
        binding.rvPhoto.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                DisplayUtils.dp2px(12f),
                false
            )
        )
        mItemAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mItemAdapter.getItem(position)
            // An item with an empty customData is the placeholder slot, so tapping it opens the
            // picker.
            if (TextUtils.isEmpty(item?.customData)) {
                selectPhoto()
            } else {
                // The preview gets only uploaded photos. The placeholder stays last, so the tapped
                // adapter position also indexes this list.
                val list = ArrayList<LocalMedia>()
                mItemAdapter.items.forEach {
                    if (!TextUtils.isEmpty(it.customData)) list.add(it)
                }
                // A delete from the preview removes the same adapter position and restores the
                // placeholder using the same rule as the delete callback.
                PictureSelector.look(mActivity, list, position, null, true) {
                    mItemAdapter.removeAt(position)
                    if (mItemAdapter.items.isNotEmpty() && !TextUtils.isEmpty(mItemAdapter.items[mItemAdapter.items.size - 1].customData)) {
                        mItemAdapter.add(LocalMedia())
                    } else if (mItemAdapter.items.isEmpty()) {
                        mItemAdapter.add(LocalMedia())
                    }
                }
            }
        }

        // The grid starts with a single empty slot.
        val list = ArrayList<LocalMedia>()
        list.add(LocalMedia())
        mItemAdapter.submitList(list)
    }

    fun selectPhoto() {
        // Uploaded photos are passed as the current selection.
        val list = ArrayList<LocalMedia>()
        mItemAdapter.items.forEach {
            if (!TextUtils.isEmpty(it.customData)) list.add(it)
        }
        PictureSelector.selectAlbum(
            mActivity,
            mList = list,
            multiple = false,
            mimeType = SelectMimeType.ofImage(),
            maxSelectNum = spanCount,
            request = 1024
        ) {
            // The queue is reset to the new picks before uploading. A null result leaves it empty,
            // so upLoadImage dismisses the dialog at once.
            showProgressDialog(mActivity, mActivity.getString(R.string.uploading_img))
            task.clear()
            it?.forEach { task.offer(it) }
            upLoadImage { dismissProgress() }
        }
    }

    /** Uploads the queued images one after another, then calls [function]. */
    @SuppressLint("SetTextI18n")
    fun upLoadImage(function: () -> Unit = {}) {
        // Base case: once the queue is empty, the completion callback runs.
        if (task.isEmpty()) return function()

        val localMedia = task.poll()
        // Only media with no stored URL is uploaded. On success the URL is kept in customData and
        // the next queued image goes up (or function runs when none is left).
        if (localMedia != null && TextUtils.isEmpty(localMedia.customData)) {
            ALiYunOssManager.get().asyncPutImage(
                filePath = localMedia.availablePath,
                onSuccess = { url ->
                    localMedia.customData = url
                    val size = mItemAdapter.items.size
                    if (size == spanCount) {
                        // When the grid is full, the last cell is overwritten. For example, with
                        // two photos and a placeholder (size 3), the new photo replaces index 2
                        // and no empty slot remains.
                        mItemAdapter[spanCount - 1] = localMedia
                    } else {
                        // Otherwise the photo goes just before the trailing placeholder. For
                        // example, with only the placeholder (size 1), it is inserted at index 0.
                        mItemAdapter.add(size - 1, localMedia)
                    }
                    binding.tvPhotoCount.text = "${mItemAdapter.items.count { it.customData != null }}/${3}"
                    upLoadImage(function)
                },
                onError = { code ->
                    ToastUtil.showMessage(mActivity.getString(R.string.upload_img_failed) + ":" + code)
                    upLoadImage(function)
                }
            )
            // Returns here because the upload callbacks continue the queue; falling through would
            // start the next item twice.
            return
        }
        // Media that already has a URL is skipped without uploading, and the rest of the queue
        // keeps going.
        if (!task.isEmpty()) {
            upLoadImage(function)
        } else {
            function()
        }
    }

    inner class ListItemAdapter : BaseQuickAdapter<ReportItem, QuickViewHolder>() {

        /**
         * A checked reason gets the filled rounded background with white text; an unchecked one
         * gets the outlined resource and the theme text color.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ReportItem?) {
            val tv = holder.getView<TextView>(R.id.tvReport)
            tv.text = item?.content
            if (item?.check == true) {
                val bg = ViewUtils.getRoundDrawable(0.75f, "#3B68F6", 6f, "#7897FB")
                tv.background = bg
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_white))
            } else {
                tv.setBackgroundResource(R.drawable.round_theme8_line_theme6_6)
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme0))
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_report_content, parent)
        }
    }

    /**
     * The first reason starts checked, so confirming without a tap still sends a reason.
     */
    fun getReportList(): List<ReportItem> {
        return listOf(
            ReportItem(mActivity.getString(R.string.report_content1), true),
            ReportItem(mActivity.getString(R.string.report_content2)),
            ReportItem(mActivity.getString(R.string.report_content3)),
            ReportItem(mActivity.getString(R.string.report_content4)),
            ReportItem(mActivity.getString(R.string.report_content5)),
            ReportItem(mActivity.getString(R.string.report_content6)),
        )
    }

    /**
     * content and check are mutable, and the click listener flips check in place on the adapter's
     * own items.
     */
    data class ReportItem(var content: String, var check: Boolean = false)
    override fun getViewBind(inflater: LayoutInflater): ActivityReportBinding =
        ActivityReportBinding.inflate(inflater)

}
