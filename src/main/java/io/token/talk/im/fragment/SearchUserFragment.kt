/*
 * Lists paged user search results under a search box header. The keyword comes from newInstance or
 * from the search box. Each new search text resets the page to 1 and reloads through onCallback,
 * which hands results and the total to the base list helpers. A successful search with a non-blank
 * keyword is saved to search history. Tapping a row hides the keyboard and opens that user's page.
 */
package io.token.talk.im.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.SearchRepository
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.widget.SearchView
import io.token.talk.im.R
import io.token.talk.im.activity.adapter.UserAdapter

class SearchUserFragment : BaseListPullLoadFragment<UserItem>() {

    val search by lazy { SearchView(mActivity, null) }
    /**
     * Assigned before the fragment is added when made through newInstance, and replaced on every
     * search callback.
     */
    private var keyword = ""

    companion object {
        fun newInstance(keyword: String): SearchUserFragment {
            val searchUserFragment = SearchUserFragment()
            searchUserFragment.keyword = keyword
            return searchUserFragment
        }
    }

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        search.setHint(mActivity.getString(R.string.search_users))
        search.setVisibleTvCancel {
            mActivity.finish()
        }
        search.setCallback { text ->
            keyword = text
            // Page is reset so a new keyword starts from the first page rather than appending to
            // the old results.
            page = 1
            onCallback(page, pageSize)
        }
        addHeaderLayout(search)
        binding.listRv.addItemDecoration(DividerItemDecoration.Builder(mActivity).build())
        showSoftInputEditText(search.getEditText())
    }

    override fun onAdapterItemClick(position: Int, item: UserItem) {
        super.onAdapterItemClick(position, item)
        KeyboardUtils.hideSoftInput(search.getEditText())
        // The user page is opened by user_code turned into a String.
        RouterMine.userCenterActivity(item.user_code.toString())
    }

    override fun onCallback(page: Int, pageSize: Int) {
        // An empty keyword shows an empty list without calling the server, and the spinner is
        // hidden here because onFinish never runs.
        if (TextUtils.isEmpty(keyword)) {
            search.setProgressGone()
            onHttpSuccess(null)
            return
        }

        // onFinish hides the search spinner after either outcome.
        HttpUserRequest.searchUser(mActivity.lifecycleScope, keyword, page, pageSize, onSuccess = {
            onHttpSuccess(it?.list, it?.total ?: 0)
            if (!TextUtils.isEmpty(keyword)) {
                // This reads the keyword field when the response arrives, not the one sent. A
                // newer search may have changed it, so the saved history term can differ from the
                // one searched.
                SearchRepository.get().insert(SearchEnum.ALL, keyword) {}
            }
        }, onFail = { code, err ->
            onHttpFail(err)
        }, onFinish = {
            search.setProgressGone()
        })
    }

    override fun getItemLayout(): Int {
        return UserAdapter.layout
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: UserItem?) {
        UserAdapter.bindData(mActivity, holder, item)
    }
}
