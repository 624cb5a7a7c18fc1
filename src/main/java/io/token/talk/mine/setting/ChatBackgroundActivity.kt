/*
 * Lets the user pick a chat background from a server-provided grid of images or from the photo
 * album, and stores the choice through SpTokenTalkUtils. The field path holds the current
 * selection. It starts as the stored value, changes on grid taps, and is written out when the
 * title bar's save text is pressed. The adapter marks the cell whose item equals path. Save is
 * enabled after a tap, or when the stored value appears in the fetched list. An album pick does
 * not use path: it saves the chosen file's path at once and closes the screen.
 */
package io.token.talk.mine.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityChatBackgroundBinding

/**
 * 聊天背景
 */
@Route(path = "/mine/ChatBackgroundActivity")
class ChatBackgroundActivity : BaseActivity<ActivityChatBackgroundBinding>() {
    /**
     * The adapter is an inner class, so its binding reads the activity's path field directly.
     */
    val mAdapter by lazy { ListItemAdapter() }
    /**
     * Holds the current selection. An empty string matches the leading empty entry, which is drawn
     * with a text label instead of an image.
     */
    private var path = ""

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.chat_bg))
            .setRightContent(mActivity.getString(R.string.save))
            .setRightTextColor(R.color.app_theme_color)
            .setRightClickListener {
                // Saves whatever path holds at this moment, which can be the empty entry.
                SpTokenTalkUtils.setChatBackground(path)
                ToastUtil.showMessage(mActivity.getString(R.string.set_success))
                finish()
            }
        path = SpTokenTalkUtils.getChatBackground()
        binding.rlAlbum.onClick {
            PictureSelector.selectAlbum(
                mActivity,
                arrayListOf(),
                false,
                SelectMimeType.ofImage(),
                1,
                true,
                false,
                1024,
                1,
                2,
            ) {
                if (it != null) {
                    // This local val shadows the field, so the field path and the grid's check
                    // mark are left unchanged by an album pick.
                    val path = it.first().availablePath
                    SpTokenTalkUtils.setChatBackground(path)
                    ToastUtil.showMessage(mActivity.getString(R.string.set_success))
                    // Disabling save and refreshing the grid run just before finish, so they only
                    // affect the screen for the moment before it closes.
                    isEnabledRightText(false)
                    mAdapter.notifyDataSetChanged()
                    finish()
                }
            }
        }

        // Three-column grid. The decoration is given the same column count so its spacing lines up
        // with the columns.
        binding.rvList.layoutManager = GridLayoutManager(mActivity, 3)
        binding.rvList.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DisplayUtils.dp2px(mActivity, 14f),
                false
            )
        )
        binding.rvList.adapter = mAdapter

        // A tap only updates the in-memory selection and redraws every cell so the check mark and
        // cover move. Nothing is stored until save is pressed. A null item is treated as the empty
        // entry.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bg = mAdapter.getItem(position)
            path = bg ?: ""
            mAdapter.notifyDataSetChanged()
            isEnabledRightText(true)
        }

        // Prepends an empty entry before submitting, so position 0 corresponds to an empty path.
        // path is read from storage again here, so a tap made before the response arrives is
        // overwritten. Save is enabled only if the stored value equals one of the entries. For
        // example, a stored "" matches the prepended entry, while a stored album file path matches
        // none and leaves save disabled.
        HttpAppRequest.chatBackground(mActivity.lifecycleScope, onSuccess = {
            it?.add(0, "")
            mAdapter.submitList(it)
            path = SpTokenTalkUtils.getChatBackground()
            var isEnabled = false
            it?.forEachIndexed { _, bg ->
                if (path == bg) {
                    isEnabled = true
                }
            }
            isEnabledRightText(isEnabled)
        })
    }

    /**
     * Disabling both the layout and its text view stops either one from taking clicks. The
     * disabled state uses app_color_normal_50 as the text colour.
     */
    fun isEnabledRightText(isEnabled: Boolean) {
        titleBar.setRightTextColor(if (isEnabled) R.color.app_color else R.color.app_color_normal_50)
        titleBar.rightLayout.isEnabled = isEnabled
        titleBar.rightTextView.isEnabled = isEnabled
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityChatBackgroundBinding {
        return ActivityChatBackgroundBinding.inflate(inflater)
    }


    inner class ListItemAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_chat_background, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            val tvText = holder.getView<TextView>(R.id.tvText)
            val ivBackground = holder.getView<RoundedImageView>(R.id.ivBackground)
            // For a null item, item?.isEmpty() == true is false, so null goes to the image branch.
            // Only the empty-string entry shows the text label over the transparent shape.
            if (item?.isEmpty() == true) {
                tvText.visibility = View.VISIBLE
                ivBackground.setImageResource(R.drawable.round_tran)
            } else {
                tvText.visibility = View.GONE
                ImageLoadUtils.loadImage(
                    mActivity,
                    item,
                    ivBackground,
                    R.drawable.round_tran
                )
            }
            // The check mark and the cover show only on the cell whose item equals path, so each
            // cell is bound with both views set.
            holder.setGone(R.id.ivSelect, path != item)
            holder.setGone(R.id.ivBackgroundCover, path != item)
        }

    }
}
