/*
 * Shows a user's profile page for `userId`, optionally opened from the group `gid`, with follow,
 * block, remark, report, share, chat, mute and background-change actions. `initView` first wires
 * the collapsing toolbar and the click handlers, then calls `bindData`. `bindData` fetches the
 * profile, keeps it in `mUserInfo` and fills the views, the follow button (`bindFollowState`), the
 * mute control (`setMuteState`) and the moments pager. After a server call succeeds, the handlers
 * change `mUserInfo` in place and redraw from it rather than fetching the profile again. Results
 * from the remark editor and the mute-duration picker come back through `onActivityResult`,
 * matched by the two request codes, and every result is also passed on to the page fragments.
 */
package io.token.talk.mine.account

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.AnimationUtil
import com.app.common.utils.DateUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.app.common.widget.viewpager.TabViewPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.UserInfo
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.enums.FollowStatusEnum
import io.token.talk.base.business.enums.FriendType
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.network.entity.ShareIntent
import io.token.talk.base.business.network.entity.account.CommonFollower
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.entity.setting.ChoiceItem
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.oss.ALiYunOssManager
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.dialog.ShareDialogFragment
import io.token.talk.base.module.etx.onClickFilterWallet
import io.token.talk.base.module.pop.MenuPopWindow
import io.token.talk.base.module.pop.PopMenuBean
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityUserCenterBinding
import kotlin.math.abs

@Route(path = "/mine/UserCenterActivity")
class UserCenterActivity : BaseActivity<ActivityUserCenterBinding>() {

    /**
     * The profile being shown. It is compared with the signed-in user's id to decide `isMe`, and
     * it is sent with every follow, block, remark, mute and report request.
     */
    @Autowired @JvmField var userId = ""
    /**
     * Group context. When it is empty, the admin lookup never runs, `isAdmin` stays false, and the
     * mute control is never shown.
     */
    @Autowired @JvmField var gid = ""

    companion object {
        /**
         * Both codes are passed to the launched editor and picker screens and are matched again in
         * `onActivityResult`.
         */
        const val REQUEST_EDIT_NAME_CODE = 100
        const val REQUEST_CODE_MUTE = 12
    }

    private var isMe = false
    private var isAdmin = false
    /**
     * The last mute duration picked. It is handed back to the picker as the current choice and is
     * cleared after a successful unmute.
     */
    private var mMuteItem: ChoiceItem? = null
    /**
     * Lazy, so the moments fragment is only built when `initFragment` first reads it after the
     * profile loads, by which time `userId` has been injected.
     */
    private val fragments: List<Fragment> by lazy {
        mutableListOf(
            RouterMoment.momentUserListFragment(userId)
        )
    }
    /**
     * Null until the profile request succeeds; click handlers check it or use safe calls until
     * then.
     */
    private var mUserInfo: UserCenterInfo? = null

    override fun initView() {
        // `verticalOffset` runs from 0 when the bar is fully expanded down to `-totalScrollRange`
        // when it is collapsed. With a range of 400 and an offset of -100, the toolbar alpha is
        // 100/400 = 0.25.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //根据滑动的距离，颜色由浅到深
            binding.toolbar.setBackgroundColor(
                ViewUtils.changeAlpha(
                    Color.parseColor("#0077FF"),
                    abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
                )
            )
            // Same range of 400: at offset -200, 200 <= 200 keeps the title nick hidden; at -300
            // it shows.
            if (verticalOffset * -1 <= appBarLayout.totalScrollRange / 2) {
                binding.tvTitleNick.visibility = View.GONE
                //滑动距离大于appbar高度的一半，代表收缩
            } else {
                binding.tvTitleNick.visibility = View.VISIBLE
            }
        })

        // Looks up the signed-in user's membership in the group session and records whether their
        // role is admin. `isAdmin` then gates both the mute click and the mute control shown after
        // the profile loads.
        if (!TextUtils.isEmpty(gid)) {
            SessionRepository.get().getSession(
                gid,
                TokenTalkUtils.getUserId(),
                {
                    isAdmin = MemberRoleType.isAdmin(it?.role)
                }
            )
        }
        isMe = userId == TokenTalkUtils.getUserId()
        // On your own profile, the moment-notice badge is loaded. On another user's profile, the
        // change-background button is hidden. The more button is shown in both cases.
        if (isMe) {
            binding.ivMore.visibility = View.VISIBLE
            HttpMomentRequest.momentNoticeCount(lifecycleScope, {
                binding.tvMomentCount.setUnReadMsgSmall(it?.count ?: 0)
            })
        } else {
            binding.ivSetBackground.visibility = View.GONE
            binding.ivMore.visibility = View.VISIBLE
        }
        binding.ivBack.onClick {
            finish()
        }
        // Opens the background image full screen. The same URL is put into every path field of a
        // single `LocalMedia`, and the preview starts at index 0. Nothing happens until a
        // non-empty background has loaded.
        binding.ivBackground.onClick {
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo?.background)) {
                val data: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
                val media = LocalMedia()
                media.customData = this.mUserInfo!!.background
                media.path = this.mUserInfo!!.background
                media.realPath = this.mUserInfo!!.background
                media.originalPath = this.mUserInfo!!.background
                data.add(media)
                PictureSelector.look(mActivity, data, 0, null, false)
            }
        }
        // Same preview flow as the background, using the avatar URL.
        binding.rivAvatar.onClick {
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo?.avatar)) {
                val data: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
                val media = LocalMedia()
                media.customData = mUserInfo!!.avatar
                media.path = mUserInfo!!.avatar
                media.realPath = mUserInfo!!.avatar
                media.originalPath = mUserInfo!!.avatar
                data.add(media)
                PictureSelector.look(mActivity, data, 0, null, false)
            }
        }
        // Clears the badge locally before opening the notice list.
        binding.flNotice.onClick {
            binding.tvMomentCount.setUnReadMsgSmall(0)
            RouterMoment.momentNotifyActivity()
        }
        binding.tvAddress.onClick {
            AppUtil.copy(mActivity, "address", binding.tvAddress.text.toString())
        }
        binding.llFollow.onClick {
            RouterMine.friendActivity(FriendType.FOLLOW, userId)
        }
        binding.llFans.onClick {
            RouterMine.friendActivity(FriendType.FANS, userId)
        }

        // Only admins act. A positive `mute_time` means the member is muted, so a click offers to
        // unmute; otherwise it opens the duration picker.
        binding.tvMute.onClick {
            if (isAdmin) {
                if ((mUserInfo?.mute_time ?: 0L) > 0) {
                    //解除禁言
                    AlertDialog(mActivity).setContent(getString(R.string.unmute_confirm))
                        .setBtnConfirm {
                            // A duration of 0 asks the server to lift the mute.
                            HttpUserRequest.groupMemberMute(
                                lifecycleScope,
                                gid,
                                userId,
                                0,
                                "",
                                {
                                    // After success, the local state is reset. The label slides
                                    // out, switches back to the plain mute text, then slides back
                                    // in.
                                    mUserInfo?.mute_time = 0
                                    mMuteItem = null
                                    AnimationUtil.get().leftMoveRightToGone(binding.tvMute, 200) {
                                        binding.tvMute.text = getString(R.string.mute)
                                        AnimationUtil.get()
                                            .rightMoveToLeftLocation(binding.tvMute, 200)
                                    }
                                }
                            )
                        }.show()
                } else {
                    //禁言
                    val choices: ArrayList<ChoiceItem> = ArrayList()
                    // The first argument is the duration in seconds and later becomes
                    // `mMuteItem.type`, which is what gets sent. For example, 3 * 24 * 3600 =
                    // 259200 seconds for three days.
                    choices.add(
                        ChoiceItem(
                            600,
                            getString(R.string.duration_10_min),
                            getString(R.string.duration_10_min)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            3600,
                            getString(R.string.duration_1_hour),
                            getString(R.string.duration_1_hour)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            12 * 3600,
                            getString(R.string.duration_12_hours),
                            getString(R.string.duration_12_hours)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            24 * 3600,
                            getString(R.string.duration_1_day),
                            getString(R.string.duration_1_day)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            3 * 24 * 3600,
                            getString(R.string.duration_3_days),
                            getString(R.string.duration_3_days)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            7 * 24 * 3600,
                            getString(R.string.duration_7_days),
                            getString(R.string.duration_7_days)
                        )
                    )
                    choices.add(
                        ChoiceItem(
                            30 * 24 * 3600,
                            getString(R.string.duration_30_days),
                            getString(R.string.duration_30_days)
                        )
                    )
                    // The picked item returns through `onActivityResult` under
                    // `REQUEST_CODE_MUTE`; the current choice is preselected.
                    RouterMine.choiceItemActivity(
                        mActivity,
                        getString(R.string.mute),
                        mMuteItem,
                        choices,
                        REQUEST_CODE_MUTE
                    )
                }
            }
        }
        // The `PopMenuBean` indexes are what the `when` below switches on, and their meaning
        // depends on `isMe`. For your own profile, 0 changes the background and 1 opens notices.
        // For other users, 0 sets a remark, 1 shares, 2 blocks or unblocks, and 3 reports.
        binding.ivMore.onClickFilterWallet {
            val actions: MutableList<PopMenuBean> = ArrayList()
            if (isMe) {
                actions.add(
                    PopMenuBean(
                        0,
                        R.mipmap.icon_more_update_background,
                        getString(R.string.update_background)
                    )
                )
                actions.add(
                    PopMenuBean(
                        1,
                        R.mipmap.icon_more_moment_notice,
                        getString(R.string.moment_notify)
                    )
                )
            } else {
                // The remark entry is offered only while you follow the user, one-way or mutually.
                // This is the same condition under which `bindFollowState` shows the remark line.
                if (mUserInfo?.follow_state == FollowStatusEnum.I_FOLLOWED.code || mUserInfo?.follow_state == FollowStatusEnum.MUTUAL_FOLLOW.code) {
                    actions.add(
                        PopMenuBean(
                            0,
                            R.mipmap.icon_more_set_remark,
                            getString(R.string.set_remark)
                        )
                    )
                }
                actions.add(
                    PopMenuBean(
                        1,
                        R.mipmap.icon_more_refer_friend,
                        getString(R.string.refer_friend)
                    )
                )
                // The label reads cancel-block when the user is already blocked, and block
                // otherwise.
                actions.add(
                    PopMenuBean(
                        2,
                        R.mipmap.icon_more_shield,
                        getString(if (FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state) == FollowStatusEnum.BLOCKED) R.string.user_cancel_shield else R.string.user_shield)
                    )
                )
                actions.add(PopMenuBean(3, R.mipmap.icon_more_report, getString(R.string.report)))
            }
            // Each branch reads `mUserInfo` when the entry is tapped, not when the menu was built.
            MenuPopWindow(mActivity, 160f).bindData(actions) {
                if (isMe) {
                    when (it.index) {
                        0 -> {
                            chargeBackground()
                        }
                        1 -> {
                            //消息提醒
                            binding.tvMomentCount.setUnReadMsgSmall(0)
                            RouterMoment.momentNotifyActivity()
                        }
                    }
                } else {
                    when (it.index) {
                        0 -> {
                            //设置备注
                            RouterMine.editActivity(
                                mActivity,
                                getString(R.string.remark),
                                mUserInfo?.remark_name ?: "",
                                20,
                                REQUEST_EDIT_NAME_CODE
                            )
                        }
                        1 -> {
                            //分享名片
                            val data = ShareIntent()
                            data.user = mUserInfo
                            ShareDialogFragment.show(mActivity, data)
                        }
                        2 -> {
                            //拉黑用户
                            if (FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state) == FollowStatusEnum.BLOCKED) {
                                HttpUserRequest.blocked(lifecycleScope, userId, 0, {
                                    mUserInfo?.follow_state = FollowStatusEnum.UN_FOLLOWED.code
                                    bindFollowState()
                                })
                            } else {
                                HttpUserRequest.blocked(lifecycleScope, userId, 1, {
                                    mUserInfo?.follow_state = FollowStatusEnum.BLOCKED.code
                                    bindFollowState()
                                })
                            }
                        }
                        3 -> {
                            //举报
                            RouterMine.reportActivity(2, userId)
                        }
                    }
                }
            }.showAsDropDown(it)
        }
        binding.ivSetBackground.onClick {
            chargeBackground()
        }
        binding.ivChat.onClick {
            RouterTalk.conversationActivity(userId, Conversation.ConversationType.PRIVATE.value)
        }
        // Follow transitions, applied locally after success. 1 sends follow: `UN_FOLLOWED` becomes
        // `I_FOLLOWED` and `FOLLOWED_ME` becomes `MUTUAL_FOLLOW`. 0 sends unfollow:
        // `MUTUAL_FOLLOW` becomes `FOLLOWED_ME` and `I_FOLLOWED` becomes `UN_FOLLOWED`. `BLOCKED`
        // does nothing.
        binding.tvFollow.onClick {
            if (mUserInfo == null) return@onClick
            when (FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state)) {
                FollowStatusEnum.UN_FOLLOWED -> {
                    //关注
                    HttpUserRequest.follow(lifecycleScope, userId, 1, {
                        mUserInfo?.follow_state = FollowStatusEnum.I_FOLLOWED.code
                        bindFollowState()
                    })
                }
                FollowStatusEnum.MUTUAL_FOLLOW -> {
                    //取消关注
                    HttpUserRequest.follow(lifecycleScope, userId, 0, {
                        mUserInfo?.follow_state = FollowStatusEnum.FOLLOWED_ME.code
                        bindFollowState()
                    })
                }
                FollowStatusEnum.FOLLOWED_ME -> {
                    //关注
                    HttpUserRequest.follow(lifecycleScope, userId, 1, {
                        mUserInfo?.follow_state = FollowStatusEnum.MUTUAL_FOLLOW.code
                        bindFollowState()
                    })
                }
                FollowStatusEnum.I_FOLLOWED -> {
                    //取消关注
                    HttpUserRequest.follow(lifecycleScope, userId, 0, {
                        mUserInfo?.follow_state = FollowStatusEnum.UN_FOLLOWED.code
                        bindFollowState()
                    })
                }
                FollowStatusEnum.BLOCKED -> {

                }
            }

        }
        // The loading view stays up until the last callback given to `userInfo` calls
        // `showDefaultView`.
        showLoadingView()
        bindData()
    }

    /**
     * Lets the user pick an image, of which only the first selected item is used. It uploads the
     * image and stores the returned URL as the user's `background_url`. The progress dialog stays
     * open for the whole upload and is closed by the upload's last callback.
     */
    fun chargeBackground() {
        PictureSelector.selectAlbum(
            mActivity,
            arrayListOf(),
            false,
            SelectMimeType.ofImage(),
            1,
            true,
            false,
            1024,
            2,
            1
        ) {
            // A null selection does nothing; no dialog or upload starts.
            if (it != null) {
                val imgUrl: String = it.first().availablePath
                showProgressDialog(mActivity, getString(R.string.uploading_img))
                ALiYunOssManager.get().asyncPutImage(imgUrl, { background ->
                    HttpUserRequest.updateUser(
                        lifecycleScope,
                        "background_url",
                        background,
                        {
                            // The new background appears only after the profile update succeeds.
                            ImageLoadUtils.loadImageNormal(
                                mActivity,
                                background,
                                binding.ivBackground,
                                R.drawable.round_tran
                            )
                        }
                    )
                    // The cached self user gets the new background as soon as the update request
                    // is issued, whatever its outcome.
                    val mine = TokenTalkUtils.getUserMine()
                    mine?.background = background
                    TokenTalkUtils.saveUser(mine)
                }, {
                    // An upload failure only shows a toast; the profile is not touched.
                    ToastUtil.showMessage(getString(R.string.upload_img_failed))
                }, {
                    dismissProgress()
                })
            }

        }
    }

    /**
     * Hides the mute label first, because the target's mute state and the viewer's role are only
     * known after the response. On success, it caches the user, fills every view, may show the
     * mute control, and sets up the pager. The error callback does nothing.
     */
    private fun bindData() {
        AnimationUtil.get().leftMoveRightToGone(binding.tvMute, 100)
        HttpUserRequest.userInfo(lifecycleScope, gid, userId, {
            TokenTalkUtils.saveUser(it)
            val userInfo: UserInfo = UserInfo()
            // Kotlin's `toString()` on a null field yields the text "null", so missing values are
            // stored as that string.
            userInfo.userId = it?.user_code.toString()
            userInfo.userName = it?.username.toString()
            userInfo.portrait = it?.avatar.toString()
            userInfo.alias = it?.remark_name.toString()
            TTUserInfoManager.get().insertUser(userInfo)
            // Set before `bindFollowState` and the mute check, both of which read it.
            mUserInfo = it
            bindFollowState()
            ImageLoadUtils.loadImage(mActivity, it?.background, binding.ivBackground, R.drawable.round_tran)
            ImageLoadUtils.loadImageSize(mActivity, it?.avatar, binding.rivAvatar, R.mipmap.icon_avatar, DisplayUtils.dp2px(72f))
            binding.tvTitleNick.text = it?.username
            binding.tvUserName.text = it?.username
            if (TextUtils.isEmpty(it?.evm_address)) {
                binding.tvAddress.visibility = View.GONE
            } else {
                binding.tvAddress.visibility = View.VISIBLE
                binding.tvAddress.text = it?.evm_address
            }
            if (TextUtils.isEmpty(it?.bio)) {
                binding.tvIntro.visibility = View.GONE
            } else {
                binding.tvIntro.visibility = View.VISIBLE
                binding.tvIntro.text = it?.bio
            }
            binding.tvFollowCount.text = it?.follow_count.toString()
            binding.tvFansCount.text = it?.follower_count.toString()
            // Shows up to three common-follower avatars and joins their names with "、".
            val builder = StringBuilder()
            binding.pileLayout.removeAllViews()
            if (it?.common_followers != null) {
                binding.rlUserFollow.visibility = View.VISIBLE
                val followers = (it?.common_followers as MutableList<CommonFollower>?)!!
                val size = followers.size
                // For example, with followers A, B, C, D, three avatars are added and the builder
                // holds "A、B、C、" before trimming.
                for (i in 0 until minOf(size, 3)) {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_user_pic, binding.pileLayout, false)
                    val avatar = followers[i].avatar
                    ImageLoadUtils.loadAvatar(
                        mActivity,
                        avatar,
                        view as RoundedImageView,
                        DisplayUtils.dp2px(30f)
                    )
                    binding.pileLayout.addView(view)
                    builder.append(followers[i].username)
                    builder.append("、")
                }
                // drop the trailing separator
                if (builder.isNotEmpty()) {
                    builder.deleteCharAt(builder.length - 1)
                }
                // More than three followers uses the label that also includes the `common_follows`
                // count; otherwise the names alone are used. An empty list still shows the row,
                // with an empty name string.
                if (followers.size > 3) {
                    binding.tvUserFollow.text =
                        getString(
                            R.string.user_follow_label, builder.toString(), it?.common_follows.toString()
                        )
                } else {
                    binding.tvUserFollow.text =
                        getString(
                            R.string.user_follow_label2, builder.toString()
                        )
                }
            } else {
                binding.rlUserFollow.visibility = View.GONE
            }
            // The mute control is offered only in a group, to an admin viewer, on someone else's
            // profile, and only when the target is not an admin.
            if (!TextUtils.isEmpty(gid) && isAdmin && !isMe && (mUserInfo ==null || mUserInfo?.role != MemberRoleType.ADMIN.code)) {
                setMuteState()
            }
            initFragment()
        }, { _, _ ->

        }, {
            showDefaultView()
        })
    }

    /**
     * Hides the label while its text changes, then slides it in over 300 ms. If the member is
     * muted, the label shows the remaining time; otherwise it shows the plain mute action.
     */
    fun setMuteState() {
        binding.tvMute.visibility = View.GONE
        if ((mUserInfo?.mute_time ?: 0L) > 0) {
            binding.tvMute.text =
                getString(R.string.forbidden, DateUtils.formatSecond(mActivity, mUserInfo?.mute_time ?: 0L))
            binding.tvMute.visibility = View.VISIBLE
        } else {
            binding.tvMute.visibility = View.VISIBLE
            binding.tvMute.text = getString(R.string.mute)
        }
        AnimationUtil.get().rightMoveToLeftLocation(binding.tvMute, 300)
    }

    @SuppressLint("SetTextI18n")
    fun bindFollowState() {
        if (userId == TokenTalkUtils.getUserId()) {
            binding.ivChat.visibility = View.GONE
            binding.tvFollow.visibility = View.GONE
        } else {
            binding.tvFollow.visibility = View.VISIBLE
            when (FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state)) {
                FollowStatusEnum.BLOCKED -> {
                    binding.tvFollow.text = getString(R.string.follow_masked)
                    binding.tvFollow.setBackgroundResource(R.drawable.round_red_line_20)
                    binding.tvFollow.setTextColor(ContextCompat.getColor(mActivity, R.color.red))
                }
                FollowStatusEnum.MUTUAL_FOLLOW -> {
                    binding.tvFollow.text = getString(R.string.follow_each_other)
                    binding.tvFollow.setBackgroundResource(R.drawable.round_theme7_line_theme6_18)
                    binding.tvFollow.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.color_theme4
                        )
                    )
                    binding.ivChat.visibility = View.VISIBLE
                }
                FollowStatusEnum.UN_FOLLOWED -> {
                    binding.tvFollow.text = getString(R.string.follow)
                    binding.tvFollow.setBackgroundResource(R.drawable.round_app_color_20)
                    binding.tvFollow.setTextColor(ContextCompat.getColor(mActivity, R.color.color_white))
                }
                FollowStatusEnum.FOLLOWED_ME -> {
                    binding.tvFollow.text = getString(R.string.follow)
                    binding.tvFollow.setBackgroundResource(R.drawable.round_app_color_20)
                    binding.tvFollow.setTextColor(ContextCompat.getColor(mActivity, R.color.color_white))
                    if (mUserInfo?.can_msg_me == 0) {
                        binding.ivChat.visibility = View.VISIBLE
                    }
                }
                FollowStatusEnum.I_FOLLOWED -> {
                    binding.tvFollow.text = getString(R.string.following)
                    binding.tvFollow.setBackgroundResource(R.drawable.round_theme7_line_theme6_18)
                    binding.tvFollow.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.color_theme4
                        )
                    )
                }
            }
            // The remark line shows only while you follow the user and a remark exists. It is
            // written as the remark label, a colon, then the name.
            if (FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state) == FollowStatusEnum.MUTUAL_FOLLOW ||
                FollowStatusEnum.getFollowStatus(mUserInfo?.follow_state) == FollowStatusEnum.I_FOLLOWED) {
                if (TextUtils.isEmpty(mUserInfo?.remark_name)){
                    binding.tvUserRemarkName.visibility = View.GONE
                }else{
                    binding.tvUserRemarkName.visibility = View.VISIBLE
                    binding.tvUserRemarkName.text = getString(R.string.remark) + ":" + mUserInfo?.remark_name
                }
            } else {
                binding.tvUserRemarkName.visibility = View.GONE
            }
            if (mUserInfo?.can_msg_me == 1) {
                binding.ivChat.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Setting `offscreenPageLimit` to the page count keeps every page alive. This runs again after
     * each successful profile load, replacing the adapter.
     */
    private fun initFragment() {
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, null)
        binding.viewPager.currentItem = 0
    }

    /**
     * Uses the older result callback, which only delivers results to screens launched with a
     * request code, like the two above.
     */
    @Deprecated(message = "Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_EDIT_NAME_CODE -> {
                    // Shows the new remark at once without the label prefix and sends it without
                    // waiting for the server. A null extra becomes the text "null" through
                    // `toString()`.
                    if (data.hasExtra("content")) {
                        val name = data.getStringExtra("content")
                        mUserInfo?.remark_name = name
                        binding.tvUserRemarkName.visibility = View.VISIBLE
                        binding.tvUserRemarkName.text = mUserInfo?.remark_name
                        HttpUserRequest.userRemark(lifecycleScope, userId, name.toString())
                    }
                }
                REQUEST_CODE_MUTE -> {
                    // On API 33 and later, the typed lookup falls back to an empty `ChoiceItem`
                    // when the extra is missing. Older versions cast the untyped result.
                    mMuteItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getSerializableExtra("item", ChoiceItem::class.java) ?: ChoiceItem()
                    } else {
                        data.getSerializableExtra("item") as ChoiceItem
                    }
                    // The picked item's `type`, in seconds, is sent as the mute duration. On
                    // success it becomes the local `mute_time` and the label is redrawn.
                    HttpUserRequest.groupMemberMute(
                        lifecycleScope,
                        gid,
                        userId,
                        mMuteItem?.type ?: 0,
                        "",
                        {
                            mUserInfo?.mute_time = mMuteItem?.type?.toLong() ?: 0L
                            setMuteState()
                        }
                    )
                }
            }
        }
        // Every result, including the ones handled above, is passed on to each page fragment.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Supplies the view binding that `BaseActivity` exposes as `binding`.
     */
    override fun getViewBind(inflater: LayoutInflater) = ActivityUserCenterBinding.inflate(inflater)
}
