/*
 * Hosts one chat screen for a group or private conversation. Route extras give the target id, the
 * conversation type code and an index time; from these it builds the message-list fragment and
 * binds the input helper, which sends text, voice, emoji, image and link messages to one shared
 * Conversation. The title, announcement banner and input restrictions come from the cached session
 * record. That record is re-read at start, after group details load from the server, and when
 * group update events arrive on the event bus. The back key and the right title button first let
 * the fragment leave multi-select edit mode, whose pop-up forwards, favorites or deletes the
 * selected messages.
 */
package io.token.talk.im.conversation

import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.UserInfo
import com.luck.picture.lib.entity.LocalMedia
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.livebus.GroupUpdateMessage
import io.token.talk.base.business.livebus.OnGroupUpdateMessage
import io.token.talk.base.business.livebus.onUnReadMessageCount
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.timer.TimerCountdownFinish
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.databinding.ActivityConversationBinding
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.base.module.im.input.ChatUiHelper
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.longclick.MessageLongClickMessageManager
import io.token.talk.base.module.mention.MentionManager
import io.token.talk.im.R
import io.token.talk.im.dialog.MessageChoicePopWindow
import java.io.File

@Route(path = "/talk/ConversationActivity")
class ConversationActivity : BaseActivity<ActivityConversationBinding>() {

    /**
     * Set from the "targetId" extra; used as the group id for group settings and the user id for
     * private profile lookups.
     */
    @Autowired
    @JvmField var targetId = ""

    /**
     * Raw type code from the extras; initView converts it into conversationType, which the rest of
     * the class reads.
     */
    @Autowired
    @JvmField var conversationTypeCode = Conversation.ConversationType.GROUP.value

    /**
     * Handed unchanged to the fragment; stays 0 unless the caller supplies an "indexTime" extra.
     */
    @Autowired
    @JvmField var indexTime: Long = 0

    /**
     * Every change is pushed to both the title bar and fragment?.setTitle, because the fragment
     * only receives the value held when it is created.
     */
    private var title = ""
    private var conversationType = Conversation.ConversationType.GROUP

    /**
     * Last session record read from SessionRepository; updateInputState does nothing while it is
     * null.
     */
    private var conversationInfo: UIConversationInfo? = null

    private var fragment: ConversationFragment? = null

    /**
     * Owns the input bar, the bottom panels and the mute state; it is built on first use.
     */
    private val mUiHelper: ChatUiHelper by lazy { ChatUiHelper.with(this) }

    private val mMessageChoicePopWindow: MessageChoicePopWindow by lazy { MessageChoicePopWindow(this) }

    /**
     * Group size from server or event data; 0 means unknown, and refreshCacheConversation then
     * leaves the "(n)" suffix off the title.
     */
    private var memberCount = 0

    override fun setImmersionBar(immersionBar: ImmersionBar) {
        super.setImmersionBar(immersionBar)
        mImmersionBar.keyboardEnable(true)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityConversationBinding {
        return ActivityConversationBinding.inflate(inflater)
    }

    override fun initView() {
        //初始化标题
        titleBar.setTitle(mActivity.getString(R.string.chat))
            .setLeftClickListener { finishPage() }
            .setLineViewVisibility(View.GONE)
            .setRightDrawable(R.mipmap.icon_top_more)
            .setRightClickListener {
                // A true result means the fragment was in edit mode and has left it, so the button
                // only restores the title bar instead of opening settings.
                if (fragment?.onBackPressed() == true) {
                    setTitleRightEditMode()
                } else {
                    when (conversationType) {
                        Conversation.ConversationType.PRIVATE -> RouterMine.userCenterActivity(targetId)
                        else -> RouterTalk.groupSettingActivity(targetId)
                    }
                }
            }
        //初始化类型
        this.conversationType = Conversation.ConversationType.setValue(conversationTypeCode)
        // Called with empty default arguments, so this first read only sets the title and input
        // state and never shows a banner.
        refreshCacheConversation()
        //初始化Fragment
        initFragment()
        // When the fragment asks for the input to be hidden, this collapses the panels, drops
        // focus and puts the emoji button back to its default icon.
        fragment?.hideSoftInput {
            mUiHelper.hideBottomLayout(false)
            mUiHelper.hideSoftInput()
            binding.etInput.clearFocus()
            binding.ivEmoji.setImageResource(R.mipmap.icon_im_input_emoji)
        }
        // All send callbacks capture this single value, so every outgoing message goes to this
        // target and type.
        val conversation = Conversation(conversationType, targetId)
        mUiHelper.bindView(binding, conversation)
        //回调
        mUiHelper.setOnCallback({ text: String, referredMessageId: String? ->
            JIMMessageManager.get().sendMessage(
                conversation, text,
                referredMessageId ?: ""
            )
        }, { recordPath: File, recordTime: Int ->
            JIMMessageManager.get().sendVoiceMessage(
                conversation, recordPath, recordTime
            )
        }, { emoji: EmojiInfo ->
            JIMMessageManager.get().sendEmojiMessage(
                conversation, emoji
            )
        }, { media: LocalMedia ->
            JIMMessageManager.get().sendImageMessage(
                this, conversation, media
            )
        }, { messageContent: LinkMessage ->
            JIMMessageManager.get().sendLinkMessage(
                conversation, messageContent
            )
        })
        //未读消息数量
        LiveEventBus.get(onUnReadMessageCount::class.simpleName.toString(), onUnReadMessageCount::class.java)
            .observe(this) { showUnReadMessageCount() }
        //更新群聊信息
        LiveEventBus.get(OnGroupUpdateMessage::class.simpleName.toString(), OnGroupUpdateMessage::class.java)
            .observe(this) { message: OnGroupUpdateMessage ->
                if (message.group.gid == targetId && message.group.type == 1) {
                    // Only group events whose type is 1 pass their announcement on;
                    // refreshCacheConversation decides whether it is new.
                    refreshCacheConversation(message.group.announcement_version, message.group.announcement)
                }
            }
        //群聊名字更新
        LiveEventBus.get(GroupUpdateMessage::class.simpleName.toString(), GroupUpdateMessage::class.java)
            .observe(this) { message: GroupUpdateMessage ->
                if (message.group?.id == targetId) {
                    // A missing count becomes 0, so later cache refreshes show the title without a
                    // count.
                    memberCount = message.group?.member_count ?: 0
                    title = message.group?.name ?: title
                    titleBar.setTitleText("$title($memberCount)")
                    fragment?.setTitle(title)
                }
            }
        //展示草稿
        val conversationInfo = JIM.getInstance().conversationManager.getConversationInfo(conversation)
        // A saved draft reopens the keyboard with the draft prefilled.
        if (conversationInfo != null && !TextUtils.isEmpty(conversationInfo.draft)) {
            mUiHelper.showSoftInput(conversationInfo.draft)
        }
        //查询用户资料
        when (conversationType) {
            // Only group and private conversations trigger a server lookup; other types rely on
            // the cache alone.
            Conversation.ConversationType.GROUP -> loadGroupInfo()
            Conversation.ConversationType.PRIVATE -> loadPrivateUserInfo()
            else -> {}
        }
    }

    private fun showUnReadMessageCount() {
        // The count is read without any conversation id.
        titleBar.setLeftUnRead(SessionCoreManager.get().unReadCount)
    }

    /**
     * With the empty defaults, the banner branch is skipped and only the title and input state are
     * refreshed.
     */
    private fun refreshCacheConversation(announcementVersion: String? = "", notification: String? = "") {
        SessionRepository.get().getSession(targetId, TokenTalkUtils.getUserId(), { it: UIConversationInfo? ->
            conversationInfo = it
            // Falls back to the raw target id when there is no cached record or title. For
            // example, title "Team" with memberCount 12 shows "Team(12)", and with 0 it shows just
            // "Team".
            title = conversationInfo?.title ?: targetId
            if (memberCount > 0){
                titleBar.setTitleText("$title($memberCount)")
            } else {
                titleBar.setTitleText(title)
            }
            fragment?.setTitle(title)
            if (!TextUtils.isEmpty(announcementVersion) && !TextUtils.isEmpty(notification)) {
                // The banner is shown only for a version that differs from the one stored in the
                // session. For example, event version "3" against stored "2" shows it, while
                // stored "3" does not.
                if (announcementVersion != conversationInfo?.announcementVersion) {
                    // The banner appears only after the "NOTIFICATION_VIEW" timer finishes.
                    TimerCountdownFinish("NOTIFICATION_VIEW", 2000, {
                        binding.notificationView.run {
                            showNotification(notification.toString())
                            setOnNotificationClickListener {
                                // The version is stored only when the banner is tapped, so an
                                // unopened announcement shows again on later refreshes.
                                SessionRepository.get()
                                    .updateAnnouncementVersion(
                                        targetId,
                                        announcementVersion.toString(),
                                        TokenTalkUtils.getUserId()
                                    )
                                RouterTalk.groupNoticeActivity(
                                    mActivity,
                                    true, targetId, notification.toString(),
                                    MemberRoleType.getType(conversationInfo?.role), 0
                                )
                            }
                        }
                    }).start()
                }
            }
            // Runs on every refresh, so mute and slow-mode changes in the session reach the input
            // bar.
            updateInputState()
        })
    }

    private fun updateInputState() {
        val info = conversationInfo ?: return
        // The checks run in priority order and stop at the first match: mute-all beats a personal
        // mute time, which beats slow mode. Admins skip all three and fall through to clearing the
        // restrictions.
        when {
            // 全员禁言逻辑：只有非群主/管理员才禁言
            info.isMuteAll && !MemberRoleType.isAdmin(info.role) -> {
                mUiHelper.setMuteAllState(true)
                return
            }
            // 个人禁言逻辑：有禁言时间且非群主/管理员
            info.muteTime > 0 && !MemberRoleType.isAdmin(info.role) -> {
                mUiHelper.setUserMuteTime(info.muteTime.toLong())
                return
            }
            // 慢速模式：有发言间隔限制且非群主/管理员
            info.chatSpeed > 0 && !MemberRoleType.isAdmin(info.role) -> {
                mUiHelper.setChatSpeedLimit(info.chatSpeed)
                return
            }
        }
        // 清除所有限制
        mUiHelper.clearInputRestrictions()
    }

    /**
     * 更新群聊资料
     */
    private fun loadGroupInfo() {
        HttpChatRequest.groupSimple(mActivity.lifecycleScope, targetId, {
            // Missing data gives 0, which drops the count from the title.
            memberCount = it?.member_count?:0
            // The session is updated first and the refresh runs in the completion callback, so the
            // re-read record already holds the server data.
            SessionCoreManager.get().updateInfo(targetId, it){
                refreshCacheConversation(it?.announcement_version, it?.announcement)
            }
        })
    }

    /**
     * 更新好友资料
     */
    private fun loadPrivateUserInfo() {
        HttpUserRequest.userInfo(mActivity.lifecycleScope, "", targetId, {
            mUiHelper.setUserInfo(it)
            // Prefers the remark name when one is set, otherwise the username.
            title = if (TextUtils.isEmpty(it?.remark_name)) it?.username.toString() else it?.remark_name.toString()
            titleBar.setTitleText(title)
            fragment?.setTitle(title)
            //保存用户信息到数据缓存
            TokenTalkUtils.saveUser(it)
            //同步更新用户资料
            val user = UserInfo()
            // Copies the server profile into the IM user model, which then updates both the
            // conversation and the local user cache.
            user.userId = it?.user_code.toString()
            user.userName = it?.username.toString()
            user.portrait = it?.avatar.toString()
            user.alias = it?.remark_name.toString()
            //更新会话的用户信息
            SessionCoreManager.get().updateUser(targetId, user)
            TTUserInfoManager.get().insertUser(user)
        })
    }

    /**
     * 更新草稿
     */
    fun showSoftInput(content: String) {
        this.mUiHelper.showSoftInput(content)
    }

    /**
     *@用户
     */
    fun showAtUser(user: UserInfo) {
        // Inserts the mention into the input field, then reopens the keyboard with no draft text
        // once the "AT_USER" timer finishes.
        MentionManager.get().addMentionedMember(targetId, user, binding.etInput, 0)
        TimerCountdownFinish("AT_USER", 800, { showSoftInput("") }).start()
    }

    /**
     * 操作布局
     */
    fun hideSoftInput() {
        mUiHelper.hideBottomLayout(false)
        mUiHelper.hideSoftInput()
    }

    private fun initFragment() {
        // The fragment is created with whatever title is held at this point.
        this.fragment = ConversationFragment.newInstance(targetId, title, indexTime, conversationType)
        val ft = supportFragmentManager.beginTransaction()
        if (fragment?.isAdded == false) {
            ft.replace(R.id.fragment, fragment!!)
            ft.commit()
        } else {
            ft.show(fragment!!)
        }
    }

    /**
     * 引用消息
     */
    fun referredMessage(message: UiMessage?) {
        mUiHelper.referredMessage(message)
    }

    /**
     * 编辑集合
     */
    fun setTitleRightEditMode() {
        // Called after the fragment toggles edit mode. Entering edit mode shows Cancel and the
        // action pop-up; leaving it restores the more icon and closes the pop-up.
        if (fragment?.isEditMode() == true) {
            titleBar.setRightContent(mActivity.getString(R.string.str_cancel))
            hideSoftInput()
            // Callback type 0 forwards, 1 favorites, and 2 deletes after confirmation. The list is
            // taken from the fragment's selection at the moment of the tap.
            mMessageChoicePopWindow.onCallback { type ->
                val list = fragment?.selectedMessages()
                if (!list.isNullOrEmpty()) {
                    when (type) {
                        0 -> {
                            ForwardManager.forward(topActivity(), title, list)
                        }
                        1 -> {
                            val favMessageList: MutableList<FavoritesMessage> = mutableListOf()
                            list.forEach { uiMessage ->
                                val conversation = Conversation(conversationType, targetId)
                                // The sender name comes from the user cache, otherwise from the
                                // message extra, which is then cached for later lookups.
                                var userInfo: UserInfo? = TTUserInfoManager.get()
                                    .getUserInfo(uiMessage.message?.senderUserId)
                                if (userInfo == null) {
                                    val extra = JIMUtils.parsingChatExtra(uiMessage.extra)
                                    if (extra != null) {
                                        userInfo = UserInfo().also {
                                            it.userId = extra.id
                                            it.userName = extra.name
                                            it.portrait = extra.avatar
                                            TTUserInfoManager.get().insertUser(it)
                                        }
                                    }
                                }
                                val favMessage = JIMUtils.generateFavMessage(
                                    uiMessage,
                                    conversation, targetId, userInfo?.userName.toString()
                                )
                                if (favMessage != null) {
                                    favMessageList.add(favMessage)
                                }
                            }
                            // Several messages are saved as one merged favorite, while a single
                            // one keeps its own type; for example, 3 selected messages give
                            // IM_MERGE.
                            val favoritesType = if (favMessageList.size > 1) {
                                FavorTypeEnum.IM_MERGE
                            } else {
                                FavorTypeEnum.getType(favMessageList.first().type)
                            }
                            HttpUserRequest.favorites(
                                mActivity.lifecycleScope, "", 1,
                                favoritesType, favMessageList, {
                                    ToastUtil.showMessage(getString(R.string.favor_success))
                                }
                            )
                        }
                        2 -> {
                            AlertDialog(mActivity)
                                .setContent(mActivity.getString(R.string.delete_all))
                                .setBtnConfirm {
                                    // The chosen list: selection has ended by the time this is confirmed.
                                    fragment?.deleteMessages(list)
                                }
                                .show()
                        }
                    }
                    if (list.isNotEmpty()) {
                        // After an action, the fragment leaves edit mode and this method runs
                        // again to restore the title and close the pop-up.
                        fragment?.onBackPressed()
                        setTitleRightEditMode()
                        mMessageChoicePopWindow.dismiss()
                    }
                } else {
                    // With nothing selected, the pop-up stays open and only a hint is shown.
                    ToastUtil.showMessage(mActivity.getString(R.string.ps_please_select))
                }
            }.show()
        } else {
            titleBar.setRightDrawable(R.mipmap.icon_top_more)
            mMessageChoicePopWindow.dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through finishPage so that it exits edit mode before closing the
        // screen.
        if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            finishPage()
        }
        return false
    }

    override fun finish() {
        super.finish()
        // Helper and fragment cleanup run after super.finish().
        mUiHelper.finish()
        fragment?.onFinish()
    }

    private fun finishPage() {
        if (fragment?.onBackPressed() == true) {
            setTitleRightEditMode()
        } else {
            finish()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Any new touch closes an open long-press menu before the event is dispatched.
            MessageLongClickMessageManager.get().dismiss()
        }
        return super.dispatchTouchEvent(event)
    }
}
