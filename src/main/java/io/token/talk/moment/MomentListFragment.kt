/*
 * Shows a pull-to-load list of moments for one page type and optional topic, which newInstance
 * stores in the arguments and initView reads back. For each page, onCallback requests posts
 * through HttpMomentRequest and passes the result to onHttpSuccess or onHttpFail; on the explore
 * page it also sends ids already in the adapter. A MomentRefreshEvent on the bus reloads the list,
 * or replaces or removes one moment. MomentViewBind binds each row, and its link callback sets
 * isClickLink so that item clicks skip the details page.
 */
package io.token.talk.moment

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.common.widget.rv.RecyclerViewUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.livebus.MomentRefreshEvent
import io.token.talk.moment.widget.MomentViewBind

class MomentListFragment : BaseListPullLoadFragment<MomentInfo>() {

    lateinit var mMomentViewBind: MomentViewBind
    var type: MomentPageType = MomentPageType.EXPLORE
    var topic: String = ""
    /**
     * Hosts replace these no-op defaults to receive the scroll state and scroll direction reported
     * from initView.
     */
    var onRvScrollState: (newState: Int) -> Unit = { }
    var onRvScrollUp: (up: Boolean) -> Unit = { }
    var isClickLink: Boolean = false

    companion object {
        fun newInstance(type: MomentPageType, topic: String = ""): MomentListFragment {
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putString("topic", topic)
            val mutableListFragment = MomentListFragment()
            mutableListFragment.arguments = bundle
            return mutableListFragment
        }
    }

    /**
     * Waits one second before reloading, posted on the list view.
     */
    fun refresh() {
        binding.listRv.postDelayed({ onRefresh() }, 1000)
    }

    fun smoothScrollToTop() {
        try {
            if (mItemAdapter.items.isEmpty()) return
            val layoutManager = binding.listRv.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                binding.listRv.smoothScrollToPosition(0)
            } else {
                // Far down the list, when the first fully visible row is at index 40 or more (e.g.
                // 120), it jumps without animation. Closer to the top, or when no row is fully
                // visible and the index is -1, it animates.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() >= 40) {
                    binding.listRv.scrollToPosition(0)
                } else {
                    RecyclerViewUtils.smoothMoveToPosition(binding.listRv, 0)
                }
            }
        } catch (e: ClassCastException) {
            binding.listRv.smoothScrollToPosition(0)
        } catch (e: IllegalStateException) {
            // Defers the retry by posting it to the view's message queue instead of scrolling
            // immediately.
            binding.listRv.post { binding.listRv.smoothScrollToPosition(0) }
        } catch (ex: Exception) {
            ex.printStackTrace()
            binding.listRv.smoothScrollToPosition(0)
        }
    }

    override fun initView() {
        // Assigned first because getItemLayout and bindItemLayout read this lateinit field and
        // throw if it is still unset.
        mMomentViewBind = MomentViewBind.with(mActivity)
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        // Needs arguments with a "type" entry, as newInstance sets; otherwise this cast throws.
        type = arguments?.getSerializable("type") as MomentPageType
        topic = arguments?.getString("topic") ?: ""

        binding.listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onRvScrollState(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positive dy reports false and negative dy reports true; a zero dy reports
                // nothing.
                if (dy > 0) {
                    //上滑
                    onRvScrollUp(false)
                } else if (dy < 0) {
                    //下滑
                    onRvScrollUp(true)
                }
            }
        })

        // Keyed by the event's simple class name and tied to this fragment's lifecycle.
        LiveEventBus.get(MomentRefreshEvent::class.simpleName.toString(), MomentRefreshEvent::class.java)
            .observe(this) {
                val moment = it.moment
                // A refresh request takes precedence over the delete flag. Otherwise only the
                // first item with a matching id is replaced or removed, and a null moment replaces
                // nothing.
                if (it.isRefresh) {
                    onRefresh()
                } else {
                    if (!it.isDelete) {
                        val moments = mItemAdapter.items
                        for (i in moments.indices) {
                            if (moments[i].id == moment?.id) {
                                if (moment != null) {
                                    mItemAdapter.set(i, moment)
                                }
                                break
                            }
                        }
                    } else {
                        val moments = mItemAdapter.items
                        for (i in moments.indices) {
                            if (moments[i].id == moment?.id) {
                                mItemAdapter.removeAt(i)
                                break
                            }
                        }
                    }
                }
            }
    }

    /**
     * Page threshold for buildExistingIdsList: every page up to lastPage + 1 sends all loaded ids.
     */
    var lastPage = 2
    override fun onCallback(page: Int, pageSize: Int) {
        // 只有发现页会附带已加载的帖子ID
        val tempIds: List<String> = if (type == MomentPageType.EXPLORE) {
            buildExistingIdsList(page, pageSize)
        } else emptyList()
        // Only the posts list of the response, possibly null, reaches onHttpSuccess; on failure
        // only the keyword is passed on.
        HttpMomentRequest.momentLists(
            mActivity.lifecycleScope,
            type,
            page,
            pageSize,
            topic,
            tempIds,
            { data -> onHttpSuccess(data?.posts) },
            { i, keyword -> onHttpFail(keyword) }
        )
    }

    /**
     * Example with 100 loaded items, pageSize 20 and lastPage 2: page 1 sends the first 20 ids,
     * and pages 2 and 3 send all 100. Page 4 sends indices 20 to 39, since startIndex is (4 - 2 -
     * 1) * 20. Page 8 starts at 100 and sends none. An empty adapter always yields an empty list.
     */
    fun buildExistingIdsList(page: Int, pageSize: Int): List<String> {
        val existingIds = mutableListOf<String>()
        val adapterItems = mItemAdapter.items
        if (adapterItems.isNotEmpty()) {
            if (page == 1) {
                // 第一页：只发送前 pageSize 条帖子ID
                val displayedItems = adapterItems.take(pageSize)
                displayedItems.forEach { item ->
                    existingIds.add(item.id.toString())
                }
            } else if (page <= lastPage + 1) {
                // 不超过 lastPage + 1 的页：发送所有已加载的postId
                adapterItems.forEach { item ->
                    existingIds.add(item.id.toString())
                }
            } else {
                // 之后的页：只发送对应区段的postId
                val startIndex = (page - lastPage - 1) * pageSize
                val endIndex = minOf(startIndex + pageSize, adapterItems.size)
                // Guards subList, which throws when startIndex is past the end of the list.
                if (startIndex < adapterItems.size) {
                    val currentPageItems = adapterItems.subList(startIndex, endIndex)
                    currentPageItems.forEach { item ->
                        existingIds.add(item.id.toString())
                    }
                }
            }
        }
        return existingIds
    }

    override fun onAdapterItemClick(position: Int, item: MomentInfo) {
        super.onAdapterItemClick(position, item)
        // isClickLink is set through onLinkClick in bindItemLayout. While it is true, a tap on the
        // item does not open the details page.
        if (isClickLink) return
        RouterMoment.momentDetailsActivity(MomentIntent(item))
    }

    override fun getItemLayout(): Int = mMomentViewBind.layoutId

    /**
     * MomentViewBind can trigger a full reload through onRefresh and sets isClickLink through
     * onLinkClick.
     */
    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: MomentInfo?) {
        mMomentViewBind.bind(mItemAdapter, holder, position, item, onRefresh = {
            onRefresh()
        }, onLinkClick = {
            isClickLink = it
        })
    }
}
