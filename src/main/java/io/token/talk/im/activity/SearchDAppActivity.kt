/*
 * Runs a DApp search screen with three lists: up to ten history entries from the local DApp
 * repository, recommendations fetched from the server, and server search results. Tapping a row in
 * any of them hides the keyboard and opens that entry's URL and title in a web page. Typed text
 * shows or hides a panel that echoes the text, and tapping that panel opens the raw keyword.
 * Submitting stores the keyword and calls search(), which saves it to search history before
 * requesting results. A routed keyword is placed in the search box; otherwise the keyboard is
 * shown.
 */
package io.token.talk.im.activity

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.network.entity.DAppInfo
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.DAppRepository
import io.token.talk.base.business.realm.repository.SearchRepository
import io.token.talk.base.business.realm.table.RmDApp
import io.token.talk.base.business.widget.LabelTipView
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.web.WebIntent
import io.token.talk.im.R
import io.token.talk.im.activity.adapter.BrowserAdapter
import io.token.talk.im.databinding.ActivitySearchDappBinding

@Route(path = "/talk/SearchDAppActivity")
class SearchDAppActivity : BaseActivity<ActivitySearchDappBinding>() {

    /**
     * onResume reloads history only while this is true, and it is set only at the end of
     * bindHistory.
     */
    var isBindHistory = false

    @JvmField
    @Autowired
    var keyword: String = ""

    /**
     * History rows use BrowserAdapter, while recommended and search rows share the
     * InterestedAdapter row layout.
     */
    val mHistoryAdapter: BrowserAdapter by lazy { BrowserAdapter() }
    val mInterestedAdapter: InterestedAdapter by lazy { InterestedAdapter() }
    val mSearchAdapter: InterestedAdapter by lazy { InterestedAdapter() }

    override fun initView() {
        binding.searchView.setVisibleTvCancel {
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            finish()
        }
        binding.searchView.setTime(300)
        // Non-empty input shows llSearchResult with the text echoed in tvInput; empty input hides
        // the panel again.
        binding.searchView.setEditInputCall { s ->
            if (!TextUtils.isEmpty(s)) {
                binding.llSearchResult.visibility = View.VISIBLE
                binding.tvInput.text = s
            } else {
                binding.llSearchResult.visibility = View.GONE
            }
        }
        // The keyword field must be written before search() runs, because search reads the field
        // rather than the argument.
        binding.searchView.setCallback { s ->
            keyword = s
            search()
        }
        binding.toDAppLayout.onClick {
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            // Passes the keyword alone, with no title, as the page to open.
            WebIntent.goH5Title(keyword)
        }

        // 自动获取焦点并输入
        if (!TextUtils.isEmpty(keyword)) {
            binding.searchView.setContent(keyword)
        } else {
            showSoftInputEditText(binding.searchView.getEditText())
        }
        // 浏览历史
        binding.rvHistory.layoutManager = LinearLayoutManager(mActivity)
        binding.rvHistory.addItemDecoration(DividerItemDecoration.Builder(mActivity).build())
        binding.rvHistory.adapter = mHistoryAdapter
        mHistoryAdapter.setOnItemClickListener { _, _, position ->
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            // The click position indexes the adapter's current items, so the row tapped maps to
            // the entry shown.
            val data: DAppInfo = mHistoryAdapter.items[position] as DAppInfo
            WebIntent.goH5Title(data.url.toString(), data.title.toString())
        }
        // 兴趣推荐
        binding.rvInterested.layoutManager = LinearLayoutManager(mActivity)
        binding.rvInterested.addItemDecoration(DividerItemDecoration.Builder(mActivity).build())
        binding.rvInterested.adapter = mInterestedAdapter
        mInterestedAdapter.setOnItemClickListener { _, _, position ->
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            val data: DAppInfo = mInterestedAdapter.items[position] as DAppInfo
            WebIntent.goH5Title(data.url.toString(), data.title.toString())
        }
        // 搜索
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.addItemDecoration(DividerItemDecoration.Builder(mActivity).build())
        binding.rvList.adapter = mSearchAdapter
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            KeyboardUtils.hideSoftInput(binding.searchView.getEditText())
            val data: DAppInfo = mSearchAdapter.items[position] as DAppInfo
            WebIntent.goH5Title(data.url.toString(), data.title.toString())
        }
        bindHistory()
        bindInterested()
    }

    override fun onResume() {
        super.onResume()
        if (isBindHistory) {
            bindHistory()
        }
    }

    fun bindHistory() {
        val datas: List<RmDApp?>? = DAppRepository.get().queryHistoryList()
        // The section is hidden only for a non-null empty list; a null result leaves it visible.
        binding.llHistory.visibility =
            if (datas != null && datas.isEmpty()) View.GONE else View.VISIBLE

        val newDatas: List<DAppInfo>? = datas?.map { item ->
            DAppInfo().apply {
                // Calling toString on a nullable value gives the text "null", so a null item or
                // field becomes the string "null" rather than staying null.
                logo = item?.logo.toString()
                title = item?.name.toString()
                url = item?.url.toString()
            }
        }
        // Only the first ten entries are shown; for example, 25 stored entries yield 10 rows, and
        // a null list is submitted as null.
        mHistoryAdapter.submitList(newDatas?.take(10))
        isBindHistory = true
    }

    fun bindInterested() {
        // The success callback only fills the adapter and never changes this visibility.
        binding.llInterested.visibility = View.GONE
        HttpUserRequest.dappRecommend(mActivity.lifecycleScope, { data ->
            mInterestedAdapter.submitList(data)
        })
    }

    private fun search() {
        // Blank input stops the progress indicator and returns without saving history or making a
        // request.
        if (TextUtils.isEmpty(keyword)) {
            binding.searchView.setProgressGone()
            return
        }
        binding.searchView.setProgressGone()
        // 历史搜索记录
        SearchRepository.get().insert(SearchEnum.ALL, keyword) { }
        // 开始搜索
        HttpUserRequest.dappSearch(
            mActivity.lifecycleScope,
            keyword,
            offset = 1,
            limit = 10,
            onSuccess = { data ->
                mSearchAdapter.submitList(data)
            })
    }

    override fun getViewBind(inflater: LayoutInflater): ActivitySearchDappBinding {
        return ActivitySearchDappBinding.inflate(inflater)
    }

    /**
     * Inner, so the row can use the adapter's context for image loading; each row shows the logo
     * at 44dp with a placeholder, the title, the URL as the description and the labels as tags.
     */
    inner class InterestedAdapter : BaseQuickAdapter<DAppInfo, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_fragment_favor_list, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DAppInfo?) {
            ImageLoadUtils.loadImageSize(
                ctx = context,
                path = item?.logo,
                view = holder.getView(R.id.ivIcon),
                placeholder = R.mipmap.icon_browser_logo,
                DisplayUtils.dp2px(44f)
            )
            holder.setText(R.id.tvTitle, item?.title)
            holder.setText(R.id.tvDescription, item?.url)
            holder.getView<LabelTipView>(R.id.llTags).setList(item?.label)
        }
    }
}
