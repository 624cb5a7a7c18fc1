/*
 * Shows one market category as a pull-to-refresh list of TokenMarket rows, selected by the
 * MarketTypeEnum passed to newInstance. initView reads that type, wires four sortable header
 * columns and a floating footer. Each header click runs changeType, which updates the shared
 * orderByDir, and then the handler picks orderBy and calls onRefresh. onCallback hands page data
 * to onHttpSuccess, and bindItemLayout formats each row's change. getEmptyLayout gives the
 * Optional list its own empty view.
 */
package ic.token.talk.market

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.app.common.etx.NumberTools
import com.app.common.etx.onClick
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.enums.MarketTypeEnum
import io.token.talk.base.business.etx.setDrawableRight
import io.token.talk.base.business.network.entity.market.TokenMarket
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.widget.decoration.VerticalItemSpacingDecoration
import io.token.talk.base.module.arouter.RouterMarket
import io.token.talk.market.R
import io.token.talk.market.databinding.ItemMarketFootBinding
import io.token.talk.market.databinding.ItemMarketHeaderBinding
import io.token.talk.market.databinding.LayoutMarketEmptyViewBinding

import java.math.BigDecimal

/**
 * 行情-分类
 */
class MarketItemFragment : BaseListPullLoadFragment<TokenMarket>() {

    companion object {
        /**
         * Stores the type under the "type" key that initView reads back, so create the fragment
         * through here to make sure that key is present.
         */
        fun newInstance(type: MarketTypeEnum): MarketItemFragment {
            val args = Bundle()
            args.putSerializable("type", type)
            val fragment = MarketItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: MarketTypeEnum = MarketTypeEnum.Optional

    /**
     * Each column keeps its own 0/1/2 state, but orderByDir and orderBy are shared, so the column
     * clicked last decides both.
     */
    private var mMarketCapType = 0         // 市值状态
    private var mTradingValueType = 0         // 交易额状态
    private var mPriceType = 0                // 价格状态
    private var mPriceChangeType = 0          // 价格变化状态

    private var orderBy = ""               // 参数-排序字段 market_cap-市值，tx_volume-交易额，price-价格，price_change-价格变化
    private var orderByDir = ""            // 参数-排序方式 desc-降序，asc-升序

    // 表头
    private val mHeadBinding: ItemMarketHeaderBinding by lazy {
        ItemMarketHeaderBinding.inflate(LayoutInflater.from(mActivity), binding.listRv, false)
    }

    // 浮动选中效果
    private val mFootBinding: ItemMarketFootBinding by lazy {
        ItemMarketFootBinding.inflate(LayoutInflater.from(mActivity), binding.listRv, false)
    }

    override
    fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)

        // On API 33 and above, the typed getSerializable is used and falls back to Optional if the
        // argument is absent. Below that, the cast needs the argument to be set, which newInstance
        // provides.
        type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable("type", MarketTypeEnum::class.java) ?: MarketTypeEnum.Optional
            else arguments?.getSerializable("type") as MarketTypeEnum

        // Example: the first click on a column at state 0 gives desc and market_cap. The second
        // gives asc, and the third clears both so the default order returns. changeType must run
        // before orderBy is chosen, because orderBy depends on the orderByDir it sets.
        mHeadBinding.tvMarketCap.onClick {
            mMarketCapType = changeType(mMarketCapType, mHeadBinding.tvMarketCap)
            orderBy = if (TextUtils.isEmpty(orderByDir)) "" else "market_cap"
            onRefresh()
        }
        mHeadBinding.tvTradingValue.onClick {
            mTradingValueType = changeType(mTradingValueType, mHeadBinding.tvTradingValue)
            orderBy = if (TextUtils.isEmpty(orderByDir)) "" else "tx_volume"
            onRefresh()
        }
        mHeadBinding.tvPrice.onClick {
            mPriceType = changeType(mPriceType, mHeadBinding.tvPrice)
            orderBy = if (TextUtils.isEmpty(orderByDir)) "" else "price"
            onRefresh()
        }
        mHeadBinding.tvPriceChange.onClick {
            mPriceChangeType = changeType(mPriceChangeType, mHeadBinding.tvPriceChange)
            orderBy = if (TextUtils.isEmpty(orderByDir)) "" else "price_change"
            onRefresh()
        }
        this.addHeaderLayout(mHeadBinding.root)

        binding.listRv.addItemDecoration(
            VerticalItemSpacingDecoration(
                space = 24
            )
        )
        this.addBtmSuspendedView(mFootBinding.root)
    }

    override
    fun onCallback(pageNum: Int, pageSize: Int) {
        // Optional gets an empty list, which brings up getEmptyLayout's custom view, while other
        // types get three default TokenMarket entries. pageNum and pageSize are not read.
        val list = ArrayList<TokenMarket>()
        if (type != MarketTypeEnum.Optional) {
            // 测试数据
            list.add(TokenMarket())
            list.add(TokenMarket())
            list.add(TokenMarket())
        }
        onHttpSuccess(list)
    }

    override
    fun getItemLayout(): Int {
        return R.layout.item_market_content
    }

    @SuppressLint("SetTextI18n")
    override
    fun bindItemLayout(holder: QuickViewHolder, position: Int, data: TokenMarket?) {
        val change = holder.getView<TextView>(R.id.tvChange)

        // A null row counts as 0.00, so it takes the non-negative branch and shows green with a
        // plus sign.
        val price_change_24h = data?.price_change_24h ?: "0.00"
        val bdChange = NumberTools.toBigDecimalOrZero(price_change_24h)

        // Only strictly negative changes are red, and their minus sign comes from the formatted
        // value itself. Zero and positive values are green and get an explicit plus.
        if (bdChange < BigDecimal.ZERO) {
            change.setBackgroundResource(R.drawable.round_red_bg)
            // 4位小数
            val formatDecimal = BigDecimalUtils.formatDecimal(bdChange, 4)
            change.text = "$formatDecimal%"
        } else {
            change.setBackgroundResource(R.drawable.round_green_bg)
            // 4位小数
            val formatDecimal = BigDecimalUtils.formatDecimal(bdChange, 4)
            change.text = "+$formatDecimal%"
        }
    }

    override
    fun getEmptyLayout(emptyLabel: String): View {
        // For Optional, the base empty view is replaced with an add button that opens the search
        // screen. Other types keep the base layout with emptyLabel.
        if (type == MarketTypeEnum.Optional) {
            val emptyBinding = LayoutMarketEmptyViewBinding.inflate(LayoutInflater.from(mActivity))
            emptyBinding.imageEmpty.setImageResource(getEmptyViewDrawableId())
            emptyBinding.tvAdd.text = mActivity.getString(R.string.add)
            emptyBinding.tvAdd.onClick {
                RouterMarket.marketSearchActivity()
            }
            return emptyBinding.root
        } else {
            return super.getEmptyLayout(emptyLabel)
        }
    }

    // 切换排序状态：0-默认 → 1-降序 → 2-升序 → 0-默认
    private fun changeType(state: Int, top: TextView): Int {
        var tag = 0
        when (state) {
            0 -> {    //默认
                top.setDrawableRight(R.mipmap.icon_quotes_down)
                orderByDir = "desc"
                tag = 1
            }

            1 -> {//降序
                top.setDrawableRight(R.mipmap.icon_quotes_top)
                orderByDir = "asc"
                tag = 2
            }

            else -> {//升序
                top.setDrawableRight(R.mipmap.icon_quotes_sort)
                orderByDir = ""
                tag = 0
            }
        }
        return tag
    }
}
