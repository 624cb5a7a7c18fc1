/*
 * Drives a paged list screen: subclasses supply an item layout, a row binder and a loader, then
 * report results through the success and failure callbacks. initView builds a linear or grid
 * RecyclerView, wraps the item adapter in QuickAdapterHelper for load-more, and hooks up
 * pull-to-refresh. lazyInit starts the first load. Every load path calls onCallback with the
 * shared page and pageSize. The onHttpSuccess and onHttpFail overloads use page to decide whether
 * to replace or append, whether to advance page, and which empty, error or end state to show.
 * helper is only set in initView, so all load callbacks depend on initView having run.
 */
package io.token.talk.base.business.base.pull

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.utils.DisplayUtils
import com.app.common.utils.FastClickUtils
import com.app.common.utils.NetworkUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.R
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.base.HeaderAdapter
import io.token.talk.base.business.databinding.BasePullListBinding
import io.token.talk.base.business.databinding.LayoutFootViewBinding
import io.token.talk.base.business.etx.init
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration

/**
 * 分页 基类
 */

abstract class BaseListPullLoadFragment<T : Any> : BaseFragment<BasePullListBinding>() {

    /**
     * Created in initView from getItemLayout(); because it is lateinit, reading it before initView
     * throws.
     */
    open lateinit var mItemAdapter: BaseItemAdapter<T, QuickViewHolder>
    /**
     * Set only when getColumn() is 1 or less; it stays null for grid lists.
     */
    open var mLayoutManager: LinearLayoutManager? = null
    /**
     * The page number the next onCallback sends. Refresh and lazyInit reset it to 1, and it grows
     * by one only after a success that reports more data, so it always names the next page to
     * fetch.
     */
    var page = 1
    /**
     * Also the threshold used by onHttpSuccess(List): a page with at least this many items is
     * taken to mean more pages exist.
     */
    var pageSize = 20

    /**
     * Wraps mItemAdapter with the header, footer and load-state adapters; set once in initView.
     */
    private lateinit var helper: QuickAdapterHelper

    override fun getViewBind(
        inflater: LayoutInflater, container: ViewGroup?
    ): BasePullListBinding {
        // Inflates from the activity without the container, so the root is not attached here.
        return BasePullListBinding.inflate(LayoutInflater.from(mActivity))
    }

    @LayoutRes
    abstract fun getItemLayout(): Int

    abstract fun bindItemLayout(
        holder: QuickViewHolder, position: Int, item: T?
    )

    /**
     * Subclasses start the fetch here and must answer with an onHttpSuccess or onHttpFail
     * overload; load-more and retry both pass the current page.
     */
    abstract fun onCallback(page: Int, pageSize: Int)

    /**
     * Runs in lazyInit before the first request, so cached items can be shown while the network
     * call is pending.
     */
    open fun loadCacheData() {}

    override fun initView() {
        super.initView()
        // Pull-to-refresh resets page to 1 and clears the trailing state, so no load-more footer
        // shows while the first page reloads.
        binding.refreshLayout.init {
            page = 1
            refreshListener()
            helper.trailingLoadState = LoadState.None
            onRefreshNet()
        }
        // A column count above 1 switches to a grid with that many spans.
        if (getColumn() <= 1) {
            mLayoutManager = LinearLayoutManager(mActivity)
            binding.listRv.layoutManager = mLayoutManager
        } else {
            binding.listRv.layoutManager =
                GridLayoutManager(mActivity, getColumn())
        }
        mItemAdapter = BaseItemAdapter(getItemLayout())
        mItemAdapter.setBindListener(object : OnCallBindLayoutListener<T, QuickViewHolder> {
            override fun bindLayout(holder: QuickViewHolder, position: Int, item: T?) {
                bindItemLayout(holder, position, item)
            }
        })
        // Load-more and failure retry both request the stored page, which onHttpSuccess has
        // already advanced past the last full page.
        helper = QuickAdapterHelper.Builder(mItemAdapter).setTrailingLoadStateAdapter(object :
            TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                onCallback(page, pageSize)
            }

            override fun onFailRetry() {
                onCallback(page, pageSize)
            }

            // Blocks load-more while a pull-to-refresh runs, so a refresh and a next-page request
            // don't both use the shared page at once.
            override fun isAllowLoading(): Boolean {
                val isNotRefreshing = !binding.refreshLayout.isRefreshing
                return isNotRefreshing
            }
        }).build()
        mItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener<T> {
            override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
                // Repeat taps on the same view id within 200 ms are ignored.
                if (FastClickUtils.isFastClick(view.id, 200)) {
                    return
                }
                onAdapterItemClick(position, adapter.getItem(position) as T)
            }
        })
        // Returning true consumes the long press.
        mItemAdapter.setOnItemLongClickListener { adapter, view, position ->
            onAdapterItemLongClick(position, view, adapter.getItem(position))
            true
        }
        mItemAdapter.setOnItemLongClickListener { adapter, view, position ->
            onAdapterItemLongClick(position, view, adapter.getItem(position))
            true
        }
        mItemAdapter.setItemAnimation(BaseQuickAdapter.AnimationType.SlideInBottom)
        // The RecyclerView gets the helper's combined adapter, not mItemAdapter, so headers,
        // footers and the load-state footer show around the items.
        binding.listRv.adapter = helper.adapter
        mItemAdapter.animationEnable = animationEnable()
        mItemAdapter.isStateViewEnable = true
        helper.leadingLoadStateAdapter?.isLoadEnable = true
        helper.trailingLoadStateAdapter?.preloadSize = 5
        helper.leadingLoadStateAdapter?.preloadSize = 5
    }

    override fun lazyInit() {
        // First visible load: show the loading view, go back to page 1, show any cache, then
        // request.
        showLoadingView()
        page = 1
        loadCacheData()
        onRefreshNet()
    }

    /**
     * Applies the same load settings that initView sets at its end.
     */
    open fun setEnableLoadMore() {
        helper.leadingLoadStateAdapter?.isLoadEnable = true
        helper.trailingLoadStateAdapter?.preloadSize = 5
        helper.leadingLoadStateAdapter?.preloadSize = 5
    }


    open fun onAdapterItemClick(position: Int, item: T) {}

    open fun onAdapterItemLongClick(position: Int, view: View, item: T?) {}

    open fun onAdapterItemChildClick(view: View, position: Int, item: T) {}

    open fun animationEnable(): Boolean {
        return true
    }

    /**
     * Returning false makes onRefreshNet call onCallback even when there is no connection.
     */
    open fun checkNetWork(): Boolean {
        return true
    }

    /**
     * Shows the spinner from code and reloads page 1; while the spinner is on, isAllowLoading
     * stays false until a result arrives.
     */
    open fun onRefresh() {
        binding.refreshLayout.isRefreshing = true
        page = 1
        onRefreshNet()
    }

    /**
     * 关闭刷新
     */
    open fun finishRefresh() {
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * 刷新网络请求
     */
    open fun onRefreshNet() {
        // With no connection and checking on, no request is made. The network error view appears
        // only for an empty first page, so items already shown stay visible.
        if (!NetworkUtils.isConnect() && checkNetWork()) {
            if (page == 1 && mItemAdapter.items.isEmpty()
            ) {
                showDefaultView()
                mItemAdapter.stateView = ViewUtils.getErrorView(mActivity, getString(R.string.net_not))
            }
            binding.refreshLayout.isRefreshing = false
        } else {
            onCallback(page, pageSize)
        }
    }

    open fun refreshListener() {}

    /**
     * 请求失败回调
     */
    open fun onHttpFail(error: String) {
        // Results that arrive before the view exists are dropped.
        if (!isViewInitiated) {
            return
        }
        showDefaultView()
        // A failure on a later page still counts as loaded; a failure on page 1 sets isLoaded to
        // false.
        isLoaded = page != 1
        binding.refreshLayout.isRefreshing = false
        // A failed first page clears the list and shows the error view. A failed later page keeps
        // its items and shows a retry footer, whose onFailRetry asks for the same page again.
        if (page <= 1) {
            mItemAdapter.submitList(ArrayList())
            mItemAdapter.stateView = getErrorLayout(error)
            return
        }
        helper.trailingLoadState = LoadState.Error(Throwable(error))
    }

    //接口中无分页
    open fun onHttpSuccessNoPage(data: List<T>?) {
        // Unpaged results always report no more data. A null list counts as empty; a non-null list
        // forces page to 1, so it replaces the list instead of appending.
        if (data == null) {
            this.onHttpSuccess(ArrayList<T>(), false)
        } else {
            page = 1
            this.onHttpSuccess(data, false)
        }
    }

    //接口中无分页
    open fun onHttpSuccessNoPage(data: List<T>?, isReverseList: Boolean) {
        // Same as above, but the caller chooses whether page 1 scrolls to the top.
        if (data == null) {
            this.onHttpSuccess(ArrayList<T>(), false, isReverseList)
        } else {
            page = 1
            this.onHttpSuccess(data, false, isReverseList)
        }
    }

    /**
     * 请求成功回调
     */
    open fun onHttpSuccess(data: List<T>?) {
        if (data == null) {
            this.onHttpSuccess(ArrayList<T>(), false)
        } else {
            // Example: with pageSize 20, a page of 20 items gives hasMore true, while 19 items or
            // an empty list give false.
            this.onHttpSuccess(
                data, !(data.isEmpty()) && data.size >= pageSize
            )
        }
    }

    /**
     * maxCurSize is the total the server reports; more data exists while shown plus received items
     * stay below it.
     */
    open fun onHttpSuccess(data: List<T>?, maxCurSize: Int) {
        if (!isViewInitiated) {
            return
        }

        val oldListSize = mItemAdapter.items.size      // 旧数据集合
        val curSize = data?.size ?: 0                  // 当前数据集合
        val newSize = oldListSize + curSize             // 新的数据集合
        if (newSize == 0) { // 没有数据
            this.onHttpSuccess(data, false)
        } else {  // 有数据
            // Example on a later page: 20 items shown and 20 received against a total of 45 gives
            // 40 < 45, so hasMore is true; with a total of 40 it is false.
            val hasMore = newSize < maxCurSize           // 是否有更多数据
            this.onHttpSuccess(data, hasMore)
        }
    }

    open fun onHttpSuccess(data: List<T>?, hasMore: Boolean) {
        // Defaults to scrolling to the top when page 1 replaces the list.
        onHttpSuccess(data, hasMore, true)
    }

    open fun onHttpSuccess(
        data: List<T>?, hasMore: Boolean, isReverseList: Boolean
    ) {
        if (!isViewInitiated) return
        showDefaultView()
        isLoaded = true
        binding.refreshLayout.isRefreshing = false
        // Clears the footer state before the list changes; the final state is set further down.
        helper.trailingLoadState = LoadState.None
        // Page 1 replaces the list, with null becoming empty. Later pages append, and a null later
        // page adds nothing.
        if (page == 1) {
            val list = data?.toMutableList() ?: ArrayList()
            mItemAdapter.submitList(list)
            if (isReverseList) binding.listRv.scrollToPosition(0)
        } else if (data != null) {
            mItemAdapter.addAll(data)
        }
        // Any item present removes the empty or error view.
        if (!mItemAdapter.items.isEmpty()) {
            mItemAdapter.stateView = null
        }
        // NotLoading(true) marks the end of the list so load-more stops; with hasMore it stays
        // open for the next page.
        helper.trailingLoadState = LoadState.NotLoading(!hasMore)
        // Only a result with more data advances page, so the next load or a retry asks for the
        // first page not yet read.
        if (hasMore) {
            page += 1
        } else if (data == null) {
            if (page == 1) {
                helper.trailingLoadState = LoadState.None
            }
        } else if (page == 1 && data.size <= pageSize) {
            helper.trailingLoadState = LoadState.None
        }
        // 交给空视图处理
        if (mItemAdapter.items.isEmpty()) {
            handler.postDelayed({ // 延迟处理，可能条目还未处理完成时就判断，会进去这里
                // Passing an empty label makes getEmptyLayout fall back to getEmptyViewLabel().
                mItemAdapter.stateView = getEmptyLayout("")
            }, 300)
        }
    }

    open fun getEmptyViewDrawableId(): Int {
        return R.mipmap.icon_default_empty
    }

    open fun getEmptyViewLabel(): String {
        return mActivity.getString(R.string.page_empty)
    }

    open fun getErrorViewDrawableId(): Int {
        // The error icon depends on connectivity at the moment the view is built.
        if (!NetworkUtils.isConnect()) {
            return R.mipmap.icon_default_net
        }
        return R.mipmap.icon_default_fail
    }

    open fun getErrorViewLabel(): String {
        return mActivity.getString(R.string.page_error)
    }

    open fun getErrorLayout(error: String): View {
        // An empty message falls back to the default error text, so onHttpFail("") still shows a
        // label.
        val errorLabel = if (TextUtils.isEmpty(error)) {
            getErrorViewLabel()
        } else error
        return ViewUtils.getErrorView(
            mActivity, getErrorViewDrawableId(), errorLabel
        )
    }

    open fun getEmptyLayout(emptyLabel: String): View {
        val emptyLabel2 = if (TextUtils.isEmpty(emptyLabel)) {
            getEmptyViewLabel()
        } else emptyLabel
        return ViewUtils.getEmptyView(
            mActivity, getEmptyViewDrawableId(), emptyLabel2
        )
    }


    open fun setGridSpacingItem(spacing: Float, includeEdge: Boolean) {
        // Adds the decoration only when the list has none, so repeated calls don't stack spacing.
        // Spacing is given in dp and converted to px.
        if (binding.listRv.itemDecorationCount <= 0) {
            binding.listRv.addItemDecoration(
                GridSpacingItemDecoration(
                    getColumn(), DisplayUtils.dp2px(mActivity, spacing), includeEdge
                )
            )
        }
    }

    open fun addChildClickViewIds(vararg ids: Int) {
        for (id in ids) {
            // Each id gets its own listener, and all of them route to onAdapterItemChildClick with
            // the item cast to T.
            mItemAdapter.addOnItemChildClickListener(id) { adapter, view, position ->
                onAdapterItemChildClick(view, position, adapter.getItem(position) as T)
            }
        }
    }

    /**
     * Read in initView to pick the layout manager and in setGridSpacingItem for the span count, so
     * an override should return the same value both times.
     */
    open fun getColumn(): Int {
        return 1
    }

    open fun addHeadView(@LayoutRes id: Int, bind: (QuickViewHolder) -> Unit) {
        val headerAdapter =
            HeaderAdapter(id, bind)
        if (helper.beforeAdapterList.contains(headerAdapter)) {
            return
        }
        // Headers are inserted at index 0, so a later header appears above earlier ones.
        helper.addBeforeAdapter(0, headerAdapter)
    }

    open fun addFootView(@LayoutRes id: Int, bind: (QuickViewHolder) -> Unit) {
        val headerAdapter =
            FooterAdapter(id, bind)
        if (helper.afterAdapterList.contains(headerAdapter)) {
            return
        }
        // Footers are appended after any existing ones.
        helper.addAfterAdapter(headerAdapter)
    }

    /**
     * 添加底部视图
     */
    open fun addBtmView(view: View) {
        // Replaces rather than adds, so the bottom area holds only the view from the latest call.
        binding.btmLayout.removeAllViews()
        binding.btmLayout.addView(view)
    }

    /**
     * 添加底部悬浮视图
     */
    open fun addBtmSuspendedView(view: View) {
        // Like addBtmView, the floating area keeps only the latest view.
        binding.llSuspended.removeAllViews()
        binding.llSuspended.addView(view)
    }

    /**
     * 获取全部数据
     */
    open fun items(): List<T>? {
        return mItemAdapter.items
    }

    /**
     * 添加头布局
     */
    open fun addHeaderLayout(id: Int): View {
        // Inflated with a null parent, so the layout params from the XML root are not applied.
        val view = LayoutInflater.from(mActivity).inflate(id, null)
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
        return view
    }

    /**
     * 添加头布局
     */
    open fun addHeaderLayout(id: Int, bottomView: View?): View {
        val view = LayoutInflater.from(mActivity).inflate(id, null)
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
        // The bottom view is placed after the inflated header in the same container.
        binding.layoutHeader.addView(bottomView)
        return view
    }

    /**
     * 添加头布局
     */
    open fun addHeaderLayout(view: View) {
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
    }

    /**
     * 添加指定高度布局
     */
    open fun addHeaderHeight(height: Int): View {
        // Passes -1, which the bgColor > 0 check leaves unpainted.
        return addHeaderHeight(height, -1)
    }

    /**
     * 添加指定高度布局
     */
    open fun addHeaderHeight(height: Int, bgColor: Int): View {
        val lvb = LayoutFootViewBinding.inflate(
            LayoutInflater.from(mActivity), binding.listRv, false
        )
        if (bgColor > 0) {
            lvb.footView.setBackgroundColor(bgColor)
        }
        val lp = lvb.footView.layoutParams
        // Width is the full display width in px, and height is read as dp; for example, 16 becomes
        // dp2px(16) pixels.
        lp.width = DisplayUtils.getDisplayPxWidth(mActivity)
        lp.height = DisplayUtils.dp2px(mActivity, height.toFloat())
        lvb.footView.layoutParams = lp

        // Replaces any header view already in the container.
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(lvb.root)
        return lvb.root
    }

    open fun setData(index: Int, item: T) {
        // Replaces the item at index in place; index must lie within the current items.
        mItemAdapter.set(index, item)
    }
}
