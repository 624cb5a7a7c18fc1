/*
 * Shows the detail screen for one moment: a header row for the post, a row with the comment count,
 * then pages of top-level comments with their nested replies, and an input bar for posting a
 * comment or a reply. load() takes the moment from the routed intent, refreshes it with the
 * details request, then fetches a page of comments. onHttpSuccess puts two placeholder items at
 * positions 0 and 1, and an empty-view placeholder when there are no comments, so the single
 * adapter can choose each row's layout by position. The fields commentId and mCommentOneIndex are
 * set by tapping a comment or a reply, and they decide whether a send posts a top-level comment or
 * a reply. Changes to likes, collects, forwards and deletion are posted on LiveEventBus as a
 * MomentRefreshEvent.
 */
package io.token.talk.moment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.NetworkUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundImageView
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.etx.getTextValue
import io.token.talk.base.business.etx.onTextChangedListener
import io.token.talk.base.business.etx.init
import io.token.talk.base.business.network.entity.moment.LikeUsers
import io.token.talk.base.business.network.entity.moment.MomentCommentInfo
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.business.widget.adapter.PhotoLikeAdapter
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.etx.linkIntercept
import io.token.talk.base.module.etx.onClickFilterWallet
import io.token.talk.base.module.livebus.MomentRefreshEvent
import io.token.talk.base.module.web.WebIntent
import io.token.talk.moment.databinding.ActivityMomentDetailsBinding
import io.token.talk.moment.enums.MomentMoreEnum
import io.token.talk.moment.menu.MomentMenuPop
import io.token.talk.moment.widget.MomentView
import io.token.talk.moment.widget.MomentViewBind
import kotlin.jvm.JvmField
import java.util.stream.Collectors

/**
 * describe: ⽤户动态--详情
 */
@Route(path = "/moment/MomentDetailsActivity")
class MomentDetailsActivity : BaseActivity<ActivityMomentDetailsBinding>() {

    /**
     * Filled from the routing extras by ARouter's injection. Its momentInfo seeds mMomentInfo on
     * every load() and supplies the moment id for the details and comment requests.
     */
    @Autowired
    @JvmField
    var momentIntent = MomentIntent()

    /**
     * The moment shown in the header row. Each load() resets it to the intent's copy, and a
     * successful details response replaces it. Sending, the header binding, the menus and the
     * refresh events all read it.
     */
    private var mMomentInfo: MomentInfo? = null

    /**
     * Id of the comment or reply the next send answers. 0 means the send posts a top-level
     * comment. It is set by replyComment or by tapping a reply, and it is reset after a successful
     * reply or when the keyboard closes with empty input.
     */
    private var commentId = 0
    /**
     * Set before the keyboard is hidden on send, so the keyboard-closed callback does not clear
     * the reply target while the request is in flight; cleared in onFinish.
     */
    private var sendComment = false//是否点击了发送
    /**
     * Adapter position of the top-level row that owns the reply target. It is set only when the
     * user taps a second-level reply. 0 means unknown, and the send handler then finds the row by
     * matching commentId.
     */
    private var mCommentOneIndex = 0

    /**
     * Next page of top-level comments to request. A pull-to-refresh resets it to 1, and
     * onHttpSuccess increments it after a full page arrives. loadSecondComment passes the same
     * value when it fetches replies.
     */
    private var page = 1
    /**
     * A response with fewer than this many comments marks the last page.
     */
    private var pageSize = 20
    /**
     * Kept in a field so the comment section can be scrolled to with an exact offset after
     * loading.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Inner adapter over a single list. Positions 0 and 1 hold placeholders for the header and the
     * title, and comments follow from position 2.
     */
    private val mMomentCommentAdapter by lazy { MomentCommentAdapter() }
    /**
     * Built in initRv. It must exist before any load result arrives, because onHttpSuccess and
     * onHttpFail both write its trailingLoadState.
     */
    private lateinit var helper: QuickAdapterHelper

    /**
     * Order matters here: initRv builds helper before the first load() can call back into it.
     */
    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        setPageBgColor(R.color.color_theme8)
        titleBar.setTitle("").setLineViewVisibility(View.GONE)
            .setRightDrawable(R.mipmap.icon_top_more).setRightClickListener {
                // The more menu for the moment itself. When the moment is deleted, the event
                // carries isDelete = true so listeners can drop it, and then this screen closes.
                MomentViewBind.with(this).showMorePop(0, titleBar.rightLayout, mMomentInfo, {
                    LiveEventBus.get(MomentRefreshEvent::class.java.simpleName, MomentRefreshEvent::class.java)
                        .post(MomentRefreshEvent(mMomentInfo, isDelete = true))
                    finish()
                }, {})
            }
        // Setting page back to 1 makes onHttpSuccess replace the whole list, placeholders
        // included, instead of appending to it.
        binding.refreshLayout.init {
            page = 1
            load()
        }
        binding.etComment.onTextChangedListener {
            // The send button stays disabled while the input is empty.
            binding.btnSend.isEnabled = !TextUtils.isEmpty(it)
        }
        binding.btnSend.onClickFilterWallet {
            sendComment = true
            KeyboardUtils.hideSoftInput(binding.etComment)
            // When commentId is 0 the request posts a top-level comment; otherwise it posts a
            // reply to that id.
            val content = binding.etComment.getTextStr()
            HttpMomentRequest.momentComment(mActivity.lifecycleScope,
                mMomentInfo?.id.toString(),
                content,
                commentId,
                onSuccess = {
                    binding.etComment.setText("")
                    binding.etComment.setHint(R.string.input_content)
                    if (commentId > 0) {
                        // Chooses which top-level row gets the new reply. If a reply to a reply
                        // set mCommentOneIndex, that row is used; otherwise the row whose id
                        // equals commentId is looked up. Example: replying to top-level comment 42
                        // at position 5 finds index 5.
                        val info = if (mCommentOneIndex <= 0) {
                            mCommentOneIndex =
                                mMomentCommentAdapter.items.indexOfFirst { it.id == commentId }
                            mMomentCommentAdapter.items[mCommentOneIndex]
                        } else {
                            mMomentCommentAdapter.items[mCommentOneIndex]
                        }
                        // The count goes up and the new reply goes first, which matches the
                        // newest-first order that loadSecondComment sorts into. A null response
                        // inserts an empty MomentCommentInfo.
                        info.reply_count += 1
                        if (info.replies == null) info.replies = mutableListOf()
                        info.replies?.add(0, it ?: MomentCommentInfo())
                        // Setting the item and notifying that row rebinds it, which rebuilds its
                        // reply list and its "more" text.
                        mMomentCommentAdapter.set(mCommentOneIndex, info)
                        mMomentCommentAdapter.notifyItemChanged(mCommentOneIndex)
                        binding.rvMoment.scrollToPosition(mCommentOneIndex)

                        // Clears the reply target so the next send is a top-level comment.
                        commentId = 0
                        mCommentOneIndex = 0
                    } else {
                        // Top-level comment: the count goes up and row 1 is rebound so the title
                        // shows the new total.
                        it?.let { comment ->
                            mMomentInfo?.comment_count = mMomentInfo!!.comment_count + 1
                            mMomentCommentAdapter.notifyItemChanged(1)
                            // The new comment goes to position 2, just under the title. If the
                            // list ends in the empty-view placeholder (id 0, no user_code), that
                            // placeholder is replaced, so the empty view goes away.
                            val last = mMomentCommentAdapter.items.last()
                            if (last.id == 0 && TextUtils.isEmpty(last.user_code)) {
                                mMomentCommentAdapter.set(2, comment)
                            } else {
                                mMomentCommentAdapter.add(2, comment)
                            }
                            binding.rvMoment.scrollToPosition(1)
                        }
                    }
                },
                onFinish = {
                    sendComment = false
                })
        }

        initRv()
        showLoadingView()
        load()
    }

    /**
     * A height of 0 means the keyboard closed. When that happens without a send and the input is
     * empty, the reply target and the hint are reset. Text the user has typed keeps the target.
     */
    override fun onCallKeyboardHeight(height: Int) {
        super.onCallKeyboardHeight(height)
        if (height == 0 && !sendComment) {
            if (TextUtils.isEmpty(binding.etComment.getTextValue())) {
                commentId = 0
                mCommentOneIndex = 0
                binding.etComment.hint = mActivity.getString(R.string.input_content)
                KeyboardUtils.hideSoftInput(binding.etComment)
            }
        }
    }

    /**
     * Serves the first load, pull-to-refresh, load-more and retry; the current page decides which
     * page is fetched. When the device is offline it reports the network message through
     * onHttpFail and sends no request.
     */
    private fun load() {
        mMomentInfo = momentIntent.momentInfo
        if (!NetworkUtils.isConnect()) {
            onHttpFail(getString(R.string.net_not))
            return
        }
        // Comments are fetched in onFinish, so they load whether or not the details call
        // succeeds. The 0, 0 arguments request top-level comments with no time cursor.
        HttpMomentRequest.momentDetails(mActivity.lifecycleScope,
            momentIntent.momentInfo.id.toString(),
            onSuccess = {
                mMomentInfo = it
            },
            onFinish = {
                //调另一个接口时，无需关注data里的comments数据
                HttpMomentRequest.momentComments(
                    mActivity.lifecycleScope,
                    momentIntent.momentInfo.id.toString(),
                    0,
                    0,
                    page,
                    pageSize,
                    onSuccess = {
                        onHttpSuccess(it?.comments)
                        handler.postDelayed({
                            //跳转到评论区
                            if (momentIntent.isGoComment && !mMomentCommentAdapter.items.isNullOrEmpty()) {
                                // The flag is cleared so later page loads do not jump again.
                                // Position 1, the comment title, is scrolled to the top 1000 ms
                                // after the page is handled.
                                momentIntent.isGoComment = false
                                layoutManager?.scrollToPositionWithOffset(1, 0)
                            }
                        }, 1000)
                    },
                    onFail = { _, msg ->
                        onHttpFail(msg)
                    },
                    onFinish = {
                        binding.refreshLayout.isRefreshing = false
                        showDefaultView()
                    })
            })
    }

    /**
     * final is true for a null, empty or short page. Example: 20 comments with pageSize 20 gives
     * false, and page becomes 2; 7 comments gives true.
     */
    private fun onHttpSuccess(data: MutableList<MomentCommentInfo>?) {
        //是否为最后一页
        val final = if (data.isNullOrEmpty() || data.size < pageSize) true
        else false
        // On the first page, getItemViewType picks the header and the title by position, so two
        // blank items are put in front of the comments.
        if (page == 1) {
            //占位：详情头部与评论标题
            data?.add(0, MomentCommentInfo())
            data?.add(1, MomentCommentInfo())
            // With no comments the list holds only the two blanks. A third blank with id 0 makes
            // getItemViewType return the empty-view type for position 2.
            if ((data?.size ?: 0) <= 2) data?.add(MomentCommentInfo())//无评论时的空视图占位
            mMomentCommentAdapter.submitList(data)
            binding.rvMoment.scrollToPosition(0)
        } else {
            // Later pages are appended after the comments already loaded.
            data?.let { mMomentCommentAdapter.addAll(it) }
        }
        // Clears any error view set by onHttpFail once rows exist.
        if (!mMomentCommentAdapter.items.isNullOrEmpty()) {
            mMomentCommentAdapter.stateView = null
        }
        // Tells the trailing footer whether more pages remain.
        helper.trailingLoadState = LoadState.NotLoading(final)
        if (!final) {
            page++
        } else {
            // On page 1 the size includes the placeholders. For example, 5 comments become 7
            // items, 7 <= 20, so the footer is set to None. 19 comments become 21 items, so the
            // footer stays NotLoading(true).
            if (page != 1) return
            if (data == null) {
                helper.trailingLoadState = LoadState.None
            } else if (data.size <= pageSize) {
                helper.trailingLoadState = LoadState.None
            }
        }
    }

    /**
     * A failure on an empty first page replaces the list with a full error view. Any other failure
     * shows an error in the trailing footer, whose retry calls load() with the same page.
     */
    private fun onHttpFail(msg: String) {
        if (page == 1 && mMomentCommentAdapter.items.isEmpty()) {
            mMomentCommentAdapter.stateView =
                ViewUtils.getErrorView(
                    mActivity, R.mipmap.icon_default_fail, msg
                )
        } else {
            helper.trailingLoadState = LoadState.Error(Throwable(msg))
        }
    }

    /**
     * Load-more and retry both call load(), which requests the current page. isAllowLoading blocks
     * a load-more while a pull-to-refresh is running.
     */
    private fun initRv() {
        layoutManager = LinearLayoutManager(this)
        binding.rvMoment.layoutManager = layoutManager
        helper = QuickAdapterHelper.Builder(mMomentCommentAdapter).setTrailingLoadStateAdapter(object :
            TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() = load()
            override fun onFailRetry() = load()
            override fun isAllowLoading(): Boolean {
                return !binding.refreshLayout.isRefreshing
            }
        }).build()
        // The RecyclerView gets the helper's combined adapter, so the load-state footer and the
        // spacer footer follow the comments.
        binding.rvMoment.adapter = helper.adapter
        mMomentCommentAdapter.animationEnable = true
        mMomentCommentAdapter.isStateViewEnable = true
        // Taps on the header, the title and the empty placeholder are ignored inside replyComment.
        mMomentCommentAdapter.setOnItemClickListener { adapter, _, position ->
            replyComment(position)
        }
        // Adds a full-width footer 30 dp tall after the load-state footer.
        val footView = FooterAdapter(R.layout.layout_foot_view) {
            with(getView<View>(io.token.talk.base.module.R.id.footView)) {
                with(layoutParams) {
                    width = DisplayUtils.getDisplayPxWidth(mActivity)
                    height = DisplayUtils.dp2px(mActivity, 30f)
                    layoutParams = this
                }
            }
        }
        helper.addAfterAdapter(footView)
        helper.leadingLoadStateAdapter?.isLoadEnable = true
        // A trailing load starts when the list is within 5 items of its end.
        helper.trailingLoadStateAdapter?.preloadSize = 5
        helper.leadingLoadStateAdapter?.preloadSize = 5
    }

    /**
     * Positions 0 and 1 are the header and the title. The empty-view placeholder is recognised by
     * id 0 and an empty user_code. Only commentId is set here, so a send looks up the owning row
     * by that id.
     */
    private fun replyComment(position: Int) {
        if (position <= 1) return
        mMomentCommentAdapter.getItem(position)?.let {
            if (it.id == 0 && TextUtils.isEmpty(it.user_code)) return
            commentId = it.id ?: 0
            showSoftInputEditText(binding.etComment, 50)
            binding.etComment.hint = mActivity.getString(
                R.string.comment_reply, it.username
            )
        }
    }

    /**
     * Setting state to 1 and re-setting the row makes the bind show the progress bar instead of
     * the "more" link.
     */
    private fun loadSecondComment(oneComment: MomentCommentInfo, index: Int) {
        oneComment.state = 1
        mMomentCommentAdapter.set(index, oneComment)
        var seconds = oneComment.replies
        // The time cursor is the last_time of the final reply already held, or 0 when replies is
        // null.
        val lastTime = seconds?.last()?.last_time ?: 0L
        HttpMomentRequest.momentComments(mActivity.lifecycleScope,
            mMomentInfo?.id.toString(),
            oneComment.id ?: 0,
            lastTime,
            page,
            pageSize,
            onSuccess = {
                if (it != null) {
                    // New replies are appended to the existing list, then the whole list is sorted
                    // by last_time, newest first, before the row is re-set.
                    if (!it.comments.isNullOrEmpty()) {
                        if (seconds == null) seconds = mutableListOf()
                        seconds?.addAll(it.comments ?: mutableListOf())
                    }
                }
                oneComment.state = 0
                oneComment.replies = seconds ?: mutableListOf()
                //最后时间大的在前面
                oneComment.replies = seconds?.stream()?.collect(Collectors.toList())
                    ?.sortedByDescending { data -> data.last_time }?.toMutableList()
                mMomentCommentAdapter.set(index, oneComment)
            },
            onFail = { _, msg ->
                oneComment.state = 0
                mMomentCommentAdapter.set(index, oneComment)
                ToastUtil.showMessage(msg)
            }
        )
    }

    /**
     * The author of a comment is offered only DELETE, and anyone else is offered only REPORT.
     * After a successful delete, action runs, and the caller uses it to remove the row locally.
     * Report opens the report screen with 4 and the comment id.
     */
    private fun showCommentMore(
        view: View,
        info: MomentCommentInfo?,
        action: () -> Unit = {},
    ) {
        val momentMoreList: MutableList<MomentMoreEnum> = ArrayList()
        if (info?.user_code == TokenTalkUtils.getUserId()) {
            momentMoreList.add(MomentMoreEnum.DELETE)
        } else {
            momentMoreList.add(MomentMoreEnum.REPORT)
        }
        MomentMenuPop(mActivity).bindData(momentMoreList) {
            when (it) {
                MomentMoreEnum.DELETE -> {
                    HttpMomentRequest.momentCommentDelete(mActivity.lifecycleScope,
                        info?.id?.toLong() ?: 0L,
                        onSuccess = { action() },
                        onFail = { _, _ -> },
                        onFinish = {})
                }
                MomentMoreEnum.REPORT -> {
                    RouterMine.reportActivity(4, info?.id.toString())
                }
                else -> {}
            }
        }.show(view)
    }

    /**
     * Inner so that rows can read mMomentInfo, the reply-target fields and the activity's helpers.
     */
    inner class MomentCommentAdapter :
        BaseQuickAdapter<MomentCommentInfo, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int,
        ): QuickViewHolder {
            // Type 0 is the post header, 1 is the comment title, 2 is the empty view and 3 is a
            // comment row.
            return when (viewType) {
                0 -> QuickViewHolder(R.layout.layout_moment_detail_header, parent)//帖子详情--详情
                1 -> QuickViewHolder(R.layout.layout_moment_detail_comment_title, parent)//帖子详情--评论标题
                2 -> QuickViewHolder(R.layout.layout_empty_views, parent)//自定义占满屏幕的View
                else -> QuickViewHolder(R.layout.item_moment_detail_comment, parent)//帖子详情--评论单项
            }
        }

        /**
         * Positions 0 and 1 are fixed. From position 2 on, the type depends on the last item: if
         * its id is 0, every such row is the empty view. Example: [blank, blank, blank] gives type
         * 2 at position 2; [blank, blank, c1, c2] gives type 3.
         */
        override fun getItemViewType(
            position: Int, list: List<MomentCommentInfo>,
        ): Int {
            return when (position) {
                0 -> 0
                1 -> 1
                else -> if (list.last().id == 0) 2 else 3
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: MomentCommentInfo?,
        ) {
            when (getItemViewType(position)) {
                0 -> {
                    // The header binds nothing until a moment is known.
                    if (mMomentInfo == null) return
                    holder.getView<AvatarView>(R.id.ivAvatar).apply {
                        setData(AvatarBuilder.Builder(mMomentInfo?.avatar, 4f).build())
                        onClick { RouterMine.userCenterActivity(mMomentInfo?.user_code.toString()) }
                    }
                    holder.setText(R.id.tvUserName, mMomentInfo?.username)
                    holder.setText(R.id.tvTime, mMomentInfo?.create_time)

                    // The follow button is hidden on the user's own moment. Otherwise its text and
                    // colours show whether the user already follows the author.
                    holder.getView<TextView>(R.id.tvFollow).apply {
                        if (TokenTalkUtils.getUserId() == mMomentInfo?.user_code) {
                            visibility = View.GONE
                        } else if (mMomentInfo?.is_followed == true) {
                            visibility = View.VISIBLE
                            text = mActivity.getString(R.string.following)
                            setBackgroundResource(R.drawable.round_theme6_12)
                            setTextColor(mActivity.getColor(R.color.color_theme5))
                        } else {
                            visibility = View.VISIBLE
                            text = mActivity.getString(R.string.follow)
                            setBackgroundResource(R.drawable.round_app_color_20)
                            setTextColor(mActivity.getColor(R.color.color_white))
                        }
                        // Sends 0 to unfollow and 1 to follow, based on the current flag. On
                        // success the flag is flipped and the header row is re-set, which rebinds
                        // the button.
                        onClick {
                            HttpUserRequest.follow(mActivity.lifecycleScope,
                                mMomentInfo?.user_code.toString(),
                                if (mMomentInfo?.is_followed == true) 0 else 1,
                                onSuccess = {
                                    mMomentInfo?.is_followed = !mMomentInfo?.is_followed!!
                                    set(position, item!!)
                                },
                                onFail = { _, msg ->
                                    ToastUtil.showMessage(msg)
                                })
                        }
                    }

                    // The holder's RecyclerView is reused across binds, so the spacing decoration
                    // is added only when none is present; adding it on each bind would stack the
                    // spacing.
                    val rvLikeUser = holder.getView<RecyclerView>(R.id.rvLikeUser).apply {
                        layoutManager = GridLayoutManager(mActivity, 9)
                        if (itemDecorationCount <= 0) {
                            addItemDecoration(GridSpacingItemDecoration(
                                9, DisplayUtils.dp2px(mActivity, 8f), true
                            ))
                        }
                    }
                    // A new adapter is created on each bind. Its list is submitted after the
                    // moment view is bound.
                    val photoLikeAdapter = PhotoLikeAdapter().apply {
                        rvLikeUser.adapter = this
                    }
                    if (!mMomentInfo?.like_users.isNullOrEmpty()) {
                        rvLikeUser.visibility = View.VISIBLE
                    } else {
                        rvLikeUser.visibility = View.GONE
                    }
                    MomentViewBind.with(mActivity).let { bind ->
                        holder.getView<MomentView>(R.id.momentView).apply {
                            // The four callbacks handle like, comment, collect and forward, in
                            // that order.
                            bind(mMomentInfo!!, true, {
                                //点赞
                                bind.onClickLike(it, mMomentInfo) {
                                    val userId = TokenTalkUtils.getUserId()
                                    // Unliking lowers like_count and removes the first avatar with
                                    // the user's code. Liking raises it and puts the user's avatar
                                    // first.
                                    if (!it.isSelected) {//取消点赞
                                        mMomentInfo?.like_count = mMomentInfo?.like_count?.minus(1) ?: 0
                                        for (index in 0 until photoLikeAdapter.itemCount) {
                                            val like = photoLikeAdapter.getItem(index)
                                            if (like?.user_code == userId) {
                                                photoLikeAdapter.removeAt(index)
                                                break
                                            }
                                        }
                                    } else {//点赞
                                        mMomentInfo?.like_count = mMomentInfo?.like_count?.plus(1) ?: 0
                                        photoLikeAdapter.add(0, LikeUsers().apply {
                                            avatar = TokenTalkUtils.getUser(userId)?.avatar
                                            this.user_code = userId
                                        })
                                    }
                                    onRefreshLikeCount(mMomentInfo?.like_count ?: 0)
                                    rvLikeUser.visibility = View.VISIBLE
                                    // At 18 or more avatars, the last item's user_code is blanked
                                    // and the item rebound. Below 18, a trailing item with no
                                    // avatar is removed, and an empty list hides the grid again.
                                    if (photoLikeAdapter.itemCount >= 18) {
                                        photoLikeAdapter.items.last().user_code = ""
                                        photoLikeAdapter.notifyItemChanged(photoLikeAdapter.itemCount - 1)
                                    } else {
                                        if (photoLikeAdapter.items.isNotEmpty()) {
                                            if (TextUtils.isEmpty(photoLikeAdapter.items.last().avatar)) {
                                                photoLikeAdapter.removeAt(photoLikeAdapter.itemCount - 1)
                                            }
                                        } else {
                                            rvLikeUser.visibility = View.GONE
                                        }
                                    }
                                    // Posts the changed moment so other screens can update their
                                    // copy.
                                    LiveEventBus.get(
                                        MomentRefreshEvent::class.java.simpleName,
                                        MomentRefreshEvent::class.java
                                    )
                                        .post(MomentRefreshEvent(mMomentInfo))
                                }
                            }, {
                                //评论
                            }, {
                                //收藏
                                bind.onClickCollect(it, mMomentInfo) {
                                    LiveEventBus.get(
                                        MomentRefreshEvent::class.java.simpleName,
                                        MomentRefreshEvent::class.java
                                    )
                                        .post(MomentRefreshEvent(mMomentInfo))
                                }
                            }, {
                                //转发
                                bind.onClickForward(it, mMomentInfo) {
                                    LiveEventBus.get(
                                        MomentRefreshEvent::class.java.simpleName,
                                        MomentRefreshEvent::class.java
                                    )
                                        .post(MomentRefreshEvent(mMomentInfo))
                                }
                            })
                            // Tapping an avatar opens that user's page.
                            photoLikeAdapter.submitList(mMomentInfo?.like_users)
                            photoLikeAdapter.setOnItemClickListener { _, _, i ->
                                photoLikeAdapter.getItem(i)?.let {
                                    RouterMine.userCenterActivity(it.user_code.toString())
                                }
                            }
                        }
                    }
                }
                // The empty view has nothing to bind.
                2 -> {}
                1 -> {
                    // Shows mMomentInfo's comment_count, which sending and deleting change before
                    // they rebind this row.
                    holder.getView<TextView>(R.id.tvCommentTitle).text = mActivity.getString(
                        R.string.comment_count, "${mMomentInfo?.comment_count}"
                    )
                }
                else -> item?.let {
                    holder.getView<RoundImageView>(R.id.rivAvatar).apply {
                        ImageLoadUtils.loadImageSize(
                            mActivity, it.avatar, this,
                            R.mipmap.icon_avatar, DisplayUtils.dp2px(34f)
                        )
                        onClick { RouterMine.userCenterActivity(it.user_code.toString()) }
                    }
                    holder.setText(R.id.tvUserName, it.username)
                    holder.setText(R.id.tvTime, "· ${it.time}")
                    holder.getView<TextView>(R.id.tvComment).apply {
                        text = it.content
                        setTextIsSelectable(true)
                        // Links in the comment text open through WebIntent.goH5Title.
                        linkIntercept { url ->
                            WebIntent.goH5Title(url)
                            true
                        }
                        onClick {
                            // bindingAdapterPosition gives the row's current position even after
                            // rows above it were added or removed.
                            replyComment(holder.bindingAdapterPosition)
                        }
                    }
                    holder.getView<RecyclerView>(R.id.rvSecondComments).apply {
                        val ivMore = holder.getView<RelativeLayout>(R.id.rlMore)
                        val replies = it.replies
                        if (replies.isNullOrEmpty()) {
                            visibility = View.GONE
                            ivMore.visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            // The position at bind time is given to the reply adapter as its
                            // parent index; a reply deletion looks the parent up again.
                            val secondCommentAdapter = SecondCommentAdapter(position).apply {
                                layoutManager =
                                    LinearLayoutManager(mActivity)
                                adapter = this
                                submitList(replies)
                            }
                            // Replying to a reply records the parent row, so the send handler can
                            // add the new reply under it without a lookup.
                            secondCommentAdapter.setOnItemClickListener { _, _, index ->
                                val secondData = secondCommentAdapter.items[index]
                                mCommentOneIndex = holder.bindingAdapterPosition
                                commentId = secondData.id ?: 0
                                showSoftInputEditText(binding.etComment, 50)
                                binding.etComment.hint = mActivity.getString(
                                    R.string.comment_reply, secondData.username
                                )
                            }
                            // While replies are loading, only the progress bar shows. Otherwise
                            // the "more" link shows when reply_count exceeds the replies held,
                            // with the rest as its text. Example: reply_count 7 with 3 held shows
                            // 4.
                            if (it.state == 1) {
                                ivMore.visibility = View.VISIBLE
                                holder.setGone(R.id.llMore, true)
                                holder.setVisible(R.id.progressMore, true)
                            } else {
                                if (it.reply_count <= secondCommentAdapter.items.size) {
                                    ivMore.visibility = View.GONE
                                } else {
                                    ivMore.visibility = View.VISIBLE
                                    holder.setText(
                                        R.id.tvMore,
                                        mActivity.getString(
                                            R.string.comment_more_reply,
                                            (it.reply_count - replies.size).toString()
                                        )
                                    )
                                    holder.setGone(R.id.progressMore, true)
                                    holder.setVisible(R.id.llMore, true)
                                }
                            }
                        }
                    }
                    // The menu can remove this comment locally once the server has deleted it.
                    val ivMore = holder.getView<View>(R.id.ivMore)
                    ivMore.onClick {
                        showCommentMore(ivMore, item) {
                            // notifyDataSetChanged rebinds every row, so the parent positions the
                            // reply lists captured match again after removal.
                            mMomentCommentAdapter.removeAt(holder.bindingAdapterPosition)
                            // The moment's total drops by one, and a null count is treated as 1,
                            // giving 0.
                            mMomentInfo?.comment_count = (mMomentInfo?.comment_count ?: 1) - 1
                            mMomentCommentAdapter.notifyDataSetChanged()
                            // When only the two placeholders are left, load() is called again.
                            if (mMomentCommentAdapter.items.size <= 2) {//全部删除了
                                load()
                            }
                        }
                    }
                    // Loads more replies for this row at its current position.
                    holder.getView<View>(R.id.llMore)
                        .onClick {
                            loadSecondComment(it, holder.bindingAdapterPosition)
                        }
                }
            }
        }
    }

    /**
     * oneIndex is the parent comment's position in the top-level adapter.
     */
    inner class SecondCommentAdapter(var oneIndex: Int) :
        BaseQuickAdapter<MomentCommentInfo, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_second_comment, parent)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: MomentCommentInfo?,
        ) {
            holder.getView<RoundImageView>(R.id.rivAvatar).apply {
                ImageLoadUtils.loadImageSize(
                    mActivity, item?.avatar, this,
                    R.mipmap.icon_avatar, DisplayUtils.dp2px(20f)
                )
                onClick { RouterMine.userCenterActivity(item?.user_code.toString()) }
            }
            holder.setText(R.id.tvFromUser, item?.username)
            // The reply-to name is shown only when the reply answers someone.
            if (TextUtils.isEmpty(item?.reply_name)) {
                holder.setGone(R.id.tvToUser, true)
            } else {
                holder.setVisible(R.id.tvToUser, true)
                holder.setText(R.id.tvToUser, item?.reply_name)
            }
            holder.setText(R.id.tvTime, "· ${item?.time}")
            holder.setText(R.id.tvComment, item?.content)
            val ivCommentMore = holder.getView<ImageView>(R.id.ivCommentMore)
            ivCommentMore.onClick {
                showCommentMore(ivCommentMore, item) {
                    // Removing a reply updates the parent's reply_count, its replies list and the
                    // moment total, then rebinds both lists. The parent is found again here, since a
                    // comment posted since the bind moved it down.
                    oneIndex = mMomentCommentAdapter.items.indexOfFirst { it.replies?.contains(item) == true }
                    // The parent loses one from reply_count, and this reply is removed from its
                    // replies at the position captured when it was bound.
                    val secondCommentList = mMomentCommentAdapter.items[oneIndex].replies
                    mMomentCommentAdapter.items[oneIndex].reply_count =
                        mMomentCommentAdapter.items[oneIndex].reply_count - 1
                    secondCommentList?.removeAt(position)
                    mMomentInfo?.comment_count = (mMomentInfo?.comment_count ?: 1) - 1
                    this@SecondCommentAdapter.notifyDataSetChanged()
                    mMomentCommentAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Supplies the inflated view binding to BaseActivity.
     */
    override fun getViewBind(inflater: LayoutInflater): ActivityMomentDetailsBinding {
        return ActivityMomentDetailsBinding.inflate(inflater)
    }
}
