/*
 * Shows a pull-to-refresh, paged list of one user's moments; userId is filled by router injection.
 * onCallback fetches each page through HttpMomentRequest and hands the result to the base class's
 * success or failure handlers. A shared MomentViewBind supplies the row layout and draws each row.
 * A MomentRefreshEvent on the bus either reloads the list, removes the matching moment or replaces
 * it in place. Scroll changes go to two replaceable lambdas, and a link-click flag set during
 * binding keeps row taps from opening details.
 */
package io.token.talk.moment

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.databinding.BasePullListBinding
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.livebus.MomentRefreshEvent
import io.token.talk.moment.widget.MomentViewBind
import kotlin.jvm.JvmField

@Route(path = "/moment/MomentUserListFragment")
class MomentUserListFragment : BaseListPullLoadFragment<MomentInfo>() {

    lateinit var mMomentViewBind: MomentViewBind

    //点击了超链接时为true，此时点击item不进入详情
    var isClickLink: Boolean = false;

    @Autowired
    @JvmField
    var userId: String = "";

    override fun initView() {
        // Assigned before super.initView() so that getItemLayout(), which reads this lateinit
        // field, already has a value if the base setup asks for the layout.
        mMomentViewBind = MomentViewBind.with(mActivity, true)
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        var mV = binding as BasePullListBinding
        mV.listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onRvScrollState.invoke(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy reports false and a negative dy reports true; a dy of zero reports
                // nothing.
                if (dy > 0) {
                    //向下滚动
                    onRvScrollUp.invoke(false);
                } else if (dy < 0) {
                    //向上滚动
                    onRvScrollUp.invoke(true);
                }
            }

        })

        // The fragment is the lifecycle owner, so the subscription is tied to its lifecycle, and
        // the bus key is the event class's simple name.
        LiveEventBus.get(MomentRefreshEvent::class.java.simpleName, MomentRefreshEvent::class.java)
            .observe(this) {
                var momentInfo = it.moment
                // Refresh is checked before delete and delete before update, so each event
                // triggers at most one of the three actions.
                if (it.isRefresh) {

                    onRefresh();

                    return@observe;
                }

                if (it.isDelete) {
                    // Only the first item with a matching id is removed, and the break stops the
                    // loop from indexing past the shortened list; with a null moment, only an item
                    // whose id is null would match.
                    for (position in 0 until mItemAdapter.items.size) {
                        var info = mItemAdapter.items.get(position)
                        if (info.id != momentInfo?.id) continue

                        mItemAdapter.removeAt(position)
                        break
                    }


                    return@observe;
                }
                for (position in 0 until mItemAdapter.items.size) {
                    var info = mItemAdapter.items.get(position)
                    if (info.id != momentInfo?.id) continue

                    // A null moment can still match a row by id, but then nothing is replaced.
                    it.moment?.let {
                        mItemAdapter.set(position, it)
                    }
                    break
                }


            }

    }


    /**
     * No-op by default, so scrolling does nothing until a host assigns its own handlers for scroll
     * state and direction.
     */
    var onRvScrollState = { state: Int -> };

    var onRvScrollUp = { scroll: Boolean -> };

    override fun onCallback(page: Int, pageSize: Int) {
        // Posts may be null when passed on, and on failure only the message reaches onHttpFail
        // while the code is dropped.
        HttpMomentRequest.momentUsersLists(
            mActivity.lifecycleScope,
            userId,
            page,
            pageSize,
            {
                onHttpSuccess(it?.posts);
            },
            { code, msg ->
                onHttpFail(msg)
            }

        )
    }

    /**
     * 点击item事件
     * 正常情况是进入到详情，
     */
    override fun onAdapterItemClick(position: Int, item: MomentInfo) {
        super.onAdapterItemClick(position, item)
        // The flag comes from the bind callback, so a tap on a link inside a row does not also
        // open the detail screen, though super still runs first.
        if (this.isClickLink) return

        RouterMoment.momentDetailsActivity(MomentIntent(item))
    }

    override fun getItemLayout(): Int = mMomentViewBind.layoutId

    override fun bindItemLayout(
        holder: QuickViewHolder,
        position: Int,
        info: MomentInfo?
    ) {
        // The refresh lambda lets a row action reload the whole list, and the link callback
        // records every click state, clearing the flag as well as setting it.
        mMomentViewBind.bind(mItemAdapter,
            holder,
            position,
            info,
            userId,
            { onRefresh() },
            { clickLink ->
                //记录是否点击了超链接
                this.isClickLink = clickLink;
            }
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
