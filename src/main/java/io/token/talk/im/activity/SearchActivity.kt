/*
 * Runs a search screen that shows the saved search history while idle and, once a keyword is
 * submitted, fills three capped result sections. Submitting stores the keyword in
 * SearchRepository, then calls search(). search() chains three lookups: the user lookup over HTTP,
 * then the DApp lookup, then a local message search through JIM. endSearch() runs at the end of
 * that chain and picks either the result panel or the empty layout. The shared state read by every
 * step is keyword, the isExpand flag and the four adapters, so init() must bind the adapters
 * before any search or history refresh runs.
 */
package io.token.talk.im.activity

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.MessageQueryOptions
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.etx.setDrawableRight
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.entity.chat.ChatHistoryEntity
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.SearchRepository
import io.token.talk.base.business.realm.table.RmSearch
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.R
import io.token.talk.im.activity.adapter.BrowserAdapter
import io.token.talk.im.activity.adapter.ChatHistoryAdapter
import io.token.talk.im.activity.adapter.UserAdapter
import io.token.talk.im.databinding.ActivitySearchBinding

/**
 * Registered with ARouter under this path, so other screens open it through the router rather than
 * by class.
 */
@Route(path = "/talk/SearchActivity")
class SearchActivity : BaseActivity<ActivitySearchBinding>() {

    /**
     * Becomes true at the end of the first searchHistory() call; onResume() refreshes history only
     * after that has happened.
     */
    var isLoadBind: Boolean = false          //是否已经加载过视图
    /**
     * When true, the history grid is cut to its first six entries; when false, every entry is
     * shown.
     */
    var isExpand = true
    val mSearchAdapter by lazy { SearchAdapter() }
    val mUserAdapter by lazy { UserAdapter() }              //用户列表
    val mBrowserAdapter by lazy { BrowserAdapter() }           //DApp列表
    val mChatHistoryAdapter by lazy { ChatHistoryAdapter(arrayListOf()) }          //聊天记录
    /**
     * Each result list is cut to this many rows with take(showCount). A section's "more" link
     * appears only when its count exceeds it; for example, a user total of 10 shows 3 rows plus
     * the link.
     */
    val showCount = 3           //显示的个数
    /**
     * Read by every lookup and by the "more" links; set by the search view callback and by a
     * history item click.
     */
    var keyword: String = ""//搜索关键字

    override fun getViewBind(inflater: LayoutInflater): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(inflater)
    }

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        // The keyboard is hidden before finish() so it does not stay up over the previous screen.
        binding.searchView.setVisibleTvCancel {
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            finish()
        }
        //所有用户界面
        binding.searchDefault.tvUser.onClick {
            // The default-panel links pass an empty keyword, while the matching result-panel links
            // pass the current keyword.
            RouterTalk.searchResultActivity("")
        }
        binding.searchResult.tvMoreUser.onClick {
            RouterTalk.searchResultActivity(keyword)
        }
        //全部群
        binding.searchDefault.tvGroup.onClick {

        }
        binding.searchResult.tvMoreGroup.onClick {

        }
        //全部消息
        binding.searchDefault.tvChatHistory.onClick {
            // Both message entry points pass the current keyword with a null second argument.
            RouterTalk.searchMessageActivity(keyword, null)
        }
        binding.searchResult.tvMoreHistory.onClick {
            RouterTalk.searchMessageActivity(keyword, null)
        }
        //发现页界面
        binding.searchDefault.tvBrowser.onClick {
            RouterTalk.searchDAppActivity("")
        }
        binding.searchResult.tvMoreBrowser.onClick {
            RouterTalk.searchDAppActivity(keyword)
        }
        // Flipping the flag and re-reading the history re-renders the grid with the other cap and
        // label.
        binding.searchDefault.tvExpand.onClick {
            isExpand = !isExpand
            searchHistory()
        }
        // The keyword is stored first and saved under SearchEnum.ALL. search() runs from the
        // insert callback, so the searchHistory() call inside search() reads the list after the
        // new entry is added.
        binding.searchView.setCallback { keyword ->
            //开始搜索
            this.keyword = keyword
            SearchRepository.get().insert(SearchEnum.ALL, keyword) {
                search()
            }
        }
        // Asks for confirmation, then clears every ALL-type history entry and re-reads the now
        // empty list, which hides the history block.
        binding.searchDefault.ivHistoryDelete.onClick {
            //清除历史记录
            AlertDialog(mActivity)
                .setContent(getString(R.string.delete_all))
                .setBtnConfirmColor(R.color.app_color)
                .setBtnConfirmText(getString(R.string.delete))
                .setBtnConfirm {
                    SearchRepository.get().deleteAll(SearchEnum.ALL)
                    searchHistory()
                }.show()
        }
        // Adapters and layout managers are bound here, before the keyboard is opened on the search
        // field.
        init()
        showSoftInputEditText(binding.searchView.getEditText())
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the history on return from other screens, so entries changed elsewhere appear.
        if (isLoadBind) {
            searchHistory()
        }
    }

    private fun init() {
        //初始化搜索历史
        binding.searchDefault.rvSearchHistory.layoutManager = GridLayoutManager(mActivity, 2)
        binding.searchDefault.rvSearchHistory.adapter = mSearchAdapter
        // Hides the keyboard, then puts the clicked entry into keyword and into the search field;
        // search() is not called directly here.
        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            keyword = mSearchAdapter.items[position].content
            binding.searchView.setContent(keyword)
        }
        //初始化用户列表
        binding.searchResult.rvUser.layoutManager = LinearLayoutManager(mActivity)
        binding.searchResult.rvUser.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )
        binding.searchResult.rvUser.adapter = mUserAdapter
        mUserAdapter.setOnItemClickListener { adapter, view, position ->
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            val user: UserItem = mUserAdapter.items[position]
            // user_code is converted to a string because the user-centre route takes a string.
            RouterMine.userCenterActivity(user.user_code.toString())
        }
        //DApp列表
        binding.searchResult.rvBrowser.layoutManager = LinearLayoutManager(mActivity)
        binding.searchResult.rvBrowser.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )
        binding.searchResult.rvBrowser.adapter = mBrowserAdapter
        //初始化聊天记录列表
        binding.searchResult.rvHistory.layoutManager = LinearLayoutManager(mActivity)
        binding.searchResult.rvHistory.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )
        binding.searchResult.rvHistory.adapter = mChatHistoryAdapter
        // All three result sections start hidden and become visible only when their lookup returns
        // rows.
        searchHistory()
        binding.searchResult.llUser.visibility = View.GONE
        binding.searchResult.llHistory.visibility = View.GONE
        binding.searchResult.llBrowser.visibility = View.GONE
    }

    //开始搜索
    fun search() {
        // History is refreshed first. An empty keyword returns to the default panel and stops the
        // progress indicator. Any other keyword hides every section and starts the chain with the
        // user lookup.
        searchHistory()
        if (TextUtils.isEmpty(keyword)) {
            binding.searchDefault.baseView.visibility = View.VISIBLE
            binding.searchResult.baseView.visibility = View.GONE
            binding.emptyLayout.baseView.visibility = View.GONE
            binding.searchView.setProgressGone()
        } else {
            binding.searchDefault.baseView.visibility = View.GONE
            binding.searchResult.baseView.visibility = View.VISIBLE
            binding.emptyLayout.baseView.visibility = View.GONE
            binding.searchResult.llUser.visibility = View.GONE
            binding.searchResult.llHistory.visibility = View.GONE
            binding.searchResult.llBrowser.visibility = View.GONE
            searchUsers()
        }
    }

    //搜索用户
    fun searchUsers() {
        HttpUserRequest.searchUser(
            mActivity.lifecycleScope,
            keyword, 1, 4,
            {
                // A null response counts as a total of 0, which hides the whole user section.
                val total = it?.total ?: 0
                binding.searchResult.llUser.visibility =
                    if ((total > 0)) View.VISIBLE
                    else View.GONE
                if (total > showCount) {
                    binding.searchResult.tvMoreUser.visibility = View.VISIBLE
                } else {
                    binding.searchResult.tvMoreUser.visibility = View.GONE
                }
                // The server total decides the "more" link, but at most showCount of the returned
                // rows are shown.
                mUserAdapter.submitList(it?.list?.take(showCount))
            }
        ) {
            // The trailing lambda passed to searchUsers continues the chain with the DApp lookup.
            searchDapp()
        }
    }

    //搜索DApp
    fun searchDapp() {
        HttpUserRequest.dappSearch(
            mActivity.lifecycleScope,
            keyword, 1, 4,
            {
                // Here the count is the size of the returned list, not a server total; for
                // example, 4 returned items give 3 rows plus the "more" link.
                val total = it?.size ?: 0
                binding.searchResult.llBrowser.visibility =
                    if ((total > 0)) View.VISIBLE
                    else View.GONE
                if (total > showCount) {
                    binding.searchResult.tvMoreBrowser.visibility = View.VISIBLE
                } else {
                    binding.searchResult.tvMoreBrowser.visibility = View.GONE
                }
                mBrowserAdapter.submitList(it?.take(showCount))
            }
        ) {
            // The progress indicator is hidden at this point, before the local chat-history search
            // starts.
            binding.searchView.setProgressGone()
            searchChatHistory()
        }
    }

    //搜索聊天历史
    fun searchChatHistory() {
        // Only text-message content is matched, and only in private and group conversations.
        val options: MessageQueryOptions = MessageQueryOptions.Builder()
            .setSearchContent(keyword)
            .setConversationTypes(
                listOf(
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP
                )
            )
            .setContentTypes(listOf(TextMessage().contentType))
            .build()
        JIM.getInstance().messageManager
            .searchConversationsWithMessageContent(options) { result ->
                // 排除通知会话
                val iterator = result.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.conversationInfo != null && item.conversationInfo.conversation != null) {
                        if (!SessionType.isNotice(item.conversationInfo.conversation.conversationId)) {
                            continue
                        }
                    }
                    iterator.remove()
                }
                val entities = ArrayList<ChatHistoryEntity>(result.size)
                for (item in result) {
                    // When a conversation has exactly one match, that single message is fetched
                    // (count 1, starting time 0L, older direction) so the entry can show it. For
                    // any other match count, null is passed on.
                    val resultMessage = if ((item.matchedCount == 1)) {
                        JIM.getInstance().messageManager
                            .searchMessageInConversation(
                                item.conversationInfo.conversation,
                                keyword, 1, 0L,
                                JIMConst.PullDirection.OLDER
                            )
                    } else null
                    val entity = ChatHistoryEntity.fromSearchResult(
                        keyword,
                        item, resultMessage?.firstOrNull()
                    )
                    entities.add(entity)
                }

                // Unlike the other sections, the "more" label shows the full count; for example, 7
                // matches show 3 rows and more_label filled with "7".
                binding.searchResult.llHistory.visibility = if (entities.isEmpty()) View.GONE else View.VISIBLE
                if (entities.size > showCount) {
                    binding.searchResult.tvMoreHistory.text =
                        mActivity.getString(R.string.more_label, entities.size.toString())
                    binding.searchResult.tvMoreHistory.visibility = View.VISIBLE
                } else {
                    binding.searchResult.tvMoreHistory.visibility = View.GONE
                }
                mChatHistoryAdapter.submitList(entities.take(showCount))
                // This is the last step of the chain, so endSearch() sees all three adapters after
                // their lists were submitted.
                endSearch()
            }
    }

    /**
     * 所有搜索结束后需要判断是否搜索到数据
     */
    fun endSearch() {
        // The empty layout replaces the result panel only when all three adapters hold no rows.
        if (mUserAdapter.items.isEmpty() && mBrowserAdapter.items.isEmpty()
            && mChatHistoryAdapter.items.isEmpty()
        ) {
            binding.searchResult.baseView.visibility = View.GONE
            binding.emptyLayout.baseView.visibility = View.VISIBLE
        } else {
            binding.searchResult.baseView.visibility = View.VISIBLE
            binding.emptyLayout.baseView.visibility = View.GONE
        }
    }

    fun searchHistory() {
        val list = SearchRepository.get().getList(SearchEnum.ALL)
        val size = list.size
        // With six or fewer entries the toggle becomes INVISIBLE, so it keeps its space in the
        // layout.
        if (size <= 6) {
            binding.searchDefault.tvExpand.visibility = View.INVISIBLE
        } else {
            binding.searchDefault.tvExpand.visibility = View.VISIBLE
        }
        binding.searchDefault.flSearched.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        binding.searchDefault.llRecentlySearched.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // For example, with 9 entries the collapsed view shows the first 6 and the expanded view
        // shows all 9.
        val resultList: List<RmSearch> = if (isExpand) {
            list.take(6)
        } else {
            list
        }
        binding.searchDefault.tvExpand.setText(
            mActivity.getString(
                if (isExpand) R.string.to_expand_hint
                else R.string.to_shrink_hint
            )
        )
        binding.searchDefault.tvExpand.setDrawableRight(if (isExpand) R.mipmap.icon_arrow_down else R.mipmap.icon_arrow_down)
        mSearchAdapter.submitList(resultList)
        // Marks the history as bound, which lets onResume() refresh it from now on.
        isLoadBind = true
    }

    /**
     * Binds each RmSearch entry's content into tvContent of item_search_content; a null entry sets
     * null text.
     */
    inner class SearchAdapter : BaseQuickAdapter<RmSearch, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_search_content, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            search: RmSearch?
        ) {
            holder.setText(R.id.tvContent, search?.content)
        }

    }

}
