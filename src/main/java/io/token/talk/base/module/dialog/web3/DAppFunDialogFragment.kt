/*
 * Shows a bottom sheet that asks the user to answer a dApp request to connect, sign a message or
 * sign a transaction, and reports the answer through callbacks carried in the request. The caller
 * builds a DAppFunData and passes it to show, which stores it in the fragment's argument bundle.
 * initView reads it back, fills one shared list of label/value rows according to the request type,
 * submits that list to the adapter and wires the buttons. Only transaction requests show the gas
 * view, whose gas limit and fee go to onAgreed on confirm, while close, cancel, back press and
 * outside touch all call onCancel.
 */
package io.token.talk.base.module.dialog.web3

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.capitalizeFirst
import com.app.common.etx.onClick
import com.app.common.etx.toBigDecimalOrZero
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.network.entity.wallet.EthereumTransfer
import io.token.talk.base.business.network.entity.wallet.HexData
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFeesItem
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.DialogFragmentDappFunBinding
import java.io.Serializable
import java.math.BigInteger

class DAppFunDialogFragment : BaseBottomDialogFragment<DialogFragmentDappFunBinding>() {

    /**
     * Filled from the arguments in initView and null if the bundle lacks it; then the when below
     * takes its empty branch and every callback call is skipped by the safe calls.
     */
    private var dAppFun: DAppFunData? = null
    /**
     * Set only in the SIGN_TRANSACTION branch; true switches the title and icon to approve and
     * replaces the function and amount rows with a single approve row.
     */
    private var isApprove = false
    /**
     * Rows are appended in display order by the branches and the two item helpers, then submitted
     * once at the end of initView, so the order of helper calls is the order on screen.
     */
    private val items: MutableList<DAppItem> = arrayListOf()
    private val dAppFunAdapter: DAppFunAdapter by lazy { DAppFunAdapter() }

    override fun initView() {
        // The typed getSerializable overload exists only from API 33, so older versions use the
        // deprecated untyped call with a cast.
        dAppFun = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("DAppFunData", DAppFunData::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("DAppFunData") as DAppFunData?
        }
        binding.ivClose.onClick {
            dAppFun?.onCancel?.invoke()
            dismiss()
        }
        // Both the amount header and the gas view start hidden; only the transaction branch turns
        // them back on.
        binding.tvAmount.visibility = View.GONE
        val source = dAppFun?.source ?: ""
        binding.tvSource.text = source

        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = dAppFunAdapter
        binding.gasView.visibility = View.GONE
        when (dAppFun?.type) {
            DAppFunType.CONNECT -> {
                binding.tvTitle.text = mActivity.getString(R.string.wallet_connect)
                binding.rivLogo.setImageResource(R.mipmap.icon_dapp_connect)
                itemNetwork()
                itemAddress()
            }

            DAppFunType.SIGN -> {
                binding.tvTitle.text = mActivity.getString(R.string.wallet_signature)
                binding.rivLogo.setImageResource(R.mipmap.icon_dapp_sign)
                itemNetwork()
                itemAddress()

                val fun0 = DAppItem().apply {
                    name = mActivity.getString(R.string.sign_fun)
                    value = dAppFun?.funName.toString()
                }
                items.add(fun0)
                val data0 = DAppItem().apply {
                    name = mActivity.getString(R.string.sign_message)
                    value = dAppFun?.data.toString()
                }
                items.add(data0)
            }

            DAppFunType.SIGN_TRANSACTION -> {
                // The == true check turns a missing hexInfo or a null flag into false, so such a
                // transaction is shown as a payment.
                isApprove = dAppFun?.hexInfo?.is_approve == true
                if (isApprove) {
                    binding.tvTitle.text = mActivity.getString(R.string.authorized_approve)
                    binding.rivLogo.setImageResource(R.mipmap.icon_dapp_approve)
                } else {
                    binding.tvTitle.text = mActivity.getString(R.string.sign_message_pay)
                    binding.rivLogo.setImageResource(R.mipmap.icon_dapp_transfer)
                }

                itemNetwork()
                if (isApprove) {
                    val fun0 = DAppItem().apply {
                        name = mActivity.getString(R.string.authorized_approve)
                        value = mActivity.getString(R.string.default_text)
                    }
                    items.add(fun0)
                } else {
                    val fun0 = DAppItem().apply {
                        name = mActivity.getString(R.string.call_fun)
                        // Only an empty text_signature is replaced by "0x"; any other value is
                        // shown through toString.
                        val text = if (dAppFun?.hexInfo?.text_signature?.isEmpty() == true) {
                            "0x"
                        } else {
                            dAppFun?.hexInfo?.text_signature.toString()
                        }
                        value = text
                    }
                    items.add(fun0)

                    // The amount string goes through toBigDecimalOrZero and trimDecimal with 6 as
                    // the second argument, and the same text fills both the header and the payment
                    // row.
                    var amount = BigDecimalUtils.trimDecimal(dAppFun?.amount.toBigDecimalOrZero(), 6)
                    binding.tvAmount.visibility = View.VISIBLE
                    binding.tvAmount.text = amount

                    val pay = DAppItem().apply {
                        name = mActivity.getString(R.string.payment_amount)
                        value = amount
                    }
                    items.add(pay)
                }

                itemAddress()
                val to = DAppItem().apply {
                    name = mActivity.getString(R.string.contract_address)
                    value = dAppFun?.transfer?.to.toString()
                }
                items.add(to)

                binding.gasView.visibility = View.VISIBLE
                // The gas view gets the app's current chain id rather than dAppFun.chainId,
                // together with the transfer; its gasFee and gasLimit are read back when the user
                // confirms.
                binding.gasView.initView(TokenTalkUtils.getChainId(), dAppFun?.transfer)
            }

            else -> {}
        }
        dAppFunAdapter.submitList(items)
        binding.btnCancel.onClick {
            dAppFun?.onCancel?.invoke()
            dismiss()
        }
        binding.btnConfirm.onClick {
            when (dAppFun?.type) {
                DAppFunType.SIGN_TRANSACTION -> {
                    // On an EVM chain, while gasLimit is still zero the tap returns before
                    // dismiss, so the sheet stays open and onAgreed is not called; the chain id
                    // falls back to 1 only when dAppFun is null.
                    val reasonableFee = binding.gasView.gasFee
                    val gasLimit = binding.gasView.gasLimit
                    // EVM chains need an estimated gas limit before the transaction can be confirmed
                    if (ChainsConstant.isEvmChain(dAppFun?.chainId ?: 1) && gasLimit == BigInteger.ZERO) {
                        return@onClick
                    }
                    dAppFun?.onAgreed?.invoke(gasLimit, reasonableFee)
                }

                else -> {
                    // Connect and sign requests have no gas, so the callback receives a zero limit
                    // and a null fee.
                    dAppFun?.onAgreed?.invoke(BigInteger.ZERO, null)
                }
            }
            dismiss()
        }
    }

    private fun itemNetwork() {
        // Solana requests skip the chain lookup; others look up dAppFun.chainId, and when no chain
        // is found the row shows the text of a null name.
        val network: String? = if (dAppFun?.isSolana == true) {
            "Solana"
        } else {
            val chainsEntity = ChainsRepository.get().getChainById(dAppFun?.chainId ?: TokenTalkUtils.getChainId())
            chainsEntity?.name?.capitalizeFirst()
        }
        val net = DAppItem().apply {
            name = mActivity.getString(R.string.current_network)
            value = network.toString()
        }
        items.add(net)
    }

    private fun itemAddress() {
        // Reads the cached wallet and shows solAddress for Solana and address otherwise; a missing
        // wallet yields the text of null.
        val wallet = AppCacheManager.get().getWallet()
        val address = if (dAppFun?.isSolana == true) {
            wallet?.solAddress.toString()
        } else {
            wallet?.address.toString()
        }
        val address0 = DAppItem().apply {
            name = mActivity.getString(R.string.current_address)
            value = address
        }
        items.add(address0)
    }

    //<editor-fold defaultstate="collapsed" desc="列表适配器">
    inner class DAppFunAdapter : BaseQuickAdapter<DAppItem, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_dapp_fun, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DAppItem?) {
            holder.setText(R.id.tvName, item?.name)
            holder.setText(R.id.tvValue, item?.value)
        }
    }

    /**
     * One label/value row of the list; both fields start empty and are set in apply blocks.
     */
    class DAppItem {
        var name: String = ""
        var value: String = ""
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="数据和交互">
    override fun getViewBind(inflater: LayoutInflater, group: ViewGroup?) = DialogFragmentDappFunBinding.inflate(inflater, group, false)

    enum class DAppFunType : Serializable {
        CONNECT, //授权连接
        SIGN, //签名
        SIGN_TRANSACTION, //转账
    }

    /**
     * type picks the branch in initView, chainId and isSolana pick the network and address rows,
     * and hexInfo, amount and transfer are read only for SIGN_TRANSACTION.
     */
    class DAppFunData : Serializable {
        var type: DAppFunType = DAppFunType.CONNECT
        var chainId: Long = 1 //链ID
        var funName: String = ""
        var source: String = ""
        var data: String = ""
        var amount: String = "0" //转账：为金额
        var isSolana = false

        var hexInfo: HexData? = null //转账授权的交易详情
        var transfer: EthereumTransfer? = null
        /**
         * For transactions this receives the gas view's limit and fee; for the other types it
         * receives zero and null.
         */
        var onAgreed: (gasLimit: BigInteger, reasonableFee: SuggestedGasFeesItem?) -> Unit = { _, _ -> }
        var onCancel: () -> Unit = {}
    }

    /**
     * Confirm, cancel and close call dismiss directly, and other closings go through onDismiss;
     * both paths call finish on the gas view.
     */
    override fun dismiss() {
        super.dismiss()
        binding.gasView.finish()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding.gasView.finish()
    }

    /**
     * A back press or outside touch answers the request as the cancel button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dAppFun?.onCancel?.invoke()
    }

    companion object {
        /**
         * The bundle key must match the one initView reads, or the sheet opens with no request and
         * no rows.
         */
        fun show(activity: FragmentActivity, dAppFun: DAppFunData) {
            val bundle = Bundle()
            bundle.putSerializable("DAppFunData", dAppFun)
            BaseDialogFragment.showDialog(activity, DAppFunDialogFragment::class.java, bundle)
        }
    }
    //</editor-fold>
}
