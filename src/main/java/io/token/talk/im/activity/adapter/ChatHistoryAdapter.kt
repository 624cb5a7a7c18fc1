/*
 * Shows chat-history search results as a RecyclerView list with two row kinds: single matched
 * messages and whole conversations with matches. onItemViewType picks the kind per item from
 * isSessionModel. Both kinds inflate the same search-conversation layout but fill it differently.
 * Message rows resolve the sender through the user cache, and session rows load their title and
 * avatar through a repository callback. Both kinds colour the keyword in text content via
 * highlightKeyword. A click opens either the conversation at a message's timestamp or a keyword
 * search inside one conversation.
 */
package io.token.talk.im.activity.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.common.etx.onClick
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.R
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.network.entity.chat.ChatHistoryEntity
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.im.databinding.ItemSearchConversationBinding
import java.util.Locale

class ChatHistoryAdapter(data: List<ChatHistoryEntity>) : BaseMultiItemAdapter<ChatHistoryEntity>(data) {

    /**
     * These are the view type ids returned by onItemViewType: ITEM_SESSION when an item's
     * isSessionModel is true, otherwise ITEM_MESSAGE.
     */
    companion object {
        const val ITEM_MESSAGE = 0
        const val ITEM_SESSION = 1
    }

    init {
        addItemType(
            ITEM_MESSAGE,
            object : OnMultiItemAdapterListener<ChatHistoryEntity, ItemMessageVH> {
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ItemMessageVH {
                    val viewBinding =
                        ItemSearchConversationBinding.inflate(LayoutInflater.from(context), parent, false)
                    return ItemMessageVH(viewBinding)
                }

                override fun onBind(
                    holder: ItemMessageVH, position: Int, item: ChatHistoryEntity?
                ) {
                    val conversation = item?.message?.conversation
                    // The sender is looked up in the cache first. On a miss, a UserInfo is built
                    // from the id, name and avatar parsed out of the message extra and inserted
                    // into the cache, so later binds of that sender hit it. If parsing returns
                    // null, userInfo stays null and the avatar and name are bound from null.
                    var userInfo = TTUserInfoManager.get().getUserInfo(item?.message?.senderUserId)
                    if (userInfo == null) {
                        JIMUtils.parsingChatExtra(item?.message?.content?.extra)?.let {
                            userInfo = UserInfo()
                            userInfo!!.userId = it.id
                            userInfo!!.userName = it.name
                            userInfo!!.portrait = it.avatar
                            TTUserInfoManager.get().insertUser(userInfo)
                        }
                    }
                    val avatarIcon = AvatarBuilder.Builder(userInfo?.portrait).build()
                    holder.viewBinding.avatarView.setData(avatarIcon)
                    holder.viewBinding.tvName.text = userInfo?.userName

                    // Message rows are expected to hold TextMessage content, which this cast
                    // requires.
                    val highlightText = highlightKeyword(
                        (item?.message?.content as TextMessage).content,
                        item.keyword,
                        context
                    )
                    holder.viewBinding.tvContent.text = highlightText

                    // Opens the conversation at this message's timestamp. A missing conversation
                    // type falls back to 2 and a missing timestamp to 0.
                    holder.itemView.onClick {
                        RouterTalk.conversationActivity(
                            conversation?.conversationId.toString(),
                            conversation?.conversationType?.value ?: 2,
                            item?.message?.timestamp ?: 0
                        )
                    }
                }
            }
        ).addItemType(
            ITEM_SESSION,
            object : OnMultiItemAdapterListener<ChatHistoryEntity, ItemSessionVH> {
                // Session rows take the full span when the layout manager lays items out in spans.
                override fun isFullSpanItem(position: Int): Boolean {
                    return true
                }

                override fun onCreate(
                    context: Context, parent: ViewGroup, viewType: Int
                ): ItemSessionVH {
                    val viewBinding =
                        ItemSearchConversationBinding.inflate(LayoutInflater.from(context), parent, false)
                    return ItemSessionVH(viewBinding)
                }

                override fun onBind(
                    holder: ItemSessionVH, position: Int, item: ChatHistoryEntity?
                ) {
                    val conversation = item?.conversation?.conversationInfo?.conversation
                    // Title and avatar arrive through the repository's success callback. On
                    // failure the default avatar is shown and the raw conversation id is used as
                    // the name.
                    SessionRepository.get().getSession(conversation?.conversationId.toString(), TokenTalkUtils.getUserId(), {
                        holder.viewBinding.avatarView.setData(it)
                        holder.viewBinding.tvName.text = it?.title ?: ""
                    }, onFail = {
                        holder.viewBinding.avatarView.setImageResource(R.mipmap.icon_avatar)
                        holder.viewBinding.tvName.text = conversation?.conversationId ?: ""
                    })

                    // Exactly one match with its message attached shows that message highlighted.
                    // Any other case shows related_records formatted with the count, for example 3
                    // gives the "3 records" form, and a null count becomes 0.
                    if (item?.conversation?.matchedCount == 1 && item.message != null) {
                        val highlightText = highlightKeyword(
                            (item.message?.content as TextMessage).content,
                            item.keyword,
                            context
                        )
                        holder.viewBinding.tvContent.text = highlightText
                    } else {
                        holder.viewBinding.tvContent.text = context.getString(
                            R.string.related_records, item?.conversation?.matchedCount ?: 0
                        )
                    }

                    // This uses the same condition as the text choice above. A single match jumps
                    // straight to the message, and anything else opens a message search for the
                    // keyword within this conversation.
                    holder.itemView.onClick {
                        if (item?.conversation?.matchedCount == 1 && item.message != null) {
                            RouterTalk.conversationActivity(
                                conversation?.conversationId.toString(),
                                conversation?.conversationType?.value ?: 2,
                                item.message?.timestamp ?: 0
                            )
                        } else {
                            RouterTalk.searchMessageActivity(
                                item?.keyword.toString(), conversation
                            )
                        }
                    }
                }
            }).onItemViewType { position, list ->
            if (list[position].isSessionModel) ITEM_SESSION else ITEM_MESSAGE
        }
    }

    /**
     * The match is case-insensitive because both strings are lowercased with Locale.ROOT. Every
     * non-overlapping occurrence is coloured with the theme colour, and an empty text or empty or
     * null keyword returns the text unstyled. For example, "Hello hello" with "LO" gets spans 3..5
     * and 9..11.
     */
    fun highlightKeyword(text: String, keyword: String?, context: Context): SpannableString {
        val spannableString = SpannableString(text)
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) return spannableString

        val highlightColor = ContextCompat.getColor(context, R.color.app_theme_color)
        val lowerCaseText = text.lowercase(Locale.ROOT)
        val lowerCaseKeyword = keyword!!.lowercase(Locale.ROOT)
        var startIndex = 0

        while (startIndex < lowerCaseText.length) {
            val index = lowerCaseText.indexOf(lowerCaseKeyword, startIndex)
            if (index == -1) break

            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                index,
                index + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Continuing after the whole match makes matches non-overlapping: "aaa" with "aa"
            // colours only 0..2, then stops because "aa" is not found from 2.
            startIndex = index + keyword.length
        }

        return spannableString
    }

    /**
     * Each holder exposes its binding, and the separate classes match the type parameter of each
     * listener.
     */
    class ItemMessageVH(val viewBinding: ItemSearchConversationBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    class ItemSessionVH(val viewBinding: ItemSearchConversationBinding) :
        RecyclerView.ViewHolder(viewBinding.root)
}
