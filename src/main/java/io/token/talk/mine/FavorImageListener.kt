/*
 * Fills a separate image row for a favorited chat picture, sizing the cover view from the first
 * msg entry's width and height and then loading the picture named by that entry's content.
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
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorImageVH
import io.token.talk.mine.databinding.ItemFavorImageBinding

class FavorImageListener(
    private val adapter: FavorItemAdapter,
    private val activity: FavorListActivity,
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorImageVH> {
    /**
     * This view type uses its own binding and holder class, ItemFavorImageVH, so it does not share
     * row views with the text-row listeners.
     */
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorImageVH {
        val binding = ItemFavorImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return adapter.ItemFavorImageVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: ItemFavorImageVH,
        position: Int,
        item: FavorInfo?
    ) {
        item?.msg?.firstOrNull()?.let {
            // 调整imageview尺寸
            val point = ImageLoadUtils.adjustImageSize(it.width.toFloat(), it.height.toFloat(), 110f)

            // The cast requires rivCover to sit in a LinearLayout, and any other parent throws
            // ClassCastException; assigning layoutParams back makes the view apply the new size.
            val layoutParams = holder.binding.rivCover.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = DisplayUtils.dp2px(point.first)
            layoutParams.height = DisplayUtils.dp2px(point.second)
            holder.binding.rivCover.layoutParams = layoutParams

            holder.binding.tvName.text = activity.mActivity.getString(R.string.chat) + "\t|\t" + (it.name ?: "")
            holder.binding.tvDateTime.text =
                DateUtils.formatTime(it.timestamp, "yyyy-MM-dd")
            // The msg content is used as the image source, and no text content is bound for this
            // type.
            ImageLoadUtils.loadImage(activity.mActivity, it.content, holder.binding.rivCover)
        }
    }

    override fun isFullSpanItem(position: Int): Boolean {
        return true
    }

}
