/*
 * Shows the user's saved GIF emojis in a four-column grid, with an add tile at index 0, and lets
 * the user add, delete and reorder them. The repository fills the shared `list`, and the adapter
 * displays that same list. The right title button toggles `isEdit`, which drives tile selection,
 * long-press dragging and the sliding delete bar. Dragging swaps entries in `list` and sets
 * `isUpdate`. Leaving edit mode after a drag sends the new order to the server and stores
 * positions locally. Deletions go to the server first, then the repository, then the adapter.
 */
package io.token.talk.base.module.im.input.widget.emoji

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.app.common.utils.animBtmToTopShow
import com.app.common.utils.animTopToBtmHide
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.config.SelectMimeType

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.oss.ALiYunOssManager
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.ActivityEmojiGifBinding

import java.util.Collections

class EmojiGifActivity : BaseActivity<ActivityEmojiGifBinding>() {
    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, EmojiGifActivity::class.java))
        }
    }

    /**
     * True while in management mode. Read by item binding to show select icons and by the touch
     * callback to allow long-press drag.
     */
    private var isEdit = false
    private var mListItemAdapter: ListItemAdapter? = null
    private lateinit var helper: QuickAdapterHelper
    /**
     * Set once a drag has moved an item. Only then does pressing complete send the sort request.
     */
    private var isUpdate = false
    /**
     * Backing list for the grid. Index 0 is always a blank EmojiInfo whose id of 0 marks the add
     * tile, and drag swaps reorder this list in place.
     */
    private var list: MutableList<EmojiInfo> = mutableListOf()
    /**
     * Emojis picked for deletion, matched by id through isExists.
     */
    private var selectList: MutableList<EmojiInfo> = mutableListOf()

    override fun initView() {
        setBackgroundColor(R.color.color_theme7)
        // The count starts at "0" until initRvData has loaded the stored emojis.
        titleBar.setTitle(mActivity.getString(R.string.emojis, "0"))
            .setLeftClickListener {
                finishPage()
            }.setRightTextColor(R.color.color_theme1)
            .setRightContent(mActivity.getString(R.string.management))
            .setRightClickListener {
                // The toggle comes first, so `!isEdit` below means the user has just pressed
                // complete.
                isEdit = !isEdit
                editMode()

                if (!isEdit && isUpdate) {
                    // Ids above 0 are sent in current list order, which leaves out the add tile.
                    HttpUserRequest.emojiSort(lifecycleScope,
                        list.filter { it.id > 0 }.map { it.id.toInt() },
                        {
                            // On success, each entry's position becomes its index in list plus
                            // one, and the whole list, placeholder included, is written back to
                            // the repository.
                            list.forEachIndexed { index, emojiInfo ->
                                emojiInfo.position = index + 1
                            }
                            EmojiGifRepository.get().insert(list)
                        })
                }
            }

        binding.llDelete.onClick {
            // With nothing selected, no confirmation dialog is shown.
            if (selectList.isEmpty()) {
                return@onClick
            }
            AlertDialog(this).setContent(getString(R.string.delete_emoji_gif))
                .setBtnConfirm {
                    showProgressDialog()
                    // Dropping id 0 keeps the add tile out of the request, even if it was tapped
                    // in edit mode.
                    val ids = selectList.filter { it.id > 0 }
                    HttpUserRequest.emojiDelete(lifecycleScope,
                        ids.map { it.id.toInt() },
                        {
                            // Local rows are deleted only after the server accepts. The tiles are
                            // then removed from the adapter, selections cleared, and data reloaded
                            // so the title count matches.
                            EmojiGifRepository.get().delete(ids) {
                                val copyList = ArrayList(ids)
                                for (info in copyList) {
                                    mListItemAdapter?.remove(info)
                                }
                                selectList.clear()
                                initRvData()
                            }
                        },
                        { _, _ -> }, { dismissProgress() })
                }.show()
        }

        initRv()
    }

    private fun initRv() {
        // Four columns; the add tile takes the first cell.
        binding.listRv.layoutManager = GridLayoutManager(mActivity, 4)

        mListItemAdapter = ListItemAdapter()
        // The helper wraps ListItemAdapter so a footer can follow it. The RecyclerView gets the
        // helper's combined adapter, not ListItemAdapter itself.
        helper = QuickAdapterHelper.Builder(mListItemAdapter!!).build()
        binding.listRv.adapter = helper.adapter

        mListItemAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mListItemAdapter?.getItem(position)
            item?.let {
                // The add tile opens the picker only outside edit mode. In edit mode any tapped
                // tile, the add tile included, toggles its selection.
                if (it.id == 0L && !isEdit) {
                    // 添加Gif
                    addGifEmoji()
                    return@setOnItemClickListener
                } else if (isEdit) {
                    selectList(position, item)
                }
            }
        }

        // Footer is stretched to the full display width and 60dp tall, adding blank space after
        // the last row.
        val afterAdapter = FooterAdapter(R.layout.layout_foot_view) {
            val footView = getView<View>(R.id.footView)
            val params = footView.layoutParams
            params.width = DisplayUtils.getDisplayPxWidth(mActivity)
            params.height = DisplayUtils.dp2px(mActivity, 60f)
            footView.layoutParams = params
        }
        helper.addAfterAdapter(afterAdapter)

        initRvData()

        // Attached after the data load is requested. Dragging is then gated by isEdit inside the
        // callback.
        val helper4 = EmojiItemTouchHelper()
        val helper = ItemTouchHelper(helper4)
        helper.attachToRecyclerView(binding.listRv)
    }

    private fun initRvData() {
        EmojiGifRepository.get().getEmojiGifs(TokenTalkUtils.userId) {
            // The repository result is posted to the main thread before list and views are
            // touched.
            ExecutorHelper.getInstance().mainThread().execute {
                list.clear()
                // Reinserting a blank entry first keeps the add tile at index 0 after every
                // reload.
                list.add(EmojiInfo())
                list.addAll(it)
                titleBar.setTitleText(mActivity.getString(R.string.emojis, "${it.size}"))
                // The same list object is submitted each time, so later swaps in list change the
                // adapter's data directly.
                mListItemAdapter?.submitList(list)
            }
        }
    }

    private fun addGifEmoji() {
        // 支持选择
        PictureSelector.selectAlbumGif(mActivity, ArrayList(), false, SelectMimeType.ofImage(), 1, true, 300) { result ->
            showProgressDialog(mActivity, mActivity.getString(R.string.uploading_img))
            result?.forEach {
                val localMedia = it
                // Only media with empty customData are uploaded; other results are skipped.
                if (TextUtils.isEmpty(localMedia.customData)) {
                    var width = localMedia.width
                    var height = localMedia.height
                    // 裁剪过
                    if (localMedia.isCut) {
                        width = localMedia.cropImageWidth
                        height = localMedia.cropImageHeight
                    }
                    if (width <= 0 || height <= 0) {
                        // 默认长宽
                        width = 300
                        height = 300
                    }
                    val url = localMedia.availablePath

                    // The local file is uploaded first. The upload's result value is then
                    // registered with emojiAdd together with the chosen size, and the returned
                    // emoji is stored for the current user.
                    ALiYunOssManager.get().asyncPutImage(url, { value ->
                        HttpUserRequest.emojiAdd(mActivity.lifecycleScope, value, width, height, {
                            it?.let {
                                EmojiGifRepository.get().insertEmojiGif(TokenTalkUtils.userId, it)

                                // 始终在第二位
                                mListItemAdapter?.add(1, it)
                            }
                        }, { _, _ -> }) {
                            dismissProgress()
                        }
                    }, { _ ->
                        dismissProgress()
                        // A failed upload closes the progress dialog and tells the user.
                        ToastUtil.showMessage(mActivity.getString(R.string.upload_img_failed))
                    }, {
                        dismissProgress()
                    })
                }
            }
        }
    }

    /**
     * Swaps the right button's label and colour and slides the delete bar in or out over 200 ms.
     * It then resubmits list so tiles rebind with or without select icons.
     */
    private fun editMode() {
        if (isEdit) {
            titleBar.setRightTextColor(R.color.app_theme_color)
                .setRightContent(mActivity.getString(R.string.complete))
            binding.llDelete.animBtmToTopShow(200) {
            }
        } else {
            titleBar.setRightTextColor(R.color.color_theme1)
                .setRightContent(mActivity.getString(R.string.management))
            binding.llDelete.animTopToBtmHide(200) {
            }
        }
        mListItemAdapter?.submitList(list)
    }

    private fun selectList(position: Int, info: EmojiInfo) {
        // isExists gives the entry's index in selectList, or -1 if it is absent.
        val index = isExists(info)
        if (isExists(info) >= 0) {
            selectList.removeAt(index)
        } else {
            selectList.add(info)
        }
        // Setting the same item at its position makes that tile rebind and show its new selected
        // state.
        mListItemAdapter?.set(position, info)
    }

    private fun isExists(info: EmojiInfo?): Int {
        // A null info never matches, so the result is -1.
        return selectList.indexOfFirst { info != null && it.id == info.id }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first leaves edit mode, and finishes the page only when not editing.
        if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            finishPage()
        }
        return false
    }

    private fun finishPage() {
        if (isEdit) {
            isEdit = false
            editMode()
        } else {
            finish()
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityEmojiGifBinding {
        return ActivityEmojiGifBinding.inflate(inflater)
    }

    inner class ListItemAdapter : BaseQuickAdapter<EmojiInfo, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_emoji_manager, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: EmojiInfo?) {
            val itemLayout = holder.getView<ConstraintLayout>(R.id.itemLayout)
            val cardView: CardView = holder.getView<CardView>(R.id.cardView)
            val ivSelect = holder.getView<ImageView>(R.id.ivSelect)

            // The add tile has no select icon or highlight, only the add image.
            if (data?.id == 0L) {
                ivSelect.visibility = View.GONE
                itemLayout.setBackgroundResource(R.color.transparent)
                holder.setImageResource(R.id.ivIcon, R.mipmap.chat_emoji_add)
                cardView.setBackgroundResource(R.drawable.round_tran)
            } else {
                if (isEdit) {
                    itemLayout.setBackgroundResource(R.drawable.white_click_selector_tran)
                } else {
                    itemLayout.setBackgroundResource(R.color.transparent)
                }
                cardView.setBackgroundResource(R.drawable.round_transparent_line_theme6_6)
                Glide.with(mActivity)
                    .load(data?.emojis_url)
                    .error(R.mipmap.default_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.getView(R.id.ivIcon))
                ivSelect.visibility = if (isEdit) View.VISIBLE else View.GONE
                // The tick is driven by selectList membership, so it stays correct when tiles are
                // rebound.
                ivSelect.isSelected = isExists(data) >= 0
            }
        }
    }

    inner class EmojiItemTouchHelper : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            // Long-press starts a drag only in edit mode.
            return isEdit
        }

        /**
         * 当ItemTouchHelper.Callback.getMovementFlags()方法的dragFlags等于0时,item将不会滑动.
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Layout position 0 is the add tile, which must stay first.
            val selectPosition = viewHolder.layoutPosition
            if (selectPosition == 0) {
                // 添加按钮不允许移动
                return makeMovementFlags(0, 0)
            }
            // 拖拽的方向
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

            // 滑动的方向，这里屏蔽了滑动功能，所以设置为0
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * 拖动目标位置时调用的方法
         * @param viewHolder 当前拖动的ItemView
         * @param target 目标位置
         * @return
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The size includes the placeholder, so size 2 means a single emoji, which has nothing
            // to swap with.
            if (list.size <= 2) {
                // 间距不在2个以上不需要移动
                return false
            }
            // Stops parent views from taking over the touch while dragging.
            recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            val fromPosition = viewHolder.layoutPosition
            val toPosition = target.layoutPosition
            if (fromPosition != 0 && toPosition != 0) {
                // Adjacent swaps shift the items in between. For example, moving from 1 to 3 does
                // swap(1,2) then swap(2,3): the dragged item ends at 3, and the old items 2 and 3
                // move to 1 and 2.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(list, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(list, i, i - 1)
                    }
                }
                // Marks the order as changed so completing edit mode sends it.
                isUpdate = true
                mListItemAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }
            // Moves from or onto the add tile are refused, so it keeps index 0.
            return false
        }
    }
}
