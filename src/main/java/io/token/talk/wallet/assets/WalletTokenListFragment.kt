/*
 * Lists the wallet's tokens in a pull-to-load list and handles taps according to the mode given in
 * IntentChoiceAsset. Each load calls HttpChainRequest.assetsList for the current timePeriod. The
 * whole response goes to onCallAssets first, and its tokens then fill the list. refresh changes
 * timePeriod and reloads. The mode also picks the row layout, decides which fields each row shows
 * and sets what a tap does: return the token, start a transfer or open a web page.
 */
package io.token.talk.wallet.assets

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.app.common.etx.toBigDecimalOrZero
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.etx.setDownUpTextColor
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.entity.wallet.WalletAssets
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.intent.ChoiceAssetTypeEnum
import io.token.talk.base.module.intent.ChoiceCallback
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.base.module.web.WebIntent
import io.token.talk.base.module.widget.ImageTextView
import io.token.talk.wallet.R

class WalletTokenListFragment : BaseListPullLoadFragment<TokenItem>() {

    /**
     * Copied from the "type" argument after super.initView. It is 0 when the argument is missing.
     */
    var type: Int = 0
    /**
     * Holds a default until initView reads the Bundle. getItemLayout, bindItemLayout and
     * onAdapterItemClick all branch on its type.
     */
    private var choiceAsset: IntentChoiceAsset = IntentChoiceAsset()
    /**
     * Receives the raw response, which may be null, before the rows are updated.
     */
    var onCallAssets: (assets: WalletAssets?) -> Unit = {}
    /**
     * Period code sent with every list request. WalletActivity passes "1d", "7d", "30d" or "6m".
     */
    private var timePeriod: String = "1d"

    //下拉选择刷新
    fun refresh(day: String) {
        // Set before onRefresh, so the reload already asks for the new period.
        timePeriod = day
        onRefresh()
    }

    override fun initView() {
        // type and choiceAsset come back from the Bundle written in newInstance, so a fragment the
        // system recreates keeps them; choiceAsset is read first because super.initView picks the
        // item layout by it. The callback is a plain field, which WalletActivity sets again on a
        // restored fragment.
        choiceAsset = arguments?.getSerializable("choiceAsset") as? IntentChoiceAsset ?: IntentChoiceAsset()
        super.initView()
        type = arguments?.getInt("type") ?: 0
    }


    /**
     * page and pageSize are not forwarded, so each call asks for the whole list for timePeriod.
     */
    override fun onCallback(page: Int, pageSize: Int) {
        // 按 timePeriod 查询资产列表
        HttpChainRequest.assetsList(mActivity.lifecycleScope,
            timePeriod,
            { list ->
                onCallAssets.invoke(list)
                // The header callback runs before the rows change. The empty trailing lambda does
                // nothing.
                onHttpSuccess(list?.tokens, false)
            }, { code, msg ->
                onHttpFail(msg)
            }) {

            }
    }


    override fun onAdapterItemClick(position: Int, item: TokenItem) {
        super.onAdapterItemClick(position, item)
        // The mode was fixed when the fragment was created, so the same tap can return a token,
        // start a transfer or open a page.
        when (choiceAsset.type) {
            ChoiceAssetTypeEnum.ASSET_CHOICE -> {
                // Hands the token to the callback currently held in the shared ChoiceCallback, if
                // there is one, then closes the host activity.
                ChoiceCallback.INSTANCE.onCallback?.invoke(item)
                mActivity.finish()
            }

            ChoiceAssetTypeEnum.ASSET_TRANSFER -> {
                // 代表从钱包转账过来的
                if (!TextUtils.isEmpty(choiceAsset.address) && !TextUtils.isEmpty(choiceAsset.solAddress)) {
                    // 需要根据链Id选择适配的地址
                    if (ChainsConstant.isEvmChain(item.chain_id)) {
                        RouterWallet.transferActivity(item, choiceAsset.address.toString())
                        return
                    }
                    if (ChainsConstant.isSolanaChain(item.chain_id)) {
                        RouterWallet.transferActivity(item, choiceAsset.solAddress.toString())
                        return
                    }
                }
                // With only one address known, its format must match the token's chain. An EVM
                // address with a non-EVM token, or a Solana address with a non-Solana token, stops
                // with a toast.
                if (!TextUtils.isEmpty(choiceAsset.address)) {
                    if (ChainsConstant.isEvmAddress(choiceAsset.address.toString())
                        && !ChainsConstant.isEvmChain(item.chain_id)
                    ) {
                        ToastUtil.showMessage(getString(R.string.evm_address_cannot_use_non_evm_chain))
                        return
                    }
                    if (ChainsConstant.isSolanaAddress(choiceAsset.address.toString())
                        && !ChainsConstant.isSolanaChain(item.chain_id)
                    ) {
                        ToastUtil.showMessage(getString(R.string.solana_address_cannot_use_evm_chain))
                        return
                    }
                    RouterWallet.transferActivity(item, choiceAsset.address.toString())
                    return
                }
                // No address is known, so the user picks the destination on the address screen.
                RouterWallet.transferAddressActivity(item)
            }

            else -> {// 点击查看Token详情
                // Opens the web page built from the token's chain id and token address.
                WebIntent.goH5Title(
                    TokenTalkCenter.getWeb3TransferHash(
                        item.chain_id, address = item.token_address
                    )
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: TokenItem?) {
        val itvLogo = holder.getView<ImageTextView>(R.id.itvLogo)
        itvLogo.setImageResource(item?.token_icon, item?.symbol)

        holder.setText(R.id.tvTokenSymbol, item?.symbol)
        holder.setText(R.id.tvTokenAddress, item?.token_address)
        // The chain name comes from the cached chain list. It stays empty when the chain id is not
        // found there.
        holder.setText(R.id.tvChainName, AppCacheManager.get().getChain(item?.chain_id)?.name)

        // Holding value is price times balance, with each missing value read as zero. For example,
        // price 2.5 and balance 4 give 10.
        val totalValue =
            item?.token_price.toBigDecimalOrZero().multiply(item?.balance.toBigDecimalOrZero())
        if (choiceAsset.type == ChoiceAssetTypeEnum.ASSET) {
            // The plus sign is chosen by profit_percent alone and used on both the percent and the
            // amount text.
            val headString = if ((item?.profit_percent?.toDouble() ?: 0.0) > 0) "+" else ""
            val tvHoldingsPL = holder.getView<TextView>(R.id.tvHoldingsPL)
            val tvHoldingsCoin = holder.getView<TextView>(R.id.tvHoldingsCoin)
            tvHoldingsPL.text = "$headString${item?.profit_percent}%"
            tvHoldingsCoin.text = "$headString${item?.profit_amount}"
            // 区分红绿
            // 是涨还是跌
            tvHoldingsPL.setDownUpTextColor(item?.profit_percent?.toDouble() ?: 0.0)
            tvHoldingsCoin.setDownUpTextColor(item?.profit_amount?.toDouble() ?: 0.0)

            // The balance is formatted with a scale of 9, while the price below is trimmed to 4.
            holder.setText(
                R.id.tvHoldingsNumber,
                BigDecimalUtils.formatDecimal(item?.balance.toBigDecimalOrZero(), 9)
            )

            holder.setText(
                R.id.tvCurrentPrice,
                "$${BigDecimalUtils.trimDecimal(item?.token_price.toBigDecimalOrZero(), 4)}"
            )

            holder.setText(
                R.id.tvHoldingsValue, BigDecimalUtils.formatMarketCap(totalValue)
            )

            holder.setText(
                R.id.tvMarketCap, BigDecimalUtils.formatMarketCap(item?.market_cap.toBigDecimalOrZero())
            )
        } else {
            // 其他页面
            holder.setText(
                R.id.tvTokenAmount, BigDecimalUtils.formatDecimal(item?.balance.toBigDecimalOrZero(), 9)
            )
            // The "$" is added in front of the value that formatMarketCap returns.
            holder.setText(R.id.tvTokenPrice, "$${BigDecimalUtils.formatMarketCap(totalValue)}")
        }
    }

    override fun getItemLayout(): Int {
        // Uses the same test as bindItemLayout, so the views each branch looks up come from the
        // layout picked here.
        return if (choiceAsset.type == ChoiceAssetTypeEnum.ASSET) R.layout.item_wallet_token_list
        else R.layout.item_wallet_token

    }

    override fun animationEnable(): Boolean {
        return true
    }

    companion object {
        fun newInstance(
            intent: IntentChoiceAsset?,
            type: Int = 0,
            onCallAssets: (assets: WalletAssets?) -> Unit = {}
        ): WalletTokenListFragment {
            // Everything except the callback goes into the Bundle, so it survives recreation. A
            // null intent is stored as a default IntentChoiceAsset, whose type then sets the mode.
            val arguments = Bundle()
            arguments.putInt("type", type)
            arguments.putSerializable("choiceAsset", intent ?: IntentChoiceAsset())
            return WalletTokenListFragment().apply {
                this.onCallAssets = onCallAssets
                this.arguments = arguments
            }
        }
    }
}
