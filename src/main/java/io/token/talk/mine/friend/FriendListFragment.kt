/*
 * Shows a paged, searchable list of users linked to one user by a relation type, each row with
 * avatar, name, address and an action button. Typing in the search header stores the text, resets
 * to page 1 and calls onCallback, which sends the type code, search text, userId and page to the
 * relationships request and passes the result to the base class's success and failure handlers.
 * For FRIEND lists the row button opens a private chat. For other lists it shows the follow status
 * and changes it through follow and then sendUserFollow, whose callback writes the new status back
 * into the adapter.
 */
package io.token.talk.mine.friend

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.enums.FollowStatusEnum
import io.token.talk.base.business.enums.FriendType
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.widget.SearchView
import io.token.talk.mine.R

class FriendListFragment : BaseListPullLoadFragment<UserItem>() {

    /**
     * Chooses the relation code sent with every page request, and whether rows show a chat button
     * (FRIEND) or a follow button (any other type).
     */
    private var type = FriendType.FANS

    private var userId = ""

    private val search by lazy { SearchView(mActivity, null) }

    /**
     * Empty until the first search. It goes with every page request, so later pages keep the same
     * filter.
     */
    private var searchContent: String = ""

    override fun initView() {
        super.initView()
        // type and userId come back from the Bundle written in newInstance, so a fragment the
        // system recreates loads the same list.
        type = arguments?.getSerializable("type") as? FriendType ?: FriendType.FANS
        userId = arguments?.getString("userId") ?: ""
        setBackgroundColor(R.color.color_theme8)
        search.apply {
            setHint(mActivity.getString(R.string.search_users))
            // A new search term restarts at page 1; otherwise the request would keep the page
            // number reached in the previous result set.
            setCallback {
                searchContent = it
                page = 1
                onCallback(page, pageSize)
            }
        }
        addHeaderLayout(search)
    }

    override fun onCallback(page: Int, pageSize: Int) {
        HttpUserRequest.relationships(
            mActivity.lifecycleScope,
            type.code,
            searchContent,
            userId,
            page,
            pageSize,
            onSuccess = { onHttpSuccess(it) },
            onFail = { _, msg -> onHttpFail(msg) },
            onFinish = { search.setProgressGone() })
    }

    override fun getItemLayout(): Int {
        return R.layout.item_friend_list
    }

    override fun onAdapterItemClick(position: Int, item: UserItem) {
        super.onAdapterItemClick(position, item)
        // Opens the profile of the tapped row's user, not the user whose list this is.
        RouterMine.userCenterActivity(userId = item.user_code.toString())
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: UserItem?) {
        ImageLoadUtils.loadImageSize(
            mActivity,
            item?.avatar,
            holder.getView(R.id.rivAvatar),
            R.mipmap.icon_avatar,
            DisplayUtils.dp2px(44f)
        )

        holder.setText(
            R.id.tvUserName,
            if (TextUtils.isEmpty(item?.remark_name)) item?.username else item?.remark_name
        )
        holder.setText(R.id.tvAddress, item?.evm_address)
        val tvState = holder.getView<TextView>(R.id.tvState)
        // The neutral style is reset on every bind because holders are reused. The UN_FOLLOWED and
        // FOLLOWED_ME branches switch to the follow style, and without this reset a recycled row
        // would keep it.
        tvState.apply {
            setBackgroundResource(R.drawable.round_theme8_line_theme6_6_2)
            setTextColor(mActivity.getColor(R.color.color_theme5))
        }

        if (type == FriendType.FRIEND) {
            tvState.text = mActivity.getString(R.string.chat)
            tvState.onClick {
                RouterTalk.conversationActivity(
                    targetId = item?.user_code.toString(),
                    conversationTypeCode = Conversation.ConversationType.PRIVATE.getValue(),
                    indexTime = 0,
                )
            }
        } else {
            // Both UN_FOLLOWED and FOLLOWED_ME offer "follow" in the highlighted style.
            // MUTUAL_FOLLOW and I_FOLLOWED keep the neutral style with their own label, and
            // BLOCKED sets no label.
            when (FollowStatusEnum.getFollowStatus(item?.follow_status)) {
                FollowStatusEnum.UN_FOLLOWED -> {
                    tvState.apply {
                        setBackgroundResource(R.drawable.round_follow_bg_normal)
                        setTextColor(mActivity.getColor(R.color.app_theme_color))
                        text = mActivity.getString(R.string.follow)
                    }
                }

                FollowStatusEnum.MUTUAL_FOLLOW -> {
                    tvState.text = mActivity.getString(R.string.friend_follow)
                }

                FollowStatusEnum.I_FOLLOWED -> {
                    tvState.text = mActivity.getString(R.string.following)
                }

                FollowStatusEnum.FOLLOWED_ME -> {
                    tvState.apply {
                        setBackgroundResource(R.drawable.round_follow_bg_normal)
                        setTextColor(mActivity.getColor(R.color.app_theme_color))
                        text = mActivity.getString(R.string.follow)
                    }
                }

                FollowStatusEnum.BLOCKED -> {}
            }

            // The current user's own row has no button, so they cannot follow themselves.
            tvState.visibility = if (item?.user_code == TokenTalkUtils.userId) View.GONE else View.VISIBLE
            // Toggles the follow relation and stores the resulting status in the row
            tvState.onClick {
                // The status is read again at click time, so a second tap acts on the status the
                // first tap stored. The transitions are: UN_FOLLOWED follows and becomes
                // I_FOLLOWED; MUTUAL_FOLLOW unfollows and becomes FOLLOWED_ME; I_FOLLOWED
                // unfollows and becomes UN_FOLLOWED; FOLLOWED_ME follows and becomes
                // MUTUAL_FOLLOW.
                when (FollowStatusEnum.getFollowStatus(item?.follow_status)) {
                    FollowStatusEnum.UN_FOLLOWED -> {
                        follow(position, item?.user_code.toString(), true) {
                            item?.follow_status = FollowStatusEnum.I_FOLLOWED.code
                            // The changed item is set back at the same position, so the row is
                            // bound again and its label and style match the new status.
                            item?.let { mItemAdapter.set(position, it) }
                        }
                    }

                    FollowStatusEnum.MUTUAL_FOLLOW -> {
                        follow(position, item?.user_code.toString(), false) {
                            item?.follow_status = FollowStatusEnum.FOLLOWED_ME.code
                            item?.let { mItemAdapter.set(position, it) }
                        }
                    }

                    FollowStatusEnum.I_FOLLOWED -> {
                        follow(position, item?.user_code.toString(), false) {
                            item?.follow_status = FollowStatusEnum.UN_FOLLOWED.code
                            item?.let { mItemAdapter.set(position, it) }
                        }
                    }

                    FollowStatusEnum.FOLLOWED_ME -> {
                        follow(position, item?.user_code.toString(), true) {
                            item?.follow_status = FollowStatusEnum.MUTUAL_FOLLOW.code
                            item?.let { mItemAdapter.set(position, it) }
                        }
                    }

                    FollowStatusEnum.BLOCKED -> {}
                }
            }
        }
    }

    override fun animationEnable(): Boolean {
        return false
    }

    /**
     * A follow is sent at once. An unfollow first asks for confirmation and is sent only when the
     * confirm button is tapped; dismissing the dialog leaves the status unchanged.
     */
    fun follow(
        position: Int,
        userCode: String,
        isFollow: Boolean,
        callback: ((Int) -> Unit) = {}
    ) {
        if (!isFollow) {
            AlertDialog(mActivity).setContent(getString(R.string.cancel_follow))
                .setBtnConfirmText(getString(R.string.confirm)).setBtnConfirm {
                    sendUserFollow(position, userCode, false, callback)
                }.show()
            return
        }
        sendUserFollow(position, userCode, true, callback)
    }

    /**
     * The request carries 1 to follow and 0 to unfollow. The callback receives position only from
     * inside the request's lambda, so the row's status is not changed before the request has run.
     */
    fun sendUserFollow(
        position: Int,
        userCode: String,
        isFollow: Boolean,
        callback: ((Int) -> Unit) = {}
    ) {
        HttpUserRequest.follow(mActivity.lifecycleScope, userCode, if (isFollow) 1 else 0, {
            callback(position)
        })
    }

    companion object {
        /**
         * type and userId go in the arguments, which initView reads before the first load, because
         * onCallback reads both. Without them, the list loads FANS with an empty userId.
         */
        fun newInstance(type: FriendType, userId: String): FriendListFragment {
            return FriendListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putString("userId", userId)
                }
            }
        }
    }
}
