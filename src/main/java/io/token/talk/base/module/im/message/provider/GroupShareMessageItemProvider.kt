/*
 * Shows a group invitation card: a sentence naming the inviter and the group, plus a group avatar
 * built from picture URLs stored as a JSON string array. A tap builds a "group" share link from
 * the group id and opens it through TokenTalkUtils. isMessageViewType picks this provider for
 * GroupShareMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.raldazo.im.model.MessageContent

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.im.message.GroupShareMessage
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class GroupShareMessageItemProvider : BaseMessageItemProvider<GroupShareMessage>() {
    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.im_item_group_share_message, parent, false)
        return MessageViewHolder(view.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        message: GroupShareMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // The format arguments go in a fixed order: inviterName first, then groupName.
        holder.getView<TextView>(R.id.tvGroupDescription).text = holder.context.getString(
            R.string.group_share_invite_description,
            message.inviterName,
            message.groupName
        )
        // pics stays an empty list when the message has no pics text or when parsing throws, so a
        // malformed JSON string still gives an avatar instead of a crash.
        var pics: List<String> = ArrayList()
        if (!TextUtils.isEmpty(message.pics)) {
            pics = try {
                JSON.parseArray(message.pics, String::class.java)
            } catch (e: Exception) {
                ArrayList()
            }
        }
        // The first picture goes in as the main image and the whole list as the second argument.
        // For example, ["a","b"] gives "a" and ["a","b"], and an empty list gives "" and [].
        holder.getView<AvatarView>(R.id.rivGroupAvatar).setData(
            AvatarBuilder.GroupBuilder(
                pics.firstOrNull() ?: "",
                pics
            ).build()
        )
    }

    override fun onClickItem(
        view: View,
        parentHolder: MessageViewHolder,
        holder: MessageViewHolder,
        message: GroupShareMessage,
        position: Int,
        uiMessage: UiMessage?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // groupId is turned into a string with toString and used as the id part of the "group"
        // share link.
        val url = AppConstant.Shared.share("group", message.groupId.toString())
        TokenTalkUtils.open(url)
    }

    override fun isMessageViewType(data: MessageContent?): Boolean {
        return data is GroupShareMessage
    }

}
