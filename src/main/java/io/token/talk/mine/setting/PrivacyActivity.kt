/*
 * Shows a three-row settings list: who may send the user a message, who may invite the user to a
 * group, and a row that opens the block list. bindItems reads the stored profile, builds a
 * two-option list (types 1 and 0) for each of the first two rows and picks the option whose type
 * matches the profile, so initView must call it before building rows. Tapping either of the first
 * two rows opens a choice screen with request code 10 or 11. onActivityResult then takes the
 * returned "item", updates the shared field and the row text, and sends the new type to the server
 * through HttpUserRequest.
 */
package io.token.talk.mine.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.network.entity.setting.ChoiceItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.mine.R

/**
 * Description:隐私页面
 */
@Route(path = "/mine/PrivacyActivity")
class PrivacyActivity : BaseActivity<ActivityListBinding>() {

    /**
     * One adapter is used both by initView, which submits the rows, and by onActivityResult, which
     * changes a row's content in place.
     */
    private val mBindItemAdapter by lazy { BindItemAdapter(false) }

    /**
     * The option currently shown for messaging; it stays null until bindItems finds a type equal
     * to the profile's can_msg_me, or a choice result arrives.
     */
    private var mPrivacyChat: ChoiceItem? = null
    /**
     * Holds the two messaging options; it is filled once and passed whole to the choice screen.
     */
    private var mPrivacyChatList = ArrayList<ChoiceItem>()

    /**
     * The option currently shown for group invites, matched against the profile's
     * can_invite_me_to_group.
     */
    private var mPrivacyJoin: ChoiceItem? = null
    private var mPrivacyJoinList = ArrayList<ChoiceItem>()

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding {
        return ActivityListBinding.inflate(inflater)
    }

    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.privacy))

        // Must run first, because the row contents below read mPrivacyChat and mPrivacyJoin.
        bindItems()

        val items = ArrayList<Item>()
        // The ids 0 and 1 are what onActivityResult searches for when it updates a row's text, so
        // they must stay in step with that code.
        items.add(
            ItemManager.builder()
                .id(0)
                .title(mActivity.getString(R.string.private_chat))
                .content(mPrivacyChat?.title.toString())
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager.builder()
                .id(1)
                .title(mActivity.getString(R.string.me_join_group))
                .content(mPrivacyJoin?.title.toString())
                .style(ItemStyle.CENTER)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager.builder()
                .id(2)
                .title(mActivity.getString(R.string.blocked_user))
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )

        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = mBindItemAdapter
        mBindItemAdapter.submitList(items)
    }

    private fun bindItems() {
        val myProfile = TokenTalkUtils.getMine(TokenTalkUtils.getUserId())
        // The isEmpty guard means the options are added only once, so calling this method again
        // does not add duplicates. For example, if can_msg_me is 0, the second option becomes
        // mPrivacyChat.
        if (mPrivacyChatList.isEmpty()) {
            mPrivacyChatList.add(
                ChoiceItem(1, mActivity.getString(R.string.all_member), mActivity.getString(R.string.all_member))
            )
            mPrivacyChatList.add(
                ChoiceItem(0, mActivity.getString(R.string.only_allow_follow_me), mActivity.getString(R.string.only_allow_follow_chat))
            )
            mPrivacyChatList.forEach {
                // If the profile is null, or its value is neither 1 nor 0, no option is selected.
                if (myProfile != null && it.type == myProfile.can_msg_me) {
                    mPrivacyChat = it
                }
            }
        }
        if (mPrivacyJoinList.isEmpty()) {
            mPrivacyJoinList.add(
                ChoiceItem(1, mActivity.getString(R.string.all_member), mActivity.getString(R.string.all_member))
            )
            mPrivacyJoinList.add(
                ChoiceItem(0, mActivity.getString(R.string.only_allow_follow_me), mActivity.getString(R.string.only_allow_follow_join_group))
            )
            mPrivacyJoinList.forEach {
                if (myProfile != null && it.type == myProfile.can_invite_me_to_group) {
                    mPrivacyJoin = it
                }
            }
        }
    }

    /**
     * Dispatches on the tapped position, which equals the row id because the rows are submitted in
     * id order.
     */
    private fun onItemClick(): (Int, Item) -> Unit = { position: Int, item: Item ->
        when (position) {
            0 -> {
                // Passes the row title, the current choice, the full option list and the request
                // code, so that the result comes back to onActivityResult.
                RouterMine.choiceItemActivity(mActivity, item.title.toString(), mPrivacyChat, mPrivacyChatList, REQUEST_CODE_PRIVATE_CHAT)
            }
            1 -> {
                RouterMine.choiceItemActivity(mActivity, item.title.toString(), mPrivacyJoin, mPrivacyJoinList, REQUEST_CODE_JOIN_GROUP)
            }
            2 -> {
                //黑名单列表页
                RouterMine.blockListActivity()
            }
            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled, or that carry no "item" extra, leave the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null || !data.hasExtra("item")) {
            return
        }
        if (requestCode == REQUEST_CODE_PRIVATE_CHAT) {
            mPrivacyChat = data.getSerializableExtra("item") as ChoiceItem
            // The row object is edited in place, so the whole list is redrawn afterwards.
            mBindItemAdapter.items.find {
                it.id == 0
            }?.let {
                it.content = mPrivacyChat?.title.toString()
            }
            mBindItemAdapter.notifyDataSetChanged()

            // Sends field "can_msg_me" with the chosen type, or 0 if it is null. The callback
            // rewrites the stored profile, so a later bindItems picks up the new value.
            HttpUserRequest.updateUserPrivateSet(
                mActivity.lifecycleScope,
                1,
                "can_msg_me",
                mPrivacyChat?.type ?: 0,
                {
                    val mine = TokenTalkUtils.getMine(TokenTalkUtils.getUserId())
                    mine?.can_msg_me = mPrivacyChat?.type ?: 0
                    TokenTalkUtils.saveMine(mine)
                }
            )
        } else if (requestCode == REQUEST_CODE_JOIN_GROUP) {
            mPrivacyJoin = data.getSerializableExtra("item") as ChoiceItem
            mBindItemAdapter.items.find {
                it.id == 1
            }?.let {
                it.content = mPrivacyJoin?.title.toString()
            }
            mBindItemAdapter.notifyDataSetChanged()

            // Same flow as the messaging branch, but with 2 and "can_invite_me_to_group".
            HttpUserRequest.updateUserPrivateSet(
                mActivity.lifecycleScope,
                2,
                "can_invite_me_to_group",
                mPrivacyJoin?.type ?: 0,
                {
                    val mine = TokenTalkUtils.getMine(TokenTalkUtils.getUserId())
                    mine?.can_invite_me_to_group = mPrivacyJoin?.type ?: 0
                    TokenTalkUtils.saveMine(mine)
                }
            )
        }
    }

    companion object {
        /**
         * These codes tell onActivityResult which choice screen returned a result.
         */
        const val REQUEST_CODE_PRIVATE_CHAT = 10
        const val REQUEST_CODE_JOIN_GROUP = 11
    }
}
