/*
 * Bottom sheet listing up to three gas fee tiers (fast, average, slow) for a chain, taken from
 * GasRepository. Each row shows the estimated fee in the chain's token, its dollar value and the
 * wait time. show packs the arguments into a Bundle and sets the callback on the returned
 * fragment. initView reads the arguments back, builds rows with tier codes 0, 1 and 2, and on tap
 * passes the tier code and fee item to the callback, then dismisses.
 */
package io.token.talk.base.module.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.network.entity.wallet.SuggestedGasFeesItem
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogFragmentChoiceGasFeeBinding

import java.math.BigDecimal
import java.math.BigInteger

class ChoiceGasFeeDialogFragment :
    BaseBottomDialogFragment<DialogFragmentChoiceGasFeeBinding>() {

    /**
     * Argument values read back in initView; gasSpeed is the row position that gets the
     * highlighted background.
     */
    private var gasSpeed: Int = 0
    private var chainId: Long = 0L
    private var tokenPrice: Double = 0.0
    private var gasLimit: BigInteger = BigInteger.ZERO

    override fun initView() {
        gasSpeed = arguments?.getInt("gasSpeed", 0) ?: 0
        // With no arguments Bundle this falls back to 1, but a missing key yields 0.
        chainId = arguments?.getLong("chainId", 0) ?: 1
        tokenPrice = arguments?.getDouble("tokenPrice", 0.0) ?: 0.0
        // gasLimit travels as a decimal string; anything that is not an integer throws
        // NumberFormatException here.
        gasLimit = (arguments?.getString("gasLimit", "0") ?: "0").toBigInteger()
        binding.ivDialogClose.onClick {
            dismiss()
        }
        val gas = GasRepository.get().getGas(chainId)
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = adapter
        // A missing tier is skipped, so later rows move up; with no high tier, medium sits at
        // position 0 but keeps type 1.
        val list = mutableListOf<SuggestedGasFeesItemOb>()
        gas?.high?.let {
            list.add(SuggestedGasFeesItemOb(0, it))
        }
        gas?.medium?.let {
            list.add(SuggestedGasFeesItemOb(1, it))
        }
        gas?.low?.let {
            list.add(SuggestedGasFeesItemOb(2, it))
        }
        adapter.submitList(list)
        // The callback receives the tier code, not the row position.
        adapter.setOnItemClickListener { _, _, position ->
            val ob = adapter.getItem(position)
            if (ob != null) {
                onCallback(ob.type, ob.item)
                dismiss()
            }
        }
    }

    companion object {

        fun show(
            activity: FragmentActivity,
            gasSpeed: Int,
            chainId: Long,
            gasLimit: String,
            tokenPrice: Double,
            onCallback: (Int, SuggestedGasFeesItem) -> Unit
        ): ChoiceGasFeeDialogFragment {
            val arguments = Bundle()
            arguments.putInt("gasSpeed", gasSpeed)
            arguments.putLong("chainId", chainId)
            arguments.putString("gasLimit", gasLimit)
            arguments.putDouble("tokenPrice", tokenPrice)
            return (BaseDialogFragment.showDialog(
                activity,
                ChoiceGasFeeDialogFragment::class.java,
                arguments
            ) as ChoiceGasFeeDialogFragment).apply {
                // The callback is set after showDialog returns; until then the no-op default below
                // is used.
                this.onCallback = onCallback
            }
        }
    }

    private var onCallback: (Int, SuggestedGasFeesItem) -> Unit = { _: Int, _: SuggestedGasFeesItem -> }

    private val adapter by lazy {
        ListItemAdapter()
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentChoiceGasFeeBinding {
        return DialogFragmentChoiceGasFeeBinding.inflate(inflater, container, false)
    }

    /**
     * type is the tier code (0 fast, 1 average, 2 slow) that selects the title and icon.
     */
    data class SuggestedGasFeesItemOb(
        var type: Int,
        var item: SuggestedGasFeesItem,
    )

    inner class ListItemAdapter(
    ) : BaseQuickAdapter<SuggestedGasFeesItemOb, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_choice_fee, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: SuggestedGasFeesItemOb?
        ) {
            when (item?.type) {
                0 -> {
                    holder.setText(R.id.tvTitle, mActivity.getString(R.string.fast))
                    holder.setImageResource(R.id.ivGas, R.mipmap.icon_gas_fast)
                }
                1 -> {
                    holder.setText(R.id.tvTitle, mActivity.getString(R.string.avg))
                    holder.setImageResource(R.id.ivGas, R.mipmap.icon_gas_avg)
                }
                2 -> {
                    holder.setText(R.id.tvTitle, mActivity.getString(R.string.slow))
                    holder.setImageResource(R.id.ivGas, R.mipmap.icon_gas_slow)
                }
            }
            holder.setText(
                R.id.tvGasPrice, "${item?.item?.suggestedMaxFeePerGas} wei"
            )
            // Total fee in wei is suggestedMaxFeePerGas × gasLimit, e.g. 20,000,000,000 × 21,000 =
            // 420,000,000,000,000. That amount is passed to fromWei with the chain's decimals (18
            // if the chain is not found) and trimmed to 9 decimals.
            val gasPrice = item?.item?.suggestedMaxFeePerGas!!.toBigDecimal()
            val gas = gasLimit.toBigDecimal()
            val totalGas = gasPrice.multiply(gas)
            val chain = ChainsRepository.get().getChainById(chainId)
            var value =
                BigDecimalUtils.trimDecimal(BigDecimalUtils.fromWei(totalGas, chain?.decimals ?: 18), 9)
            // A fee that trims to zero is shown as 0.00001, so a row never shows a zero fee.
            if (value.toDouble() == 0.00000) {
                value = "0.00001"
            }
            // The dollar value is tokenPrice × displayed fee; formatted results of "$0" or "$0.00"
            // are shown as "$0.01".
            var price = BigDecimalUtils.getBalanceDollar(
                mActivity, BigDecimal((tokenPrice * value.toDouble()).toString())
            )
            if (price == "$0" || price == "$0.00") {
                price = "$0.01"
            }
            holder.setText(R.id.tvFee, "$value ${chain?.symbol}")
            holder.setText(R.id.tvMoney, mActivity.getString(R.string.usd_label, price))
            holder.setText(
                R.id.time, mActivity.getString(
                    R.string.about_time, DateUtils.formatMs(
                        mActivity, item.item.maxWaitTimeEstimate ?: 0
                    )
                )
            )
            val layout = holder.getView<RelativeLayout>(R.id.itemLayout)
            // Highlighting compares the row position with gasSpeed, not the tier code, so it
            // depends on which tiers are present.
            if (position == gasSpeed) {
                layout.setBackgroundResource(R.drawable.round_theme8_theme0_line_6)
            } else {
                layout.setBackgroundResource(R.drawable.round_theme8_line_theme6_6)
            }
        }
    }

}
