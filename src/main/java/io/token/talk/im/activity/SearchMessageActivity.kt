/*
 * Screen that searches locally stored chat messages for a keyword and lists the matches. The
 * keyword, an optional conversation scope and the clearConversation flag arrive as route extras.
 * Each change in the search view updates keyword and calls search(), which also runs once at
 * startup. Without a conversation, it searches private and group conversations for text messages
 * and shows one row per conversation. With a conversation, it lists up to 50 matching messages
 * from that conversation. Every non-empty search is also saved to the search history repository.
 */
package io.token.talk.im.activity

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageQueryOptions
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.network.entity.chat.ChatHistoryEntity
import io.token.talk.base.business.realm.repository.SearchRepository
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.im.R
import io.token.talk.im.activity.adapter.ChatHistoryAdapter
import io.token.talk.im.databinding.ActivitySearchMessageBinding
import kotlin.jvm.JvmField

@Route(path = "/talk/SearchMessageActivity")
class SearchMessageActivity : BaseActivity<ActivitySearchMessageBinding>() {

    @JvmField
    @Autowired(name = "conversation")
    var conversation: Conversation? = null

    @JvmField
    @Autowired(name = "keyword")
    var keyword = ""

    @JvmField
    @Autowired(name = "clearConversation")
    var clearConversation = true

    /**
     * Starts with an empty mutable list. Each search replaces its contents through submitList.
     */
    private val mChatHistoryAdapter by lazy {
        ChatHistoryAdapter(mutableListOf())
    }

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        binding.searchView.setTime(0)
        binding.searchView.setVisibleTvCancel {
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            finish()
        }
        binding.searchView.setHint(
            mActivity.getString(R.string.content_find)
        )
        // When clearConversation is true, an empty input drops the conversation scope for good.
        // For example, if the screen opens scoped to one chat and the field is cleared and "hi"
        // typed, the new search covers all private and group conversations. When the flag is
        // false, the scope survives clearing the field.
        binding.searchView.setCallback { content ->
            if (clearConversation && TextUtils.isEmpty(content)) {
                conversation = null
            }
            keyword = content
            search()
        }
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )
        binding.rvList.adapter = mChatHistoryAdapter

        // A prefilled keyword is shown in the field. Otherwise the keyboard is raised for typing.
        // search() runs in both cases, and with an empty keyword it only clears the list.
        if (TextUtils.isEmpty(keyword).not()) {
            binding.searchView.setContent(keyword)
        } else {
            showSoftInputEditText(binding.searchView.getEditText())
        }
        search()
    }

    private fun search() {
        // The early return also skips the history insert at the end, so empty keywords are never
        // recorded.
        if (TextUtils.isEmpty(keyword)) {
            mChatHistoryAdapter.submitList(emptyList())
            return
        }

        if (conversation == null) {
            val queryOptions = MessageQueryOptions.Builder()
                .setSearchContent(keyword)
                .setConversationTypes(
                    listOf(
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.GROUP
                    )
                )
                .setContentTypes(listOf(TextMessage().getContentType()))
                .build()

            // Results come back through a callback, so the progress indicator is hidden inside it
            // rather than after the call.
            JIM.getInstance().messageManager
                .searchConversationsWithMessageContent(queryOptions) { results ->
                    binding.searchView.setProgressGone()
                    // Drop results without a conversation and notice sessions
                    results.removeIf {
                        // Drops results that lack a conversation and results whose conversation id
                        // SessionType.isNotice accepts.
                        val resultConversation = it.conversationInfo?.conversation
                        resultConversation == null ||
                                SessionType.isNotice(resultConversation.conversationId)
                    }

                    val entities = mutableListOf<ChatHistoryEntity>()
                    results.forEach { result ->
                        var gMessage: Message? = null
                        // Only a conversation with exactly one hit triggers a second lookup. That
                        // lookup asks for 1 message from offset 0, searching toward older
                        // messages, so the row can be built from that message. Conversations with
                        // two or more hits pass null instead.
                        if (result.matchedCount == 1) {
                            gMessage =
                                JIM.getInstance().messageManager.searchMessageInConversation(
                                    result.conversationInfo.conversation,
                                    keyword,
                                    1,
                                    0L,
                                    JIMConst.PullDirection.OLDER
                                )?.firstOrNull()
                        }
                        entities.add(
                            ChatHistoryEntity.fromSearchResult(
                                keyword,
                                result, gMessage
                            )
                        )
                    }
                    // An empty result list swaps in the empty view. Any results clear it again, so
                    // a stale empty view never stays over real rows.
                    mChatHistoryAdapter.submitList(entities)
                    if (entities.isEmpty()) {
                        mChatHistoryAdapter.stateView = ViewUtils.getEmptyView(mActivity)
                    } else {
                        mChatHistoryAdapter.stateView = null
                    }
                }
        } else {
            // In the scoped branch, the search returns its messages directly. It asks for at most
            // 50, starting from offset 0 and moving toward older messages, and each message
            // becomes one row.
            val messages = JIM.getInstance().messageManager.searchMessageInConversation(
                conversation,
                keyword,
                50,
                0,
                JIMConst.PullDirection.OLDER
            )
            val entities = mutableListOf<ChatHistoryEntity>()
            for (message in messages) {
                val searchEntity =
                    ChatHistoryEntity.fromSearchMessages(
                        keyword,
                        message
                    )
                entities.add(searchEntity)
            }
            mChatHistoryAdapter.submitList(entities)
            if (entities.isEmpty()) {
                mChatHistoryAdapter.stateView = ViewUtils.getEmptyView(mActivity)
            } else {
                mChatHistoryAdapter.stateView = null
            }
            binding.searchView.setProgressGone()
        }
        // Stores the keyword under SearchEnum.ALL whether or not anything matched, and in both the
        // scoped and the global branch. The completion callback is left empty.
        SearchRepository.get().insert(SearchEnum.ALL, keyword) {

        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivitySearchMessageBinding {
        return ActivitySearchMessageBinding.inflate(inflater)
    }
}
