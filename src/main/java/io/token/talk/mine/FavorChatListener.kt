/*
 * Fills the shared favorites text row for a favorited chat message, reading only the first entry
 * of the item's msg list; FavorListActivity supplies strings through mActivity, and
 * FavorItemAdapter owns the holder class.
 */
package io.token.talk.mine

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseMultiItemAdapter

import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.mine.FavorListActivity.FavorItemAdapter
import io.token.talk.mine.FavorListActivity.FavorItemAdapter.ItemFavorVH
import io.token.talk.mine.databinding.ItemFavorListBinding

class FavorChatListener(
    private val adapter: FavorItemAdapter,
    private val activity: FavorListActivity,
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FavorInfo, ItemFavorVH> {
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemFavorVH {
        // The row is inflated without attaching because the list attaches it itself, and the
        // holder is built through adapter since ItemFavorVH is an inner class of that adapter
        // instance.
        val binding = ItemFavorListBinding.inflate(LayoutInflater.from(context), parent, false)
        return adapter.ItemFavorVH(binding)
    }


    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: ItemFavorVH,
        position: Int,
        item: FavorInfo?
    ) {
        // The image frame is hidden on every bind; when msg is null or empty, no text is set.
        holder.binding.flImageText.visibility = View.GONE
        item?.msg?.firstOrNull()?.let {
            holder.binding.tvContent.text = it.content
            holder.binding.tvName.text = activity.mActivity.getString(R.string.chat) + "\t|\t" + (it.name ?: "")
            holder.binding.tvDateTime.text =
                DateUtils.formatTime(it.timestamp, "yyyy-MM-dd")
        }
    }

    override fun isFullSpanItem(position: Int): Boolean {
        return true
    }

}
