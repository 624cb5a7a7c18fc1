/*
 * Turns an IM message content object into a short preview string plus a boolean flag, wrapped in a
 * MessageContentResult. getMessageContent picks a branch by the runtime type of the content. Text
 * uses its own text, and media or share types use a localized placeholder. Recalls and group
 * notifications build a sentence from their extra map or JSON data, and any other content falls
 * back to conversationDigest. Group notification data is parsed into GroupNotificationData and
 * routed by its operation string to one helper per operation. Those helpers compare the stored
 * user id from SpTokenTalkUtils with operator and target codes to choose second-person wording.
 */
package io.token.talk.base.business.im.conversation

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.MergeMessage
import com.raldazo.im.model.messages.RecallInfoMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import io.token.talk.base.business.R
import io.token.talk.base.business.im.GroupNotificationData
import io.token.talk.base.business.im.message.GroupNotificationMessage
import io.token.talk.base.business.im.message.GroupShareMessage
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.im.message.PersonCardMessage
import io.token.talk.base.business.im.message.TransferMessage
import io.token.talk.base.business.sp.SpTokenTalkUtils

/**
 * Holds no state; every function lives in the companion object, so callers use it without creating
 * an instance.
 */
class UIConversationMessageUtil {
    companion object {
        /**
         * The flag is true for text, image, voice, video, link, person card, group share, moment
         * and merge content, and false for transfer, recall, group notification and fallback
         * content. A null context turns each localized piece into an empty string, and a null
         * content matches no type branch, so it yields (false, "").
         */
        fun getMessageContent(context: Context?, content: MessageContent?): MessageContentResult {
            val pair: Pair<Boolean, String> = when (content) {
                is TextMessage -> {
                    // TextUtils.isEmpty treats null and "" alike, so toString runs only on
                    // non-empty text and a missing body becomes "".
                    val text = if (!TextUtils.isEmpty(content.getContent())) {
                        content.getContent().toString()
                    } else {
                        ""
                    }
                    Pair(true, text)
                }

                is ImageMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_image) ?: ""
                    )
                }

                is VoiceMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_voice) ?: ""
                    )
                }

                is VideoMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_video) ?: ""
                    )
                }

                is LinkMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_link) ?: ""
                    )
                }

                is PersonCardMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_person_card) ?: ""
                    )
                }

                is GroupShareMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_group_share) ?: ""
                    )
                }

                is MomentMessage -> {
                    Pair(
                        true,
                        context?.getString(R.string.message_content_moment_share) ?: ""
                    )
                }

                is TransferMessage -> {
                    // Unlike the other placeholder branches above, transfer content sets the flag
                    // to false.
                    Pair(
                        false,
                        context?.getString(R.string.message_content_transfer) ?: ""
                    )
                }

                is MergeMessage -> {
                    // The merge title is shown in square brackets; for example, a title of Chat
                    // gives "[Chat]".
                    Pair(true, "[${content.title}]")
                }

                is RecallInfoMessage -> {
                    // The recall text has three cases. A null extra map uses the generic recall
                    // string. An extra map whose userId equals the current user uses the "mine"
                    // string, and any other userId uses a formatted string with the name entry. A
                    // map without a userId key also uses the generic string.
                    val str = when (val extra = content.getExtra()) {
                        null -> {
                            context?.getString(R.string.recall_message) ?: ""
                        }

                        else -> {
                            if (extra.containsKey("userId")) {
                                if (extra["userId"] == SpTokenTalkUtils.getUserId()) {
                                    context?.getString(R.string.recall_message_mine) ?: ""
                                } else {
                                    val name = extra["name"]
                                    // A missing name entry is passed as "", so the format argument
                                    // is never null.
                                    context?.getString(R.string.recall_message_other, name ?: "")
                                        ?: ""
                                }
                            } else {
                                context?.getString(R.string.recall_message) ?: ""
                            }
                        }
                    }
                    Pair(false, str)
                }

                is GroupNotificationMessage -> {
                    // The sentence itself is built in handleGroupNotification; the flag is fixed
                    // to false here.
                    Pair(false, handleGroupNotification(context, content))
                }

                else -> {
                    // Covers null content and every type not listed above.
                    Pair(false, content?.conversationDigest() ?: "")
                }
            }
            // Unpacks the pair so that each when branch only has to produce two values.
            return MessageContentResult(pair.first, pair.second)
        }

        private fun handleGroupNotification(
            context: Context?,
            message: GroupNotificationMessage
        ): String {
            // If data is null, or parsing yields null, the block is skipped and the function ends
            // with conversationDigest below.
            message.data?.let { data ->
                val groupNotificationData =
                    JSON.parseObject(data, GroupNotificationData::class.java)
                if (groupNotificationData != null) {
                    val sendUserName = groupNotificationData.operatorUserName.orEmpty()
                    val operation = message.operation
                    // With no operation, the free-text message is used, prefixed by the operator
                    // name and a tab (for example "Ann\thello"). If that text is also empty, the
                    // digest is used.
                    if (TextUtils.isEmpty(operation)) {
                        if (!TextUtils.isEmpty(message.message)) {
                            return "$sendUserName\t${message.message}"
                        }
                        return message.conversationDigest()
                    }

                    // The operator code is turned into a string so it can be compared with the
                    // stored user id. isMe therefore means the current user performed the
                    // operation.
                    val operatorUserCodeStr = message.operator_user_code.toString()
                    val isMe =
                        operatorUserCodeStr == SpTokenTalkUtils.getUserId()

                    val targetUserCodes = groupNotificationData.targetUserCodes
                    val targetUserNames = groupNotificationData.targetUserNames

                    // Only the first target code is kept for the Add and self-join checks, while
                    // all target names are used. For example, names [A, B] become "A、B", a single
                    // name is used as is, and null or empty gives "".
                    val targetUserCode = targetUserCodes?.firstOrNull().orEmpty()
                    val targetUserName = if (targetUserNames.isNullOrEmpty()) {
                        ""
                    } else {
                        if (targetUserNames.size == 1) {
                            targetUserNames[0]
                        } else {
                            targetUserNames.joinToString("、")
                        }
                    }

                    // Operation names are matched exactly, including case. Any other value falls
                    // back to the message digest.
                    return when (operation) {
                        "Create" -> {
                            handleCreateOperation(context, isMe, sendUserName, message)
                        }

                        "Rename" -> {
                            handleRenameOperation(
                                context,
                                isMe,
                                sendUserName,
                                groupNotificationData.targetGroupName
                            )
                        }

                        "Add" -> {
                            handleAddOperation(
                                context,
                                isMe,
                                operatorUserCodeStr,
                                targetUserCode,
                                sendUserName,
                                targetUserName
                            )
                        }

                        "Kicked" -> {
                            handleKickedOperation(
                                context,
                                isMe,
                                targetUserCodes,
                                sendUserName,
                                targetUserName
                            )
                        }

                        "Dismiss" -> {
                            "$sendUserName${context?.getString(R.string.im_item_dismiss_groups) ?: ""}"
                        }

                        "Quit" -> {
                            "$sendUserName${context?.getString(R.string.im_item_quit_groups) ?: ""}"
                        }

                        else -> message.conversationDigest()
                    }
                }
            }
            return message.conversationDigest()
        }

        /**
         * Another user's create gives "name\t" plus the created-group text. The current user's
         * create gives the "you created" string, or the digest when there is no context.
         */
        private fun handleCreateOperation(
            context: Context?,
            isMe: Boolean,
            sendUserName: String,
            message: GroupNotificationMessage
        ): String {
            return if (!isMe) {
                "$sendUserName\t${context?.getString(R.string.im_item_created_group) ?: ""}"
            } else {
                context?.getString(R.string.im_item_you_created_group) ?: message.conversationDigest()
            }
        }

        /**
         * The new group name is wrapped in double quotes after the changed-name text. The operator
         * name prefixes it only when someone else renamed the group.
         */
        private fun handleRenameOperation(
            context: Context?,
            isMe: Boolean,
            sendUserName: String,
            targetGroupName: String?
        ): String {
            return if (!isMe) {
                "$sendUserName${context?.getString(R.string.im_item_change_group_name) ?: ""}\"$targetGroupName\""
            } else {
                "${context?.getString(R.string.im_item_you_change_group_name) ?: ""}\"$targetGroupName\""
            }
        }

        private fun handleAddOperation(
            context: Context?,
            isMe: Boolean,
            operatorCode: String,
            targetCode: String,
            operatorName: String,
            targetName: String
        ): String {
            // When the operator code equals the first target code, the target name plus the join
            // text is returned. This happens before isMe is checked.
            val operatorJoin: Boolean = operatorCode == targetCode
            if (operatorJoin) {
                return "$targetName\t${context?.getString(R.string.im_join_group) ?: ""}"
            }

            var target: String? = targetName
            // When isMe is true, the target slot is filled with the im_item_you string instead of
            // the joined target names.
            if (isMe) {
                target = context?.getString(R.string.im_item_you)
            }
            // The pieces are joined with tabs: operator name and invitation text (or the "you
            // invited" text), then the target, then the join text.
            return if (!isMe) {
                "$operatorName\t${context?.getString(R.string.im_item_invitation) ?: ""}\t$target\t${
                    context?.getString(R.string.im_join_group) ?: ""
                }"
            } else {
                "${context?.getString(R.string.im_item_you_invitation) ?: ""}\t$target\t${
                    context?.getString(R.string.im_join_group) ?: ""
                }"
            }
        }

        /**
         * Uses the full target code list only to decide whether the current user is the one
         * removed. The names shown come from the pre-joined targetName.
         */
        private fun handleKickedOperation(
            context: Context?,
            isMe: Boolean,
            targetUserCodes: List<String>?,
            operatorName: String,
            targetName: String
        ): String {
            // Only the first target code decides the wording
            targetUserCodes?.forEach {
                // A match means the current user was removed. The sentence then reads as the "you
                // were removed" text, the operator name and the remove text, separated by tabs.
                val kicked = SpTokenTalkUtils.getUserId() == it
                if (kicked) {
                    val remove = context?.getString(R.string.im_item_remove) ?: ""
                    return "${context?.getString(R.string.im_item_you_remove_self) ?: ""}\t$operatorName\t$remove"
                } else {
                    // Otherwise the wording depends on who removed the member: the operator name
                    // with the remove-member text, or the "you removed" text when isMe is true.
                    return if (!isMe) {
                        "$operatorName${context?.getString(R.string.im_item_remove_group_member) ?: ""}\t$targetName\t${
                            context?.getString(R.string.im_item_remove) ?: ""
                        }"
                    } else {
                        "${context?.getString(R.string.im_item_you_remove_group_member) ?: ""}\t$targetName\t${
                            context?.getString(R.string.im_item_remove) ?: ""
                        }"
                    }
                }
            }
            // Reached only when targetUserCodes is null or empty, since the loop returns on its
            // first element.
            return ""
        }
    }

}
