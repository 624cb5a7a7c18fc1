/*
 * Creates and fills the row for a favorite holding a voice message, as one item type of
 * FavorItemAdapter. Only the first entry of the item's msg list is shown. The activity's
 * initLayoutWidth sizes the voice bubble from that message's length.
 */
package io.token.talk.mine

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseMultiItemAdapter

import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.mine.FavorListActivity.FavorItemAdapter
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorVoiceVH
import io.token.talk.mine.databinding.ItemFavorVoiceBinding

/**
 * Binds favorite items that hold a voice message.
 */
class FavorVoiceItemListener(
    val adapter: FavorItemAdapter,
    val activity: FavorListActivity
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorVoiceVH> {
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorVoiceVH {
        val binding = ItemFavorVoiceBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        return adapter.ItemFavorVoiceVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: ItemFavorVoiceVH, position: Int, item: FavorInfo?) {
        item?.let {
            val msg = item.msg
            msg?.let {
                // A null item, a null msg list or an empty list leaves the holder unchanged.
                // Otherwise the first message's time_len sets both the bubble width and the label,
                // so a time_len of 5 shows as 5''.
                msg.firstOrNull()?.let { msgInfo ->
                    activity.initLayoutWidth(
                        msgInfo.time_len.toInt(),
                        holder.binding.toVoiceLayout
                    )
                    holder.binding.tvLeftVoiceTime.text = msgInfo.time_len.toString() + "''"
                    // A null sender name becomes an empty string after the chat label and the
                    // tab-padded bar.
                    holder.binding.tvName.text =
                        activity.mActivity.getString(R.string.chat) + "\t|\t" + (msgInfo.name ?: "")
                    // timestamp goes to formatTime as it is, with no scaling by 1000.
                    holder.binding.tvDateTime.text =
                        DateUtils.formatTime(msgInfo.timestamp, "yyyy-MM-dd")
                }
            }
        }
    }

    /**
     * Returning true keeps each voice item at full row width in a layout with several columns.
     */
    override fun isFullSpanItem(itemType: Int): Boolean {
        return true
    }
}
