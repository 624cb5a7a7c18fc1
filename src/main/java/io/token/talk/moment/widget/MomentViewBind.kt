/*
 * Binds one MomentInfo into a moment list row held by a QuickViewHolder and wires the row's like,
 * collect, forward, detail and "more" actions. Each network action follows one pattern: disable
 * the view, flip its selected state at once, send the request in the lifecycleScope of ctx, flip
 * the state back on failure and re-enable the view on finish. On success the MomentInfo is updated
 * and a callback lets bind() change the adapter row or list. Instances are built with with(),
 * which sets ctx and isUserCenter before bind() runs; ctx must be a FragmentActivity because every
 * request and dialog casts it.
 */
package io.token.talk.moment.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseItemAdapter
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.network.entity.ShareIntent
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.dialog.ShareDialogFragment
import io.token.talk.base.module.etx.onClickFilterWallet
import io.token.talk.moment.R
import io.token.talk.moment.enums.MomentMoreEnum
import io.token.talk.moment.menu.MomentMenuPop
import java.util.ArrayList

class MomentViewBind {

    /**
     * Set by with(); because it is lateinit, any action run before it is set throws, and a Context
     * that is not a FragmentActivity fails at the cast.
     */
    lateinit var ctx: Context
    /**
     * Written by MomentView's onLinkClick callback and read by onItemClick; while true, a tap on
     * the item does not open the details screen, and it keeps its last value until the next link
     * callback.
     */
    var isClickLink = false
    /**
     * When true, rows use the left timeline frame instead of the avatar; bind() reads it on every
     * call.
     */
    var isUserCenter = false
    /**
     * Fills the row at position from item; onRefresh is called when a removal empties the list or
     * a pin state changes, and userId is passed on to showForwardView.
     */
    fun bind(
        adapter: BaseItemAdapter<MomentInfo, QuickViewHolder>?,
        holder: QuickViewHolder,
        position: Int,
        item: MomentInfo?,
        userId: String = "",
        onRefresh: () -> Unit = {},
        onLinkClick: (Boolean) -> Unit = {}
    ) {
        val ivAvatar = holder.getView<AvatarView>(R.id.ivAvatar)
        val flLeft = holder.getView<FrameLayout>(R.id.flLeft)
        val llContent = holder.getView<LinearLayout>(R.id.llContent)
        // The cast holds only while llContent sits in a FrameLayout; any other parent type throws
        // ClassCastException here.
        val param = llContent.layoutParams as FrameLayout.LayoutParams
        if (isUserCenter) {
            // The first row hides the upper connector line so the timeline starts at the first
            // item.
            if (position == 0) {
                holder.setGone(R.id.ivLeftTopLine, true)
            } else {
                holder.setVisible(R.id.ivLeftTopLine, true)
            }
            // Only is_top() == 1 shows the pressed icon; any other value, including a null item,
            // shows the normal icon.
            if (item?.is_top() == 1) {
                holder.setImageResource(R.id.ivLeftLine, R.mipmap.icon_moment_top_press)
            } else {
                holder.setImageResource(R.id.ivLeftLine, R.mipmap.icon_moment_top_normal)
            }
            // The content margin is 36dp beside the timeline frame and 66dp beside the avatar, so
            // the text stays clear of whichever column is shown.
            param.marginStart = DisplayUtils.dp2px(36f)
            ivAvatar.visibility = View.GONE
            flLeft.visibility = View.VISIBLE
        } else {
            param.marginStart = DisplayUtils.dp2px(66f)
            ivAvatar.visibility = View.VISIBLE
            flLeft.visibility = View.GONE
        }
        // The avatar is filled even when it is hidden in user-center mode.
        ivAvatar.setData(AvatarBuilder.Builder(item?.getAvatar(), 4f).build())
        ivAvatar.onClick {
            RouterMine.userCenterActivity(item?.getUser_code().toString(), "")
        }
        holder.setText(R.id.tvName, item?.getUsername())
        holder.setText(R.id.tvTime, item?.getCreate_time())
        val tvOperate = holder.getView<TextView>(R.id.tvOperate)
        val momentView = holder.getView<MomentView>(R.id.momentView)
        // This runs outside item?.let, so the forward label is set up even when item is null.
        momentView.showForwardView(tvOperate, userId, item, isUserCenter)
        item?.let {
            momentView.bind(it, isShowForward = false, onClickLike = { view ->
                onClickLike(view, it) {
                    // The selected state was flipped before the request, so after success a
                    // selected view means a new like: a count of 10 becomes 11, and an unselected
                    // view turns 10 into 9.
                    it.setLike_count(it.getLike_count() + if (view.isSelected) 1 else -1)
                    momentView.onRefreshLikeCount(it.getLike_count())
                }
            }, onItemClick = {
                if (!isClickLink) {
                    // Details open with isGoComment set, and only when the last link callback
                    // reported false.
                    val intent = MomentIntent(item)
                    intent.isGoComment = true
                    RouterMoment.momentDetailsActivity(intent)
                }
            }, onClickCollect = { view ->
                onClickCollect(view, it) {

                }
            }, onClickForward = { view ->
                onClickForward(view, it) { isForward ->
                    if (isForward) return@onClickForward
                    // After revoking a forward, drop the forwarded copy from the list or reset the original item
                    var isRefresh = false
                    // With a null adapter nothing changes; otherwise the first row matching this
                    // id and the forward_post condition is removed, and the labelled return inside
                    // the inline forEachIndexed stops the scan right after the removal.
                    adapter?.items?.let { list ->
                        list.forEachIndexed { index, momentInfo ->
                            if (momentInfo.id == item.id && momentInfo.forward_post?.count ?: 0 > 0) {
                                adapter.removeAt(index)
                                // If the removal empties the list, onRefresh reloads it; otherwise
                                // every remaining row with the same id is marked not forwarded and
                                // set again so it redraws.
                                if (adapter.items.isEmpty()) {
                                    onRefresh()
                                } else {
                                    adapter.items.forEachIndexed { index2, momentInfo2 ->
                                        if (momentInfo2.id == item.id) {
                                            momentInfo2.set_forwarded(isForward)
                                            adapter.set(index2, momentInfo2)
                                        }
                                    }
                                }
                                isRefresh = true
                                return@onClickForward
                            }
                        }
                    } ?: return@onClickForward
                    if (isRefresh) return@onClickForward
                    // When no matching row was found, only this item is updated and redrawn at its
                    // bound position.
                    item.set_forwarded(isForward)
                    adapter?.set(position, item)
                }
            }, onLinkClick = {
                isClickLink = it
                onLinkClick(it)
            })
        }
        val ivMore = holder.getView<ImageView>(R.id.ivMore)
        // Opens the "more" menu anchored to this icon; delete and "not interested" remove the row
        // through onDelete.
        ivMore.onClickFilterWallet {
            showMorePop(position, ivMore, item, onDelete = {
                adapter?.apply {
                    // position is captured when the row is bound, so removal uses that index.
                    removeAt(position)
                    if (items.isEmpty()) {
                        onRefresh()
                    }
                }
            }, onRefresh = {
                onRefresh()
            })
        }
    }

    /**
     * Layout inflated for each row bound by this class.
     */
    @get:LayoutRes
    val layoutId: Int
        get() {
            return R.layout.item_moment_list
        }

    /**
     * Disables the button until onFinish so a second tap cannot send a second request; the body
     * sends like = is_liked xor 1, so 0 becomes 1 (like) and 1 becomes 0 (unlike), and success
     * flips is_liked in the model.
     */
    fun onClickLike(btnLike: TextView, momentInfo: MomentInfo?, onCallback: () -> Unit = {}) {
        btnLike.isEnabled = false
        btnLike.isSelected = !btnLike.isSelected
        val isLiked = if (momentInfo?.is_liked() == true) 1 else 0
        // A null momentInfo counts as not liked, giving like = 1.
        val like = isLiked xor 1
        HttpMomentRequest.momentLike(
            (ctx as FragmentActivity).lifecycleScope,
            momentInfo?.getId().toString(),
            like,
            onSuccess = {
                momentInfo?.set_liked(!momentInfo.is_liked())
                onCallback()
            }, onFail = { _, _ ->
                btnLike.isSelected = !btnLike.isSelected
            }, onFinish = {
                btnLike.isEnabled = true
            })
    }

    fun onClickForward(
        tvForward: ImageView,
        momentInfo: MomentInfo?,
        onCallback: (Boolean) -> Unit
    ) {
        // The view stays disabled until a request's onFinish re-enables it.
        tvForward.isEnabled = false
        // A forwarded moment asks for confirmation first; the request, the selected flip and the
        // re-enable happen only after confirm.
        if (momentInfo?.is_forwarded() == true) {
            AlertDialog(ctx as FragmentActivity)
                .setContent(ctx.getString(R.string.revoke_retweet))
                .setBtnConfirm {
                    tvForward.isSelected = !tvForward.isSelected
                    // Sends 0 to revoke; success forces the view to unselected and reports false,
                    // which drives the list cleanup in bind().
                    HttpMomentRequest.momentForward(
                        (ctx as FragmentActivity).lifecycleScope,
                        momentInfo.getId().toString(),
                        0,
                        onSuccess = {
                            momentInfo.set_forwarded(false)
                            tvForward.isSelected = false
                            onCallback(false)
                        }, onFail = { _, _ ->
                            tvForward.isSelected = !tvForward.isSelected
                        }, onFinish = {
                            tvForward.isEnabled = true
                        })
                }
                .show()
        } else {
            tvForward.isSelected = !tvForward.isSelected
            // Sends 1 to forward; success forces the view to selected and reports true, which
            // bind() ignores.
            HttpMomentRequest.momentForward(
                (ctx as FragmentActivity).lifecycleScope,
                momentInfo?.getId().toString(),
                1,
                onSuccess = {
                    momentInfo?.set_forwarded(true)
                    tvForward.isSelected = true
                    onCallback(true)
                }, onFail = { _, _ ->
                    tvForward.isSelected = !tvForward.isSelected
                }, onFinish = {
                    tvForward.isEnabled = true
                })
        }
    }

    /**
     * Same pattern as onClickLike: collect = is_collected xor 1, so an uncollected moment sends 1
     * and a collected one sends 0, and success flips is_collected.
     */
    fun onClickCollect(ivCollect: ImageView, momentInfo: MomentInfo?, onCallback: () -> Unit) {
        ivCollect.isEnabled = false
        ivCollect.isSelected = !ivCollect.isSelected
        val isCollected = if (momentInfo?.is_collected() == true) 1 else 0
        val collect = isCollected xor 1
        HttpUserRequest.favorites(
            (ctx as FragmentActivity).lifecycleScope,
            momentInfo?.getId().toString(),
            collect,
            FavorTypeEnum.MOMENT,
            onSuccess = {
                momentInfo?.set_collected(!momentInfo.is_collected())
                onCallback()
            }, onFail = { _, _ ->
                ivCollect.isSelected = !ivCollect.isSelected
            }, onFinish = {
                ivCollect.isEnabled = true
            })
    }

    fun showMorePop(
        position: Int,
        anchor: View,
        item: MomentInfo?,
        onDelete: (Int) -> Unit,
        onRefresh: () -> Unit
    ) {
        // The menu depends on whether the moment's user code equals the signed-in user's id.
        val isMoment = item?.getUser_code() == TokenTalkUtils.getUserId()
        val list: MutableList<MomentMoreEnum> = ArrayList()
        if (isMoment) {
            list.add(MomentMoreEnum.DELETE)
            list.add(MomentMoreEnum.SHARED)
            list.add(MomentMoreEnum.EDIT)
            // is_top() == 0 offers TOP; any other value offers CANCEL_TOP.
            if (item?.is_top() == 0) {
                list.add(MomentMoreEnum.TOP)
            } else {
                list.add(MomentMoreEnum.CANCEL_TOP)
            }
        } else {
            // Moments of other users offer share, report and "not interested".
            list.add(MomentMoreEnum.SHARED)
            list.add(MomentMoreEnum.REPORT)
            list.add(MomentMoreEnum.CANCEL_INTERESTED)
        }
        // bindData maps the chosen entry to its action; each request runs in the activity's
        // lifecycleScope.
        val versionPop = MomentMenuPop(ctx)
            .bindData(list) {
                when (it) {
                    MomentMoreEnum.DELETE -> {
                        AlertDialog(ctx as FragmentActivity)
                            .setContent(ctx.getString(R.string.delete_account_confirm) + "?")
                            .setBtnConfirm {
                                // Deletion is sent only after confirmation, and success removes
                                // the row through onDelete(position).
                                HttpMomentRequest.momentDelete(
                                    (ctx as FragmentActivity).lifecycleScope,
                                    item?.getId().toString(),
                                    onSuccess = {
                                        onDelete(position)
                                    })
                            }
                            .show()
                    }
                    MomentMoreEnum.REPORT -> {
                        RouterMine.reportActivity(1, item?.getId().toString())
                    }
                    MomentMoreEnum.SHARED -> {
                        val intent = ShareIntent()
                        intent.setMoment(item)
                        // The share dialog gets a ShareIntent carrying this moment.
                        ShareDialogFragment.show(ctx as FragmentActivity, intent)
                    }
                    MomentMoreEnum.EDIT -> {
                        RouterMoment.momentPushActivity(item)
                    }
                    MomentMoreEnum.COLLECT -> {
                        // Sends 1 with FavorTypeEnum.MOMENT; success only marks the model as
                        // collected and redraws nothing.
                        HttpUserRequest.favorites(
                            (ctx as FragmentActivity).lifecycleScope,
                            item?.getId().toString(),
                            1,
                            FavorTypeEnum.MOMENT,
                            onSuccess = {
                                item?.set_collected(true)
                            })
                    }
                    MomentMoreEnum.CANCEL_COLLECT -> {
                        // Sends 0 with FavorTypeEnum.MOMENT; success only marks the model as not
                        // collected.
                        HttpUserRequest.favorites(
                            (ctx as FragmentActivity).lifecycleScope,
                            item?.getId().toString(),
                            0,
                            FavorTypeEnum.MOMENT,
                            onSuccess = {
                                item?.set_collected(false)
                            })
                    }
                    MomentMoreEnum.TOP -> {
                        // Sends 1 to pin, then updates is_top and calls onRefresh so the list
                        // reloads.
                        HttpMomentRequest.momentTop(
                            (ctx as FragmentActivity).lifecycleScope,
                            item?.getId().toString(), 1,
                            onSuccess = {
                                item?.set_top(1)
                                onRefresh()
                            })
                    }
                    MomentMoreEnum.CANCEL_TOP -> {
                        // Sends 0 to unpin, then resets is_top to 0 and calls onRefresh.
                        HttpMomentRequest.momentTop(
                            (ctx as FragmentActivity).lifecycleScope,
                            item?.getId().toString(), 0,
                            onSuccess = {
                                item?.set_top(0)
                                onRefresh()
                            })
                    }
                    MomentMoreEnum.CANCEL_INTERESTED -> {
                        // Success removes the row like a delete, so the moment leaves the list
                        // without a confirmation dialog.
                        HttpMomentRequest.momentDisLike(
                            (ctx as FragmentActivity).lifecycleScope,
                            item?.getId().toString(),
                            onSuccess = {
                                onDelete(position)
                            })
                    }
                }
            }
        versionPop.show(anchor)
    }

    companion object {
        /**
         * Factory that sets ctx and isUserCenter, the state bind() and all actions need, on a new
         * instance.
         */
        fun with(ctx: Context, isUserCenter: Boolean = false): MomentViewBind {
            return MomentViewBind().apply {
                this.ctx = ctx
                this.isUserCenter = isUserCenter
            }
        }
    }
}
