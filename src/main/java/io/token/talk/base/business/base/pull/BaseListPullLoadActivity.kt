/*
 * Runs a paged list screen with pull-to-refresh, load-more and item clicks. The subclass supplies
 * the item layout, the binding and onCallback, which fetches one page; it reports the result back
 * through onHttpSuccess or onHttpFail. initView wires the refresh layout, the layout manager, the
 * adapter and the QuickAdapterHelper. loadBindData then starts the first fetch. The shared page
 * counter is reset to 1 on refresh, increases only when a success reports more data, and is passed
 * to every fetch, so helper and mItemAdapter must exist before any result handler runs.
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

abstract class BaseListPullLoadActivity<T : Any> :
    BaseActivity<BasePullListBinding>() {

    /**
     * Wraps mItemAdapter with the trailing load-more adapter; helper.adapter, not mItemAdapter, is
     * what the RecyclerView shows, so the load-state footer and any added header or footer
     * adapters appear with the items.
     */
    lateinit var helper: QuickAdapterHelper

    //数据列表
    open lateinit var mItemAdapter: BaseItemAdapter<T, QuickViewHolder>

    //页码
    var page = 1

    //每页数
    var pageSize: Int = 20


    /**
     * A null title leaves the title bar untouched.
     */
    abstract fun getTitleLabel(): String?

    /**
     * layout
     */
    @LayoutRes
    abstract fun getItemLayout(): Int

    /**
     * viewBind
     */
    abstract fun bindItemLayout(holder: QuickViewHolder, position: Int, item: T?)

    /**
     * rv 列数
     */
    open fun getColumn(): Int {
        // One column or fewer gives a LinearLayoutManager; more gives a grid with this many spans,
        // and setGridSpacingItem uses the same value as its span count.
        return 1
    }

    /**
     * 加载数据
     */
    abstract fun onCallback(page: Int, pageSize: Int)


    override fun getViewBind(inflater: LayoutInflater): BasePullListBinding {
        return BasePullListBinding.inflate(inflater)
    }

    override fun initView() {
        getTitleLabel()?.let { titleBar.setTitle(it) }
        // Resets page to 1 and the trailing state to None before fetching, so the load-more footer
        // is hidden while the first page is reloaded.
        binding.refreshLayout.init {
            //刷新 重置
            page = 1
            helper.trailingLoadState = LoadState.None
            onRefreshNet()
        }
        if (getColumn() <= 1) {
            binding.listRv.layoutManager =
                LinearLayoutManager(mActivity)
        } else {
            binding.listRv.layoutManager =
                GridLayoutManager(mActivity, getColumn())
        }
        // The adapter only inflates getItemLayout(); binding is forwarded to the subclass through
        // bindItemLayout.
        mItemAdapter = BaseItemAdapter(getItemLayout())
        mItemAdapter.setBindListener(object : OnCallBindLayoutListener<T, QuickViewHolder> {
            override fun bindLayout(holder: QuickViewHolder, position: Int, item: T?) {
                bindItemLayout(holder, position, item)
            }
        })
        // Both onLoad and onFailRetry request the current page, because page only advances in
        // onHttpSuccess; a retry after a failure therefore asks for the same page again.
        helper = QuickAdapterHelper.Builder(mItemAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    onCallback(page, pageSize)
                }

                override fun onFailRetry() {
                    onCallback(page, pageSize)
                }

                // Load-more is refused while a pull-to-refresh is running, when page has just been
                // reset to 1 and the list is about to be replaced.
                override fun isAllowLoading(): Boolean {
                    return !binding.refreshLayout.isRefreshing
                }
            })
            .build()
        //点击事件
        mItemAdapter.setOnItemClickListener { adapter, view, position ->
            if (FastClickUtils.isFastClick(view.id, 200)) return@setOnItemClickListener
            onAdapterItemClick(position, adapter.getItem(position) as T)
        }

        //长按点击
        mItemAdapter.setOnItemLongClickListener { adapter, view, position ->
            onAdapterItemLongClick(position, adapter.getItem(position))
            true
        }
        mItemAdapter.setItemAnimation(BaseQuickAdapter.AnimationType.SlideInBottom)
        //长按点击
        mItemAdapter.setOnItemLongClickListener { adapter, _, position ->
            onAdapterItemLongClick(position, adapter.getItem(position))
            true
        }

        // The combined adapter from helper is attached, not mItemAdapter itself.
        binding.listRv.adapter = helper.adapter
        //开启动画
        mItemAdapter.animationEnable = animationEnable()
        // Lets the adapter show stateView (error or empty layout) while its item list is empty.
        mItemAdapter.isStateViewEnable = true
        helper.leadingLoadStateAdapter?.isLoadEnable = true
        // Trailing load starts 5 items before the end of the list is reached.
        helper.trailingLoadStateAdapter?.preloadSize = 5
        helper.leadingLoadStateAdapter?.preloadSize = 5
    }


    /**
     * Only stops the refresh spinner; data and page are left as they are.
     */
    open fun finishRefresh() {
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * viewBind加载完成，获取数据
     */
    override fun loadBindData() {
        super.loadBindData()
        // The first load shows the loading view and always starts from page 1.
        showLoadingView()
        page = 1
        onRefreshNet()
    }

    override fun onRefresh() {
        //刷新
        binding.refreshLayout.setRefreshing(true)
    }

    /**
     * 网格设置分割线
     */
    open fun setGridSpacingItem(spacing: Float, includeEdge: Boolean) {
        // Added only when the list has no decoration yet, so repeated calls do not stack spacing;
        // any other decoration already present also prevents it. Spacing is given in dp and
        // converted to px.
        if (binding.listRv.itemDecorationCount == 0) {
            binding.listRv.addItemDecoration(
                GridSpacingItemDecoration(
                    getColumn(), DisplayUtils.dp2px(
                        mActivity,
                        spacing
                    ), includeEdge
                )
            )
        }
    }


    open fun onRefreshNet() {
        // When offline, onCallback is never called. The network error view replaces the list only
        // on page 1 with no items; otherwise the current items stay and only the spinner stops.
        if (!NetworkUtils.isConnect()) {
            //加载失败
            dismissProgress()
            var emptyTips = ""
            //空页面
            if (page == 1 && mItemAdapter.items.isEmpty()) {
                //显示错误页面
                showDefaultView()
                emptyTips = getString(R.string.net_not)
                mItemAdapter.stateView = ViewUtils.getErrorView(mActivity,emptyTips)
            }
            //刷新
            binding.refreshLayout.setRefreshing(false)
            return
        }
        // When online, the fetch is left entirely to the subclass, which must answer with
        // onHttpSuccess or onHttpFail.
        onCallback(page, pageSize)
    }

    open fun animationEnable(): Boolean {
        return true
    }

    /**
     * 空布局图
     */
    open fun getEmptyViewDrawableId(): Int {
        return R.mipmap.icon_default_empty
    }

    /**
     * 空布局文字
     */
    open fun getEmptyViewLabel(): String {
        return getString(R.string.page_empty)
    }

    /**
     * 错误图
     */
    open fun getErrorViewDrawableId(): Int {
        // Chosen when called, so the image reflects connectivity at the moment the error view is
        // built.
        return if (!NetworkUtils.isConnect()) {
            R.mipmap.icon_default_net
        } else R.mipmap.icon_default_fail
    }

    /**
     * 错误文字
     */
    open fun getErrorViewLabel(): String {
        return getString(R.string.page_error)
    }

    /**
     * An empty error message falls back to getErrorViewLabel().
     */
    open fun getErrorLayout(error: String): View {
        return ViewUtils.getErrorView(
            mActivity, getErrorViewDrawableId(), if (TextUtils.isEmpty(error))
                getErrorViewLabel() else error
        )
    }

    open fun getEmptyLayout(emptyLabel: String): View {

        return ViewUtils.getEmptyView(
            mActivity, getEmptyViewDrawableId(), if (TextUtils.isEmpty(emptyLabel))
                getEmptyViewLabel() else emptyLabel
        )
    }

    open fun onAdapterItemClick(position: Int, item: T) {

    }

    open fun onAdapterItemLongClick(position: Int, item: T?) {

    }

    open fun onAdapterItemChildClick(view: View, position: Int, item: T?) {

    }


    /**
     * On page 1 the list is cleared and the error layout fills the screen. On later pages the
     * loaded items stay and the footer switches to Error, whose retry calls onCallback for the
     * same page.
     */
    open fun onHttpFail(error: String) {
        //显示空页面
        showDefaultView()
        //刷新
        binding.refreshLayout.setRefreshing(false)
        //出错
        if (page <= 1) {
            mItemAdapter.submitList(ArrayList())
            mItemAdapter.stateView = getErrorLayout(error)
        } else {
            helper.trailingLoadState = LoadState.Error(Throwable(error))
        }
    }

    /**
     * 请求成功数据
     */
    open fun onHttpSuccess(list: List<T>?) {
        // A null list counts as empty with nothing more. A list counts as having more when its
        // size reaches pageSize: with pageSize 20, 20 items gives true and 19 gives false. A full
        // final page therefore leads to one more request.
        if (list == null) {
            onHttpSuccess(ArrayList(), false)
        } else {
            onHttpSuccess(
                list,
                list.isNotEmpty() && list.size >= pageSize
            )
        }
    }

    /**
     * @param haveMore true 有更多 false 无更多
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun onHttpSuccess(list: List<T>?, haveMore: Boolean) {
        //显示空页面
        showDefaultView()
        //刷新
        binding.refreshLayout.setRefreshing(false)

        // Page 1 replaces the whole list and scrolls to the top; later pages append.
        if (page == 1) {
            //刷新所有
            mItemAdapter.submitList(list)
            //跳到顶部
            binding.listRv.scrollToPosition(0)
        } else if (list != null) {//加载
            mItemAdapter.addAll(list)
        }
        // Clears any earlier error or empty layout once there are items.
        if (mItemAdapter.items.isNotEmpty()) {
            mItemAdapter.stateView = null
        }
        //不继续加载更多，需要设置这个
        helper.trailingLoadState = LoadState.NotLoading(!haveMore)
        // Only the haveMore branch advances page. The other branches hide the footer on page 1.
        // For example, 7 items on page 1 with pageSize 20 sets None, while 5 items on page 3 keeps
        // NotLoading(true), showing the end state.
        when {
            haveMore -> {//拥有更多数据
                //递增页码
                page += 1
            }
            list == null -> {
                if (page == 1) {
                    helper.trailingLoadState = LoadState.None
                }
            }
            page == 1 && list.size <= pageSize -> {
                //数据只有一页//没有更多
                helper.trailingLoadState = LoadState.None
            }
        }
        //空数据显示空布局
        if (mItemAdapter.items.isEmpty())
            // The empty layout is set after a 300 ms delay, not at once.
            handler.postDelayed({
                mItemAdapter.stateView = getEmptyLayout(getEmptyViewLabel())
            }, 300L)
    }


    /**
     * 由结果数据长度判断 模拟分页结构数据递增页码
     * @param list 接口返回数据
     * @param totalMax 默认分页最高数 全部数量小于它时开启加载更多
     */
    open fun onHttpSuccess(list: List<T>?, totalMax: Int) {
        // 结果数据长度
        val listSize: Int = if (list != null) list.size else 0
        //全部数据数量
        val itemCount = mItemAdapter.itemCount
        //全部数量需要结果数据长度 + 当前原有数据
        val totalSize = if (itemCount != 0) listSize + itemCount else listSize
        // The total is the new results plus items already in mItemAdapter, and paging continues
        // while it stays below totalMax. For example, 40 loaded plus 15 new with totalMax 100
        // gives 55, so haveMore is true; 90 plus 15 gives 105, so it is false.
        if (totalSize == 0) {// 数据长度为空
            onHttpSuccess(list, false)
        } else {
            //长度最高上限
            onHttpSuccess(list, totalSize < totalMax)
        }
    }

    /**
     * 设置点击事件的ids
     */
    open fun addChildClickViewIds(vararg viewId: Int) {
        // Each id gets its own listener; all of them forward to onAdapterItemChildClick with the
        // clicked view and item.
        for (id in viewId) {
            mItemAdapter.addOnItemChildClickListener(
                id
            ) { adapter, view, position ->
                onAdapterItemChildClick(view, position, adapter.getItem(position))
            }
        }
    }

    open fun addHeadView(@LayoutRes layoutRes: Int, bind: (QuickViewHolder) -> Unit) {
        val headerAdapter = HeaderAdapter(layoutRes, bind)
        if (helper.beforeAdapterList.contains(headerAdapter)) return
        // Inserting at index 0 puts each newly added header above the earlier ones.
        helper.addBeforeAdapter(0, headerAdapter)
    }


    open fun addFootView(@LayoutRes layoutRes: Int, bind: (QuickViewHolder) -> Unit) {
        val footerAdapter = FooterAdapter(layoutRes, bind)
        if (helper.afterAdapterList.contains(footerAdapter)) return
        // Footers are appended after any existing after-adapters.
        helper.addAfterAdapter(footerAdapter)
    }

    open fun addBtmView(view: View) {
        // The bottom area holds one view; each call replaces it.
        binding.btmLayout.removeAllViews()
        binding.btmLayout.addView(view)
    }

    open fun items(): List<T>? {
        return mItemAdapter.items
    }


    /**
     * 设置分区布局位置的视图
     */
    open fun addHeaderLayout(layoutRes: Int): View {
        // Inflated with no parent, so the layout_ attributes on the layout's root are ignored.
        val view = LayoutInflater.from(mActivity).inflate(layoutRes, null)
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(
            view
        )
        return view
    }

    /**
     * 设置分区布局位置的视图
     */
    open fun addHeaderLayout(view: View) {
        binding.layoutHeader.removeAllViews()
        binding.layoutHeader.addView(view)
    }


    /**
     * Fills the header area with a blank spacer of the given height in dp and the full display
     * width in px, replacing anything already there.
     */
    open fun addHeaderHeight(height: Int): View {
        val binding =
            LayoutFootViewBinding.inflate(
                LayoutInflater.from(mActivity),
                this.binding.listRv,
                false
            )
        // The binding is inflated against listRv without attaching, so footView has layout params
        // that can be edited before it is added to layoutHeader.
        val params = binding.footView.layoutParams
        params.width = DisplayUtils.getDisplayPxWidth(mActivity)
        params.height = DisplayUtils.dp2px(mActivity, height.toFloat())
        binding.footView.layoutParams = params
        this.binding.layoutHeader.removeAllViews()
        this.binding.layoutHeader.addView(binding.root)
        return binding.root
    }

    open fun setData(position: Int, data: T) {
        // Replaces the item at position in place; position is an index into mItemAdapter's items,
        // not into helper.adapter.
        mItemAdapter.set(position, data)
    }

}
