/*
 * Shows a paged list in a bottom sheet dialog, with pull-to-refresh and load-more at the end of
 * the list. A subclass supplies the adapter, the views and onRequest. Each request should end in a
 * call to onHttpSuccess or onHttpFail. Those calls move the page counter, set the trailing footer
 * state and swap the loading, error and empty state views. The page field is shared by every path:
 * refresh sets it back to 1, and success advances it only after a full page arrives.
 */
package io.token.talk.base.business.base.pull

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.utils.DisplayUtils
import com.app.common.utils.NetworkUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.R
import io.token.talk.base.business.etx.init
import io.token.talk.base.business.utils.ViewUtils

abstract class BaseBottomLoadMoreDialogFragment<T : Any, VB : ViewBinding> : BaseBottomDialogFragment<VB>() {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    open var mItemAdapter: BaseQuickAdapter<T, QuickViewHolder>? = null
    open var helper: QuickAdapterHelper? = null
    /**
     * One-based number of the page the next request should fetch.
     */
    var page: Int = 1
    /**
     * A response with at least this many items is taken to mean more pages exist.
     */
    var pageSize: Int = 20

    abstract fun getItemAdapter(): BaseQuickAdapter<T, QuickViewHolder>
    abstract fun onClickItem(data: T, v: View, position: Int)
    abstract fun onRequest()
    abstract fun getSwipeRefreshLayout(): SwipeRefreshLayout
    abstract fun getRecyclerView(): RecyclerView

    override fun onInit() {
        super.onInit()
        this.refreshLayout = getSwipeRefreshLayout()
        this.mItemAdapter = getItemAdapter()
        this.recyclerView = getRecyclerView()

        // A pull-to-refresh restarts from the first page and clears the footer state, so an old
        // end or error footer does not linger.
        refreshLayout?.init {
            page = 1
            helper?.trailingLoadState = LoadState.None
            onBaseRequest()
        }
        recyclerView?.layoutManager = LinearLayoutManager(mActivity)
        if (mItemAdapter != null) {

            helper = QuickAdapterHelper.Builder(mItemAdapter!!)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onLoad() {
                        onBaseRequest()
                    }

                    override fun onFailRetry() {
                        onBaseRequest()
                    }

                    override fun isAllowLoading(): Boolean {
                        // Load-more is refused while a refresh is running, so two requests cannot
                        // race over the page value.
                        return refreshLayout != null && !refreshLayout!!.isRefreshing
                    }
                }).build()
            //item的点击事件
            mItemAdapter?.setOnItemClickListener { _, view, position ->
                val item: T? = mItemAdapter?.items?.get(position)
                if (item != null) {
                    onClickItem(item, view, position)
                }
            }
            mItemAdapter?.setItemAnimation(BaseQuickAdapter.AnimationType.SlideInBottom)
            // The RecyclerView gets the helper's combined adapter rather than mItemAdapter, so the
            // trailing load footer is shown under the items.
            recyclerView?.adapter = helper?.adapter
            mItemAdapter?.animationEnable = false
            mItemAdapter?.isStateViewEnable = true
            helper?.leadingLoadStateAdapter?.isLoadEnable = true
            helper?.leadingLoadStateAdapter?.preloadSize = page * pageSize - 5
            // The loading layout stays as the state view until the first response replaces it.
            mItemAdapter?.setStateViewLayout(mActivity!!, R.layout.layout_loading)
            onBaseRequest()
        }
    }

    private fun onBaseRequest() {
        // When offline no request is sent. Only an empty first page gets the network error view;
        // items already shown stay put.
        if (!NetworkUtils.isConnect()) {
            if (page == 1) {
                if (mItemAdapter != null && mItemAdapter!!.items != null && mItemAdapter!!.items!!.isEmpty()) {
                    mItemAdapter?.stateView = ViewUtils.getErrorView(mActivity!!, getString(R.string.net_not))
                }
            }
            refreshLayout?.isRefreshing = false
            return
        }
        onRequest()
    }

    open fun onHttpFail(error: String) {
        refreshLayout?.isRefreshing = false
        // A first-page failure replaces the list area with an error view. A later-page failure
        // only marks the footer as errored, and its retry calls onFailRetry.
        if (page <= 1) {
            mItemAdapter?.stateView = ViewUtils.getErrorView(mActivity!!, error)
        } else {
            helper?.trailingLoadState = LoadState.Error(Throwable(error))
        }
    }

    open fun onHttpSuccess(data: List<T>?) {
        refreshLayout?.isRefreshing = false
        helper?.trailingLoadState = LoadState.None
        if (page == 1) {
            // Page 1 replaces the whole list and scrolls to the top; later pages are appended.
            mItemAdapter?.submitList(data)
            recyclerView?.scrollToPosition(0)
        } else {
            data?.let { mItemAdapter?.addAll(it) }
        }
        if (mItemAdapter != null && mItemAdapter!!.items != null && mItemAdapter!!.items!!.isNotEmpty()) {
            mItemAdapter?.stateView = null
        }
        // With pageSize 20, a page of 20 items keeps load-more on and page becomes 2. A page of 15
        // marks the end.
        val isMore = data != null && data.isNotEmpty() && data.size >= pageSize
        helper?.trailingLoadState = LoadState.NotLoading(!isMore)
        if (isMore) page++
        else {
            if (data == null) {
                //如果数据是null有几种情况
                if (page == 1) {
                    // With no data on the first page, the footer is hidden instead of showing an
                    // end marker.
                    helper?.trailingLoadState = LoadState.None
                }
            } else {
                //只有一页数据
                if (page == 1 && data.size <= pageSize) {
                    helper?.trailingLoadState = LoadState.None
                }
            }
        }
        if (mItemAdapter != null && mItemAdapter!!.items != null && mItemAdapter!!.items!!.isEmpty()) {
            // The empty view is posted 300 ms later, and only when no items remain after the
            // update.
            handler.postDelayed(
                {
                    mItemAdapter?.stateView = ViewUtils.getEmptyView(mActivity!!)
                },
                300
            )
        }
    }

    /**
     * Sets the sheet to nine tenths of the display height, so 2400 px gives 2160.
     */
    override fun getHeight() = DisplayUtils.getDisplayPxHeight(mActivity!!) * 9 / 10
}
