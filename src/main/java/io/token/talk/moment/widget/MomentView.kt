package io.token.talk.moment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.app.common.etx.onClick
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.moment.R
import io.token.talk.moment.databinding.LayoutMomentViewBinding

/**
 * One moment's body: the content (MomentTextView) and the like, comment, collect and forward
 * actions below it. The actions only report the tap; the caller sends the requests.
 */
class MomentView(
    var ctx: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(ctx, attrs) {

    private val binding = LayoutMomentViewBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        orientation = VERTICAL
    }

    /**
     * The label above a row that is a forwarded copy: forward_post carries a count, or on a user's
     * page the post is someone else's that the user forwarded.
     */
    fun showForwardView(tvOperate: TextView, userId: String, item: MomentInfo?, isUserCenter: Boolean) {
        val count = item?.forward_post?.count ?: 0
        val isForwardedCopy = count > 0 ||
                (isUserCenter && userId.isNotEmpty() && item != null && item.user_code != userId)
        tvOperate.visibility = if (isForwardedCopy) View.VISIBLE else View.GONE
        tvOperate.text = ctx.getString(R.string.moment_forwarded)
    }

    /**
     * isShowForward is the details page's mode: the full, selectable text.
     */
    fun bind(
        item: MomentInfo,
        isShowForward: Boolean,
        onClickLike: (TextView) -> Unit,
        onItemClick: () -> Unit,
        onClickCollect: (ImageView) -> Unit,
        onClickForward: (ImageView) -> Unit,
        onLinkClick: (Boolean) -> Unit = {}
    ) {
        binding.mtvContent.bind(item, isShowForward, onLinkClick)
        onRefreshLikeCount(item.like_count)
        binding.tvLikeCount.isSelected = item.is_liked()
        binding.tvComment.text = item.comment_count.toString()
        binding.ivCollect.isSelected = item.is_collected()
        binding.ivForward.isSelected = item.is_forwarded()
        binding.tvLikeCount.onClick { onClickLike(binding.tvLikeCount) }
        binding.tvComment.onClick { onItemClick() }
        binding.ivCollect.onClick { onClickCollect(binding.ivCollect) }
        binding.ivForward.onClick { onClickForward(binding.ivForward) }
        onClick { onItemClick() }
    }

    fun onRefreshLikeCount(count: Int) {
        binding.tvLikeCount.text = count.toString()
    }
}
