/*
 * Market home screen that puts three MarketItemFragment tabs (Optional, MarketValue, HotTrading)
 * in a ViewPager with a search button, then animates a footer panel in after a timer. All of this
 * is set up in lazyInit, while initView only sets the background.
 */
package ic.token.talk.market

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.AnimationUtil

import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.enums.MarketTypeEnum
import io.token.talk.base.business.etx.bind
import io.token.talk.base.business.timer.TimerCountdownFinish
import io.token.talk.base.module.arouter.RouterMarket
import io.token.talk.market.R
import io.token.talk.market.databinding.FragmentMarketMainBinding

/**
 * 行情-首页
 */
@Route(path = "/market/MarketMainFragment")
class MarketMainFragment : BaseFragment<FragmentMarketMainBinding>() {

    private val fragments: MutableList<BaseFragment<*>> = java.util.ArrayList()

    override
    fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentMarketMainBinding {
        return FragmentMarketMainBinding.inflate(inflater, container, false)
    }

    override
    fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
    }

    override
    fun lazyInit() {
        binding.ivSearch.onClick {
            RouterMarket.marketSearchActivity()
        }

        // Titles and fragments are added in the same order so each title shares an index with its
        // fragment, so a new tab must be appended to both lists.
        val list: MutableList<String> = ArrayList()
        list.add(mActivity.getString(R.string.optional))
        list.add(mActivity.getString(R.string.market_cap))
        list.add(mActivity.getString(R.string.hot_trade))

        fragments.add(MarketItemFragment.newInstance(MarketTypeEnum.Optional))     // 自选
        fragments.add(MarketItemFragment.newInstance(MarketTypeEnum.MarketValue))  // 市值
        fragments.add(MarketItemFragment.newInstance(MarketTypeEnum.HotTrading))   // 热门交易

        binding.tabLayout.bind(
            childFragmentManager, 0, binding.viewPager, list, fragments
        )

        // Once this TimerCountdownFinish, tagged with TAG and given 4000, finishes, AnimationUtil
        // moves footBase into place with 2000.
        TimerCountdownFinish(TAG, 4000) {
            AnimationUtil.get().btmMoveToViewLocation(binding.footBase, 2000)
        }.start()
        // Even an empty listener makes footBase clickable, so taps on it are consumed and do not
        // reach the views behind it.
        binding.footBase.onClick {
            // do nothing
        }
    }

}
