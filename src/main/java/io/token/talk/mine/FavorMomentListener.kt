/*
 * Fills the shared favorites text row for a favorited moment and uses the moment string as the
 * label prefix; like the DApp listener, it reads content, small_title, created_at and image from
 * the FavorInfo itself.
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

class FavorMomentListener(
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
        // Null fields fall back to an empty string, and a null created_at gives 0 before the
        // multiply by 1000.
        holder.binding.tvContent.text = item?.content ?: ""
        holder.binding.tvName.text = activity.mActivity.getString(R.string.moment) + "\t|\t" + (item?.small_title ?: "")
        holder.binding.tvDateTime.text =
            DateUtils.formatTime((item?.created_at ?: 0L) * 1000, "yyyy-MM-dd")
        // Unlike the DApp row, the frame stays visible on both paths and shows either the loaded
        // image or the text in tvAvatarContent.
        holder.binding.flImageText.visibility = View.VISIBLE

        // Without an image the text content is shown in place of the cover
        if (TextUtils.isEmpty(item?.image)) {
            holder.binding.tvAvatarContent.visibility = View.VISIBLE
            holder.binding.tvAvatarContent.text = item?.content ?: ""
            return
        }
        // This line runs only for a non-empty image, which is loaded into rivIcon with
        // activity.mActivity as the context.
        ImageLoadUtils.loadImage(activity.mActivity, item?.image, holder.binding.rivIcon)
    }

    /**
     * Returning true asks BaseMultiItemAdapter to give each row of this type the full span in a
     * grid or staggered layout.
     */
    override fun isFullSpanItem(position: Int): Boolean {
        return true
    }

}
