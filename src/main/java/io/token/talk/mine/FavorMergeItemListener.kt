/*
 * Creates and fills the row for a favorite whose content is a list of chat messages, as one item
 * type of FavorItemAdapter. onCreate inflates the layout into the adapter's inner holder class.
 * onBind then writes the title, message list, source line and date from a FavorInfo.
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
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorMergeVH
import io.token.talk.mine.databinding.ItemFavorMergeBinding

/**
 * Binds favorite items that hold a merged chat history.
 */
class FavorMergeItemListener(
    val adapter: FavorItemAdapter,
    val activity: FavorListActivity
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorMergeVH> {

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorMergeVH {
        val binding = ItemFavorMergeBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        return adapter.ItemFavorMergeVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: ItemFavorMergeVH, position: Int, item: FavorInfo?) {
        // A null item or a null msg list sets nothing, so the holder keeps whatever it showed
        // before.
        item?.let {
            val msg = item.msg
            msg?.let {
                // The formatted title is followed by the message count, so a list of 3 messages
                // ends with "(3)".
                holder.binding.tvMergeTitle.text = activity.mActivity.getString(
                    R.string.chat_history_of,
                    item.small_title
                ) + "(" + msg.size + ")"
                holder.binding.rvContent.setFavoritesMessages(msg)
                // A null small_title becomes an empty string. The date below multiplies created_at
                // by 1000 to get milliseconds, so 1700000000 becomes 1700000000000.
                holder.binding.tvName.text =
                    activity.mActivity.getString(R.string.chat) + "\t|\t" + (item.small_title
                        ?: "")
                // created_at is in seconds
                holder.binding.tvDateTime.text =
                    DateUtils.formatTime(item.created_at * 1000, "yyyy-MM-dd")
            }
        }
    }

    /**
     * Returning true gives each merge item the full row width when the list uses several columns.
     */
    override fun isFullSpanItem(itemType: Int): Boolean {
        return true
    }
}
