/*
 * Shows the wallet screen: a balance header, a profit line and one WalletTokenListFragment in a
 * view pager, with buttons that open the transfer, receive and history screens. Data flows both
 * ways. The fragment sends each loaded WalletAssets to the header through its onCallAssets
 * callback. The period dropdown sends a period code back to the fragment through refresh. initView
 * wires every click first and then calls initFragment, which sets the lateinit fragment field that
 * the dropdown handler uses.
 */
package io.token.talk.wallet.assets

import android.annotation.SuppressLint
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.etx.toBigDecimalOrZero
import com.app.common.widget.viewpager.TabViewPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.setDownUpTextColor
import io.token.talk.base.business.etx.setNumberAnim
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.dialog.receive.ReceiveDialogFragment
import io.token.talk.base.module.intent.ChoiceAssetTypeEnum
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.base.module.pop.PopMenuBean
import io.token.talk.base.module.pop.WalletMenuPopWindow
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ActivityWalletBinding

/**
 *- function: Wallet
 */
@Route(path = "/wallet/WalletActivity")
class WalletActivity : BaseActivity<ActivityWalletBinding>() {

    /**
     * Index of the last period picked, 0 to 3. It decides which menu entry gets the selected icon.
     * It starts at 0, the today entry, which matches the fragment's default "1d" period.
     */
    private var choiceIndex: Int = 0
    /**
     * Lateinit, so it is only usable once initFragment has run. It may be swapped for a fragment
     * the system restored.
     */
    private lateinit var mWalletTokenListFragment: WalletTokenListFragment

    override fun setImmersionBar(immersionBar: ImmersionBar) {
        super.setImmersionBar(immersionBar)
        // Asks for light rather than dark status bar text and icons on this screen.
        mImmersionBar.statusBarDarkFont(false)
    }

    override fun initView() {
        binding.tvSelection.onClick {
            // The list is rebuilt on every tap, so only the entry at choiceIndex carries the
            // selected icon. Each position in the list equals the PopMenuBean index that the when
            // below maps.
            val list = listOf(
                PopMenuBean(0, 0, mActivity.getString(R.string.today_earnings)),
                PopMenuBean(1, 0, mActivity.getString(R.string.day7_earnings)),
                PopMenuBean(2, 0, mActivity.getString(R.string.day30_earnings)),
                PopMenuBean(3, 0, mActivity.getString(R.string.half_year_income)),
            )
            list[choiceIndex].icon = R.mipmap.icon_wallet_selected
            WalletMenuPopWindow(mActivity, 140f).bindData(list) {
                // Stores the pick so the next menu marks it, and puts its title on the selector.
                choiceIndex = it.index
                binding.tvSelection.text = it.title
                // Index 0 sends "1d", 1 sends "7d", 2 sends "30d", and any other index falls to
                // "6m".
                mWalletTokenListFragment.refresh(
                    when (it.index) {
                        0 -> "1d"
                        1 -> "7d"
                        2 -> "30d"
                        else -> "6m"
                    }
                )
            }.showAsDropDown(binding.tvSelection)
        }
        binding.ivFinish.onClick {
            finish()
        }
        binding.tvTransfer.onClick {
            // A fresh IntentChoiceAsset with type ASSET_TRANSFER and no address. A
            // WalletTokenListFragment opened with it sends token taps to the address entry screen.
            val choiceAsset = IntentChoiceAsset()
            choiceAsset.type = ChoiceAssetTypeEnum.ASSET_TRANSFER
            RouterWallet.choiceTokenActivity(choiceAsset)
        }
        binding.tvReceive.onClick {
            ReceiveDialogFragment.show(mActivity)
        }
        binding.tvHistory.onClick {
            RouterWallet.transactionHistoryActivity()
        }
        initFragment()
    }

    @SuppressLint("SetTextI18n")
    private fun initFragment() {
        // The callback fills the header from the whole response. total_value is trimmed to 4
        // decimals and animated, and a null response reads as zero.
        mWalletTokenListFragment =
            WalletTokenListFragment.newInstance(IntentChoiceAsset(), 0) { item ->
                binding.tvBalance.setNumberAnim(
                    BigDecimalUtils.trimDecimal(item?.total_value.toBigDecimalOrZero(), 4),
                    4
                )
                // A missing profit counts as 0.0, which gets no plus sign. For example, amount
                // 12.5 and percent 3.1 show as "+3.1%", then three tabs, then "+12.5".
                val parseDouble = item?.total_profit_amount?.toDouble() ?: 0.0
                val headString = if (parseDouble > 0) "+" else ""
                binding.tvUpOrDown.text =
                    "$headString${item?.total_profit_percent}%\t\t\t$headString${item?.total_profit_amount}"
                // 区分红绿
                binding.tvUpOrDown.setDownUpTextColor(parseDouble)
            }
        // After a recreation the pager keeps the fragment the system restored, so that one takes
        // the callback and the period refreshes.
        supportFragmentManager.fragments.filterIsInstance<WalletTokenListFragment>().firstOrNull()?.let {
            it.onCallAssets = mWalletTokenListFragment.onCallAssets
            mWalletTokenListFragment = it
        }
        // A single-page pager. offscreenPageLimit equals the page count, which keeps that one page
        // alive.
        val list = mutableListOf(mWalletTokenListFragment)
        binding.viewPager.offscreenPageLimit = list.size
        binding.viewPager.adapter =
            TabViewPagerAdapter(supportFragmentManager, list, null)
        binding.viewPager.currentItem = 0
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityWalletBinding {
        return ActivityWalletBinding.inflate(inflater)
    }
}
