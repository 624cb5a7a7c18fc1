/*
 * Provides a base screen for a pull-to-refresh, paged list backed by a multi-type adapter.
 * initView picks a linear or grid layout, wraps the subclass adapter in a QuickAdapterHelper with
 * a load-more footer, and connects refresh, load-more and click callbacks. Loads go through
 * onRefreshNet or the footer to the abstract onCallback with the current page. Subclasses report
 * back through onHttpSuccess or onHttpFail, which replace or append items, set empty or error
 * views and advance page. initView must run before any loading method, because they use the
 * lateinit adapter and helper.
 */
package io.token.talk.base.business.base.pull

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.utils.DisplayUtils
import com.app.common.utils.FastClickUtils
import com.app.common.utils.NetworkUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import io.token.talk.base.business.R
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.base.HeaderAdapter
import io.token.talk.base.business.databinding.BasePullListBinding
import io.token.talk.base.business.databinding.LayoutFootViewBinding
import io.token.talk.base.business.etx.init
import io.token.talk.base.business.utils.ViewUtils

/**
 *  base列表
 */
abstract class BaseMultiItemListActivity<T : Any> : BaseActivity<BasePullListBinding>() {

    /**
     * Set in initView from getItemAdapter; every method that reads it needs initView to have run
     * first.
     */
    lateinit var mItemAdapter: BaseMultiItemAdapter<T>
    /**
     * The 1-based page the next onCallback requests. Refreshes reset it to 1, and only a success
     * with hasNextPage increments it, so page == 1 decides between replacing and appending.
     */
    var page = 1
    /**
     * In onHttpSuccess(list), a page with at least this many items counts as having a next page.
     */
    var pageSize = 20

    lateinit var helper: QuickAdapterHelper

    override fun initView() {

        getTitleLabel()?.let {
            titleBar.setTitle(it)
        }

        // Pull-to-refresh starts again at page 1 and sets the trailing state to None, so the
        // load-more footer stays hidden until the new first page reports.
        binding.refreshLayout.init {
            page = 1
            helper.trailingLoadState = LoadState.None
            onRefreshNet()
        }

        // A value of 1 or less gives a vertical list; for example 3 gives a three-column grid.
        if (getColumn() <= 1) {
            //列表
            binding.listRv.layoutManager = LinearLayoutManager(mActivity)
        } else {
            binding.listRv.layoutManager = GridLayoutManager(mActivity, getColumn())
        }


        mItemAdapter = getItemAdapter()

        helper =
            QuickAdapterHelper.Builder(mItemAdapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    // page was already incremented after the last full page, so this requests the
                    // following page.
                    override fun onLoad() {
                        onCallback(page, pageSize)
                    }

                    // A failed page leaves page unchanged, so a retry requests the same page
                    // again.
                    override fun onFailRetry() {
                        onCallback(page, pageSize)
                    }

                    // Stops load-more while a pull refresh runs, so the two requests do not
                    // overlap on page.
                    override fun isAllowLoading(): Boolean {
                        return !binding.refreshLayout.isRefreshing
                    }
                }).build()


        //设置点击事件
        mItemAdapter.setOnItemClickListener { adapter, view, position ->
            if (FastClickUtils.isFastClick(view.id, 200)) {
                // Taps on the same view id within 200 ms end here and do not reach
                // onAdapterItemClick.
                return@setOnItemClickListener
            }

            onAdapterItemClick(position, adapter.getItem(position) as T)
        }
        mItemAdapter.setOnItemLongClickListener { adapter, _, position ->
            onAdapterItemLongClick(position, adapter.getItem(position) as T)
            true
        }


        mItemAdapter.setItemAnimation(BaseQuickAdapter.AnimationType.SlideInBottom)
        mItemAdapter.setOnItemLongClickListener { adapter, _, position ->
            onAdapterItemLongClick(position, adapter.getItem(position) as T)
            true
        }

        // The RecyclerView gets the helper's combined adapter, not mItemAdapter, so header, footer
        // and load-state adapters wrap the items.
        binding.listRv.adapter = helper.adapter

        mItemAdapter.animationEnable = animationEnable()
        mItemAdapter.isStateViewEnable = true

        helper.leadingLoadStateAdapter?.isLoadEnable = true
        // The next page is requested once the user scrolls to within 5 items of the end, before
        // the last item shows.
        helper.trailingLoadStateAdapter?.preloadSize = 5
        helper.leadingLoadStateAdapter?.preloadSize = 5

    }

    /**
     * 动画开关
     */
    open fun animationEnable(): Boolean {
        return true
    }

    override fun loadBindData() {
        super.loadBindData()

        // The first load shows the loading view and always starts from page 1.
        showLoadingView()
        page = 1
        onRefreshNet()
    }

    open fun getColumn(): Int {
        return 1;
    }

    override fun getViewBind(inflater: LayoutInflater): BasePullListBinding {
        return BasePullListBinding.inflate(inflater);
    }

    open fun onAdapterItemClick(position: Int, item: T) {
    }

    open fun onAdapterItemLongClick(position: Int, item: T) {
    }

    open fun onAdapterItemChildClick(view: View, position: Int, item: T) {
    }

    /**
     * 必要 设置item的adapter
     */
    abstract fun getItemAdapter(): BaseMultiItemAdapter<T>

    /**
     * 设置标题
     */
    abstract fun getTitleLabel(): String?

    override fun onRefresh() {
        // This only turns on the refresh indicator; the reload itself comes from the listener set
        // in initView.
        binding.refreshLayout.isRefreshing = true
    }


    //结束刷新状态
    open fun finishRefresh() {
        binding.refreshLayout.isRefreshing = false
    }


    /**
     * 设置spaceDecoration
     */
    open fun setGridSpacingItem(space: Float, isIncludeEdge: Boolean) {
        // The decoration is added only when the list has none, so repeated calls do not stack
        // spacing; space is in dp and becomes px.
        if (binding.listRv.itemDecorationCount == 0) {
            binding.listRv.addItemDecoration(
                GridSpacingItemDecoration(
                    getColumn(),
                    DisplayUtils.dp2px(mActivity, space),
                    isIncludeEdge
                )
            )
        }
    }


    //接口回调
    abstract fun onCallback(page: Int, pageSize: Int)

    /**
     * 刷新网络数据
     */
    open fun onRefreshNet() {
        //网络检测
        if (!NetworkUtils.isConnect()) {
            // When offline, no request is made. The network error view replaces the list only on
            // page 1 with no items; otherwise the current items stay and only the spinner stops.
            dismissProgress()
            if (page == 1 && mItemAdapter.items?.isEmpty() == true) {
                showDefaultView()
                mItemAdapter.stateView = ViewUtils.getErrorView(mActivity, getString(R.string.net_not))
            }
            binding.refreshLayout.isRefreshing = false
            return
        }
        onCallback(page, pageSize)
    }

    open fun getEmptyViewDrawableId(): Int {
        return io.token.talk.base.business.R.mipmap.icon_default_empty
    }

    open fun getEmptyViewLabel(): String {
        return getString(io.token.talk.base.business.R.string.page_empty)
    }

    open fun getErrorViewDrawableId(): Int {
        // The icon is chosen when the view is built: the offline icon if there is no connection,
        // otherwise the general failure icon.
        return if (!NetworkUtils.isConnect()) io.token.talk.base.business.R.mipmap.icon_default_net
        else io.token.talk.base.business.R.mipmap.icon_default_fail
    }

    open fun getErrorViewLabel(): String {
        return getString(io.token.talk.base.business.R.string.page_error)
    }

    /**
     * An empty error text falls back to getErrorViewLabel.
     */
    open fun getErrorLayout(error: String): View {
        return io.token.talk.base.business.utils.ViewUtils.getErrorView(
            mActivity,
            getErrorViewDrawableId(),
            if (TextUtils.isEmpty(error)) getErrorViewLabel() else error
        )
    }

    open fun getEmptyLayout(emptyLabel: String): View {
        return io.token.talk.base.business.utils.ViewUtils.getEmptyView(
            mActivity,
            getEmptyViewDrawableId(),
            if (TextUtils.isEmpty(emptyLabel)) getEmptyViewLabel() else emptyLabel
        )
    }


    /**
     * 接口返回 网络错误
     */
    open fun onHttpFail(error: String) {
        showDefaultView()

        binding.refreshLayout.isRefreshing = false

        // A failure on the first page clears the list and shows the error view. A later page sets
        // the footer to Error for a retry and leaves page unchanged.
        if (page <= 1) {
            mItemAdapter.submitList(ArrayList())
            mItemAdapter.stateView = getErrorLayout(error)

        } else {
            helper.trailingLoadState = LoadState.Error(Throwable(error))
        }
    }


    /**
     * 接口返回 success
     */
    open fun onHttpSuccess(list: List<T>?) {
        // For example, with pageSize 20 a list of 20 means more pages and 12 means the end; null
        // is treated as an empty last page.
        list?.let {
            onHttpSuccess(
                it,
                it.isNotEmpty() && it.size >= pageSize
            )
        } ?: run {
            onHttpSuccess(ArrayList(), false)
        }
    }

    /**
     * 接口返回 success
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun onHttpSuccess(list: List<T>?, hasNextPage: Boolean) {

        showDefaultView()
        binding.refreshLayout.isRefreshing = false

        // The first page replaces the items and scrolls to the top; later pages are appended.
        if (page == 1) {
            mItemAdapter.submitList(list)
            binding.listRv.scrollToPosition(0)
        } else {
            list?.let { mItemAdapter.addAll(it) }
        }

        if (mItemAdapter.items.isNotEmpty()) {
            mItemAdapter.stateView = null
        }

        // NotLoading(true) marks the end, so the footer stops asking for more.
        helper.trailingLoadState =
            LoadState.NotLoading(!hasNextPage)
        if (hasNextPage) {
            page++
        } else {
            // When the first page is also the last, the trailing state becomes None; for example,
            // 8 items on page 1 show no end footer at all.
            if (list == null) {
                if (page == 1) {
                    helper.trailingLoadState = LoadState.None
                }
            } else {
                if (page == 1 && list.size <= pageSize) {
                    helper.trailingLoadState = LoadState.None
                }
            }
        }

        // The empty view is set after a 300 ms delay, and only when the adapter holds no items.
        if (mItemAdapter.items.isEmpty()) {
            handler.postDelayed({
                mItemAdapter.stateView = getEmptyLayout(getEmptyViewLabel())
            }, 300)
        }
    }

    open fun onHttpSuccess(list: List<T>?, maxCounts: Int) {
        // The total adds the incoming list size to the items already shown. For example, 40 shown
        // plus 20 received with maxCounts 100 gives 60 < 100, so there is a next page; a total of
        // 0 ends paging.
        val totalCounts = (if (list != null) list.size else 0) +
                if (mItemAdapter.itemCount == 0) 0 else mItemAdapter.itemCount
        if (totalCounts == 0) {
            onHttpSuccess(list, false)
        } else {
            onHttpSuccess(list, totalCounts < maxCounts)
        }
    }


    /**
     * 添加点击事件
     */
    open fun addChildClickViewIds(vararg viewId: Int) {
        // Each id gets its own child-click listener, which passes the view, position and item to
        // onAdapterItemChildClick.
        viewId.forEach { id ->
            mItemAdapter.addOnItemChildClickListener(id) { adapter, view, position ->
                onAdapterItemChildClick(view, position, adapter.getItem(position) as T)
            }
        }
    }

    /**
     * 头部布局
     */
    open fun addHeadView(@LayoutRes layout: Int, bind: (holder: QuickViewHolder) -> Unit) {
        val headerAdapter = HeaderAdapter(layout) { bind(this) }

        if (helper.beforeAdapterList.contains(headerAdapter)) return
        // Each header is inserted at index 0 of the leading adapters, so the most recently added
        // header appears on top.
        helper.addBeforeAdapter(0, headerAdapter)
    }


    /**
     * 尾部布局
     */
    open fun addFootView(@LayoutRes layout: Int, bind: (holder: QuickViewHolder) -> Unit) {
        val footerAdapter = FooterAdapter(layout) { bind(this) }
        if (helper.afterAdapterList.contains(footerAdapter)) return
        // Footers are appended after the existing trailing adapters, in call order.
        helper.addAfterAdapter(footerAdapter)
    }


    /**
     * 布局加载视图
     */
    open fun addBtmView(view: View) {
        // btmLayout holds only one view; a new one replaces the old.
        binding.btmLayout.removeAllViews()
        binding.btmLayout.addView(view)
    }

    /**
     * 数据列表
     */
    open fun items(): List<T>? {
        return mItemAdapter.items;
    }

    /**
     * 加载头部布局
     */
    open fun addHeaderLayout(layout: Int): View {
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied,
        // and it replaces any existing header content.
        val view: View = LayoutInflater.from(mActivity).inflate(layout, null)
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
        return view
    }

    /**
     * 加载头部布局
     */
    open fun addHeaderLayout(view: View) {
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
    }


    /**
     * Inflates the foot-view layout as an empty spacer at full display width and height dp tall,
     * then replaces the header area with it.
     */
    open fun addHeaderHeight(height: Int): View {
        val footViewBinding = LayoutFootViewBinding.inflate(
            LayoutInflater.from(mActivity),
            binding.listRv,
            false
        )

        val layoutParams = footViewBinding.footView.layoutParams

        layoutParams.width = DisplayUtils.getDisplayPxWidth(mActivity)
        layoutParams.height = DisplayUtils.dp2px(mActivity, height.toFloat())

        footViewBinding.footView.layoutParams = layoutParams
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(footViewBinding.root)

        return footViewBinding.root
    }


    open fun setData(position: Int, item: T) {
        // position indexes mItemAdapter's own items and does not count header adapters.
        mItemAdapter.set(position, item)
    }
}
