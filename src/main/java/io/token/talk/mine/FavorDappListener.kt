/*
 * Fills the shared favorites text row for a favorited DApp, taking content, small_title,
 * created_at and image from the FavorInfo itself rather than from its msg list.
 */
package io.token.talk.mine

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseMultiItemAdapter

import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.mine.FavorListActivity.FavorItemAdapter
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorVH
import io.token.talk.mine.databinding.ItemFavorListBinding

class FavorDappListener(
    private val adapter: FavorItemAdapter,
    private val activity: FavorListActivity,
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorVH> {
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorVH {
        val binding = ItemFavorListBinding.inflate(LayoutInflater.from(context), parent, false)
        return adapter.ItemFavorVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: ItemFavorVH,
        position: Int,
        item: FavorInfo?
    ) {
        // Each field falls back to an empty string or 0, so a null item still binds, and its date
        // is formatted from 0.
        holder.binding.tvContent.text = item?.content ?: ""
        holder.binding.tvName.text = "DApp\t|\t" + (item?.small_title ?: "")
        // created_at is multiplied by 1000 before formatting, unlike the msg timestamp that the
        // chat-based listeners pass through unchanged.
        holder.binding.tvDateTime.text =
            DateUtils.formatTime((item?.created_at ?: 0L) * 1000, "yyyy-MM-dd")

        // Visibility is set on both branches because holders are reused; the early return skips
        // the image load when image is null or empty.
        if (TextUtils.isEmpty(item?.image)) {
            holder.binding.flImageText.visibility = View.GONE
            return
        }
        holder.binding.flImageText.visibility = View.VISIBLE
        ImageLoadUtils.loadImage(activity.mActivity, item?.image, holder.binding.rivIcon)
    }
}
