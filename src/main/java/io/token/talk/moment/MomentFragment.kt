/*
 * Hosts two moment-list pages, explore and follow, in a tabbed pager, with a notice entry and a
 * floating button that opens the posting screen and can be dragged. lazyInit builds the pages,
 * wires the clicks and handles dragging of the button, while initView subscribes to a
 * scroll-to-top event for the visible page. Activity results are passed to every added child page.
 * A RESULT_OK carrying pullRequestCode also refreshes each list page.
 */
package io.token.talk.moment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.utils.AnimationUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.etx.bind
import io.token.talk.base.module.TimeConstant
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.etx.onClickFilterWallet
import io.token.talk.base.module.livebus.RvScrollToTop
import io.token.talk.moment.databinding.FragmentMomentBinding
import kotlin.math.abs

@Route(path = "/moment/MomentFragment")
class MomentFragment : BaseFragment<FragmentMomentBinding>() {

    /**
     * Positions follow the titles, with 0 for explore and 1 for follow. initView indexes this list
     * by the pager's current item, so list order must match pager order.
     */
    private val fragments: MutableList<BaseFragment<*>> = arrayListOf()

    @SuppressLint("ClickableViewAccessibility")
    override fun lazyInit() {
        val titles: MutableList<String> = arrayListOf()
        titles.add(mActivity.getString(R.string.explore))
        titles.add(mActivity.getString(R.string.follow))
        fragments.add(MomentListFragment.newInstance(MomentPageType.EXPLORE))
        fragments.add(MomentListFragment.newInstance(MomentPageType.FOLLOW))
        binding.tabLayout.bind(childFragmentManager, 0, binding.viewPager, titles, fragments)

        binding.flMomentNotice.onClickFilterWallet {
            // Clears the unread badge before the notice screen opens.
            binding.tvMomentCount.setUnReadMsgSmall(0)
            RouterMoment.momentNotifyActivity()
        }
        binding.ivMomentPush.onClickFilterWallet {
            // pullRequestCode lets onActivityResult recognise this screen's result and refresh the
            // lists.
            RouterMoment.momentPushActivity(mActivity, null, pullRequestCode)
        }
        AnimationUtil.get()
            .rightMoveToLeftLocation(binding.ivMomentPush, 500) {
                binding.ivMomentPush.visibility = View.VISIBLE
            }
        // Drag the floating button; a short, nearly stationary touch counts as a click
        binding.ivMomentPush.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Offset from the finger to the view's corner in screen coordinates. Adding it
                    // back on move keeps the grab point under the finger: with view.x 300 and rawX
                    // 320, dX is -20, so a finger at 400 puts the view at 380.
                    dX = view.x - motionEvent.rawX
                    dY = view.y - motionEvent.rawY
                    lastDownTime =System.currentTimeMillis()
                    downRawX = motionEvent.rawX
                    downRawY = motionEvent.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // A zero-duration animation moves the view at once to the new spot.
                    view.animate()
                        .x(motionEvent.rawX + dX)
                        .y(motionEvent.rawY + dY)
                        .setDuration(0)
                        .start()
                }
                MotionEvent.ACTION_UP -> {
                    val clickDuration: Long = System.currentTimeMillis()
                    val dx = abs(motionEvent.rawX - downRawX)
                    val dy = abs(motionEvent.rawY - downRawY)
                    val timeDuration = clickDuration - lastDownTime
                    // A touch counts as a click only if it moved under 10 px on both axes and
                    // lasted under 200 ms. A 6 px drift over 150 ms clicks, while 12 px or 250 ms
                    // does not.
                    val isClick = dx < 10f && dy < 10f && timeDuration < 200L
                    if (isClick) {
                        // The listener consumes every event, so the normal click path never runs
                        // and this call is what triggers the onClickFilterWallet handler.
                        view.performClick()
                    }
                }
            }
            true
        }
        loadMomentNoticeCount()
    }

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        LiveEventBus.get(RvScrollToTop::class.simpleName.toString(), RvScrollToTop::class.java)
            .observe(this) { rvScrollToTop ->
                if (rvScrollToTop.index == 1) {
                    // Only events with index 1 act here. The cast holds because lazyInit adds only
                    // MomentListFragment pages.
                    val baseFragment = fragments[binding.viewPager.currentItem]
                    (baseFragment as MomentListFragment).smoothScrollToTop()
                }
            }
    }


    private var lastQueryNotice = 0L


    override fun onFragmentVisibleRefresh() {
        super.onFragmentVisibleRefresh()
        loadMomentNoticeCount()
    }

    private fun loadMomentNoticeCount() {
        if (!isLoaded) return
        if (TimeConstant.INSTANCE.isTimeNotFinishOnly(lastQueryNotice, 20000)) return
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentMomentBinding {
        return FragmentMomentBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every added child receives the result, whatever its request code.
        for (fragment in fragments) {
            if (fragment.isAdded) fragment.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == Activity.RESULT_OK && this.pullRequestCode == requestCode) {
            for (fragment in fragments) {
                if (fragment is MomentListFragment) {
                    fragment.refresh()
                }
            }
        }
    }


    private var dX = 0F  //用户点击到飘窗的距离
    private var dY = 0F  //用户点击到飘窗的距离
    /**
     * Screen position at ACTION_DOWN, compared on ACTION_UP to tell a click from a drag.
     */
    private var downRawX = 0F
    private var downRawY = 0F
    private val pullRequestCode = 1001
    private var lastDownTime = 0L

}
