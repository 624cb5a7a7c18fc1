/*
 * Fills a video row for a favorited chat video, showing a sized cover, the video length, the chat
 * label and the date, all taken from the first msg entry; nothing is set when msg is null or
 * empty.
 */
package io.token.talk.mine

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DateUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseMultiItemAdapter

import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.mine.FavorListActivity.FavorItemAdapter
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorVideoVH
import io.token.talk.mine.databinding.ItemFavorVideoBinding

class FavorVideoListener(
    private val adapter: FavorItemAdapter,
    private val activity: FavorListActivity,
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorVideoVH> {
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorVideoVH {
        val binding = ItemFavorVideoBinding.inflate(LayoutInflater.from(context), parent, false)
        return adapter.ItemFavorVideoVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: ItemFavorVideoVH,
        position: Int,
        item: FavorInfo?
    ) {
        item?.msg?.firstOrNull()?.let {

            // Sizing works as in the image row but with 140f as the bound; the pair's first and
            // second values become the card width and height in dp, and cardView must sit in a
            // LinearLayout or the cast throws.
            val imagePoint = ImageLoadUtils.adjustImageSize(it.width.toFloat(), it.height.toFloat(), 140f)
            val videoLayoutParams = holder.binding.cardView.layoutParams as LinearLayout.LayoutParams
            videoLayoutParams.width = DisplayUtils.dp2px(imagePoint.first)
            videoLayoutParams.height = DisplayUtils.dp2px(imagePoint.second)
            holder.binding.cardView.layoutParams = videoLayoutParams

            // time_len is widened to Long before formatMs turns it into the duration label, with
            // the activity as the context.
            holder.binding.tvVideoDuration.text =
                DateUtils.formatMs(activity.mActivity, it.time_len.toLong())
            holder.binding.tvName.text = activity.mActivity.getString(R.string.chat) + "\t|\t" + (it.name ?: "")
            holder.binding.tvDateTime.text =
                DateUtils.formatTime(it.timestamp, "yyyy-MM-dd")
            // The cover image comes from the msg content, while the card around rivCover carries
            // the computed size.
            ImageLoadUtils.loadImage(activity.mActivity, it.content, holder.binding.rivCover)
        }
    }

    /**
     * Like the other chat-based listeners, every video row asks for the full span.
     */
    override fun isFullSpanItem(position: Int): Boolean {
        return true
    }

}
