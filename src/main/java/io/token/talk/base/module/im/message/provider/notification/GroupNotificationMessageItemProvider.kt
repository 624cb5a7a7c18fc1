/*
 * Turns a group notification message into one readable line in the chat list. The JSON payload in
 * the message's data is parsed into operator and target names. The operation string then chooses a
 * sentence built from localized fragments and those names. Each name in the sentence becomes a
 * link-colored, clickable span that opens that user's profile screen through the router. The text
 * view's movement method is set so the taps are received. A payload that fails to parse shows a
 * fixed placeholder instead.
 */
package io.token.talk.base.module.im.message.provider.notification

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.raldazo.im.model.MessageContent
import io.token.talk.base.business.im.GroupNotificationData
import io.token.talk.base.business.im.message.GroupNotificationMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ImItemGroupNotificationMessageBinding
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class GroupNotificationMessageItemProvider :
    BaseNotificationMessageItemProvider<GroupNotificationMessage>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemGroupNotificationMessageBinding
            .inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        message: GroupNotificationMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>
    ) {
        val tvContent = holder.getView(R.id.tvContent) as TextView
        val context = holder.context

        // Parsing happens on every bind, with no caching. When the parse yields null, a fixed
        // English word is shown and nothing else is built.
        val groupNotificationData = JSON.parseObject(message.data, GroupNotificationData::class.java)
        if (groupNotificationData == null) {
            tvContent.text = "GroupNotification"
            return
        }

        val operationName = message.operation
        // The numeric operator code is turned into a string so it can be compared with the
        // signed-in user's id. isMine is true only when the current user performed the action.
        val operatorId = message.operator_user_code.toString()
        val operatorName = groupNotificationData.operatorUserName ?: ""
        val isMine = operatorId == TokenTalkUtils.userId

        val targetIds = groupNotificationData.targetUserCodes
        val targetNames = groupNotificationData.targetUserNames

        // Single-target sentences and links use only the first target id. Names are joined with
        // "、", so ["A","B","C"] gives "A、B、C", and a missing or empty list gives "".
        val targetId = targetIds?.firstOrNull() ?: ""
        val targetName = if (targetNames.isNullOrEmpty()) {
            ""
        } else if (targetNames.size == 1) {
            targetNames[0]
        } else {
            targetNames.joinToString("、")
        }

        // An operation value not listed below sets no text at all. An empty operation falls
        // through to the free-text branch at the bottom.
        if (!TextUtils.isEmpty(operationName)) {
            when (operationName) {
                "Create" -> {
                    // When the current user created the group, the sentence has no name in it and
                    // so gets no link.
                    if (isMine) {
                        tvContent.text = context.getString(R.string.im_item_you_created_group)
                    } else {
                        val text = "$operatorName" + "\t" + context.getString(R.string.im_item_created_group)
                        setTextLink(context, text, tvContent, operatorName, operatorId)
                    }
                }
                "Add" -> {
                    // An operator id equal to the first target id is treated as a self-join. The
                    // text shows the target name, but the link is searched for by the operator
                    // name and points at the operator.
                    if (operatorId == targetId) {
                        // 用户自己加入
                        val text = "$targetName" + "\t" + context.getString(R.string.im_join_group)
                        setTextLink(context, text, tvContent, operatorName, operatorId)
                    } else {
                        // 他人邀请
                        val targetName = if (targetId == TokenTalkUtils.userId) {
                            context.getString(R.string.im_item_you)
                        } else {
                            targetName
                        }
                        val text = if (isMine) {
                            context.getString(R.string.im_item_you_invitation) +
                                "\t" + targetName + "\t" +
                                context.getString(R.string.im_join_group)
                        } else {
                            "$operatorName\t" +
                                context.getString(R.string.im_item_invitation) +
                                "\t" + targetName + "\t" +
                                context.getString(R.string.im_join_group)
                        }
                        // When the current user invited, only the target name is linked. Otherwise
                        // every person mentioned needs a link, so the multi-link variant is used.
                        if (isMine) {
                            setTextLink(context, text, tvContent, targetName, targetId)
                        } else {
                            // The map is keyed by user id, so a repeated id keeps only its last
                            // name. The operator is always entered first.
                            val targetUsers = HashMap<String, String>().apply {
                                put(operatorId, operatorName)
                            }

                            // Targets are added only when the ids and names line up one-to-one.
                            // For example, 3 ids with 2 names adds nobody, and only the operator
                            // gets linked.
                            targetIds?.let { ids ->
                                if (ids.isNotEmpty() && !targetNames.isNullOrEmpty() && ids.size == targetNames.size) {
                                    // 拼成Map 用于多个ClickSpan
                                    ids.forEachIndexed { index, targetId ->
                                        targetUsers[targetId] = targetNames[index]
                                    }
                                }
                            }
                            setTextLink(context, text, tvContent, targetUsers)
                        }
                    }
                }
                "Rename" -> {
                    // A rename is shown as plain text with the new name in quotes. It sets no
                    // spans, so no link is created.
                    val groupName = groupNotificationData.targetGroupName
                    tvContent.text = if (isMine) {
                        context.getString(R.string.im_item_you_change_group_name) +
                            "\"$groupName\""
                    } else {
                        "$operatorName" + context.getString(R.string.im_item_change_group_name) +
                            "\"$groupName\""
                    }
                }
                "Kicked" -> {
                    // Each pass through the loop replaces the whole text. For targets [X, me], the
                    // "you" sentence is built second, so that is the one left on screen.
                    targetIds?.let {
                        for (id in targetIds) {
                            if (TokenTalkUtils.userId == id) {
                                // 你被群主移出群聊
                                val text = context.getString(R.string.im_item_you_remove_self) +
                                    "\t$operatorName\t" +
                                    context.getString(R.string.im_item_remove)
                                setTextLink(context, text, tvContent, operatorName, operatorId)
                            } else {
                                // 3.单人/多人 移出
                                var text: String? = null
                                if (isMine) {
                                    text = context.getString(R.string.im_item_you_remove_group_member) +
                                        "\t$targetName\t" +
                                        context.getString(R.string.im_item_remove)
                                } else {
                                    text = operatorName +
                                        context.getString(R.string.im_item_remove_group_member) +
                                        "\t$targetName\t" + context.getString(R.string.im_item_remove)
                                }
                                // The linked label switches between the target names and the
                                // operator name. The id passed along is operatorId in both cases.
                                setTextLink(context, text, tvContent, if (isMine) targetName else operatorName, operatorId)
                            }
                        }
                    }
                }
                "Quit" -> {
                    // operatorName 离开了群聊
                    val text = operatorName + context.getString(R.string.im_item_quit_groups)
                    setTextLink(context, text, tvContent, operatorName, operatorId)
                }
                "Dismiss" -> {
                    // 群主已解散群聊
                    val text = operatorName + context.getString(R.string.im_item_dismiss_groups)
                    setTextLink(context, text, tvContent, operatorName, operatorId)
                }
            }
        } else {
            // This branch runs when there is no operation. The operator name is prefixed to the
            // raw message text. The link opens the first target if there is one, otherwise the
            // operator. An empty message leaves the view untouched.
            if (!TextUtils.isEmpty(message.message)) {
                val text = operatorName + "\t" + message.message
                setTextLink(
                    context, text, tvContent, operatorName,
                    if (TextUtils.isEmpty(targetId)) operatorId else targetId
                )
            }
        }
    }

    /**
     * Only GroupNotificationMessage instances are claimed, so null and other types return false.
     */
    override fun isMessageViewType(content: MessageContent?) =
        content is GroupNotificationMessage

    /**
     * Links only the first occurrence of name. For "Alice\tcreated" with name "Alice", the span
     * covers indices 0 to 5. If name also appears earlier inside another word, that earlier spot
     * gets the link.
     */
    private fun setTextLink(context: Context, text: String, view: TextView, name: String, operatorUserId: String) {
        val ssb = SpannableStringBuilder(text)
        // 先查找第一个目标用户的下标，获取其发生范围
        val startIndex = text.indexOf(name)
        val endIndex = startIndex + name.length
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    // Routing failures are caught and printed, so a tap cannot crash the list.
                    RouterMine.userCenterActivity(operatorUserId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Keeps the span's default link drawing but turns off the underline, so the name shows
            // as colored text only.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // EXCLUSIVE_EXCLUSIVE stops the span from growing if text is inserted at its edges. The
        // color span covers the same range, so the colored part and the clickable part match.
        ssb.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_link)),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = ssb
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod. Without this
        // line the names would be colored but would not respond.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each map entry links the first occurrence of its own name. Two users with the same name both
     * attach to the same range. This variant keeps the ClickableSpan's default underline.
     */
    private fun setTextLink(context: Context, text: String, view: TextView, targetUsers: HashMap<String, String>) {
        val ssb = SpannableStringBuilder(text)
        targetUsers.forEach { (key, value) ->
            val startIndex = text.indexOf(value)
            // a name that is not part of the text gets no link
            if (startIndex < 0) return@forEach
            val endIndex = startIndex + value.length

            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        // The map key, a user id, is captured per entry, so each span opens its
                        // own user.
                        RouterMine.userCenterActivity(key)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ssb.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_link)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The TextView text is replaced only once, after all spans are attached.
        view.text = ssb
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
