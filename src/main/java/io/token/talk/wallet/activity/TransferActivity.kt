/*
 * Runs the screen for sending a token or a chain's native coin to one address. It validates the
 * entered amount, converts it to the smallest unit and builds the payload, which `txBytes` only
 * encodes for contract tokens. It then opens a confirmation dialog; after a password check the
 * transfer goes to `sendTransactionFlow` on Solana or is signed and sent as a `Web3Transaction`
 * elsewhere. `initView` must run first, since it sets `chainId`, `isSolane` and `decimals`, which
 * the balance load, the reserve check and sending all read. `mAmountToWei` is set in the transfer
 * click handler before `sendTransaction`, because `txBytes` and the transaction value read it.
 */
package io.token.talk.wallet.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.etx.toBigDecimalOrZero
import com.app.common.etx.onClick
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils

import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.network.entity.wallet.EthereumTransfer
import io.token.talk.base.business.network.entity.wallet.HexData
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.utils.Hex
import io.token.talk.base.business.wallet.TransactionFunUtils
import io.token.talk.base.business.wallet.gas.GasManager
import io.token.talk.base.business.wallet.solana.SolQueryManager
import io.token.talk.base.business.wallet.transaction.Address
import io.token.talk.base.business.wallet.transaction.TransactionManager
import io.token.talk.base.business.wallet.transaction.Web3Transaction
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.dialog.TransferSuccessDialogFragment
import io.token.talk.base.module.dialog.web3.DAppFunDialogFragment
import io.token.talk.base.module.dialog.web3.DAppFunDialogFragment.DAppFunData
import io.token.talk.base.module.dialog.web3.DAppFunDialogFragment.DAppFunType
import io.token.talk.wallet.R
import io.token.talk.wallet.assets.ChoiceTokenActivity
import io.token.talk.wallet.databinding.ActivityTransferBinding

import java.math.BigDecimal
import java.math.BigInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.JvmField

import org.web3j.utils.Numeric

// 转账
@Route(path = "/wallet/TransferActivity")
class TransferActivity : BaseActivity<ActivityTransferBinding>() {

    @Autowired
    @JvmField
    var token: TokenItem? = null

    /**
     * Recipient address injected by ARouter; `txBytes` falls back to the wallet's own address when
     * it is empty.
     */
    @Autowired
    @JvmField
    var toAddress: String? = ""

    //转账金额
    private var toAmount = BigDecimal.ZERO
    /**
     * Amount in the token's smallest unit, e.g. 1.5 with 18 decimals gives 1500000000000000000;
     * encoded into the token payload and used as the native value.
     */
    var mAmountToWei = BigDecimal.ZERO
    /**
     * Defaults to 1 until `initView` copies the token's chain id.
     */
    private var chainId = 1L
    private var decimals = 18
    /**
     * Displayed balance, already rounded to 9 decimals by `bindAsset`; the Max button uses it for
     * non-native tokens.
     */
    private var balance = BigDecimal.ZERO
    /**
     * Selects the Solana paths for the balance query, the reserve rule and the send flow.
     */
    private var isSolane = false

    override fun getViewBind(inflater: LayoutInflater): ActivityTransferBinding {
        return ActivityTransferBinding.inflate(inflater)
    }

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.setTitle(mActivity.getString(R.string.transfer)).setLineViewVisibility(View.GONE)

        binding.itvLogo.setImageResource(token?.token_icon, token?.symbol)
        binding.tvTokenSymbol.text = token?.symbol
        binding.tvTokenAddress.text = token?.token_address
        binding.etReceiveAddress.setText(toAddress ?: "")
        chainId = token?.chain_id ?: 1L
        binding.etReceiveAddress.onClick {
            AppUtil.copy(
                mActivity,
                "address",
                binding.etReceiveAddress.text.toString()
            )
        }
        TokenTalkUtils.setChainId(chainId)

        // Must be set before `loadTokenBalance` and any `nativeBalanceReserved` call, both of
        // which branch on it.
        isSolane = ChainsConstant.isSolanaChain(chainId)
        decimals = token?.decimals ?: 18

        val chainsTable = AppCacheManager.get().getChain(chainId)
        binding.tvChainName.text = chainsTable?.name

        bindAsset()

        //粘贴地址
        binding.tvPaste.onClick {

        }

        //全部
        binding.tvMax.onClick {
            // For the native coin the fee reserve is held back; e.g. balance 1.5 minus a reserve
            // of 0.0000504 fills 1.4999496, trimmed to 9 decimals.
            if (isMainToken()) {
                var bigDecima = token?.balance?.toBigDecimal()?.subtract(nativeBalanceReserved())
                // `compareTo` returns 1 only when strictly greater, so a balance at or below the
                // reserve leaves the field unchanged.
                if (bigDecima?.compareTo(BigDecimal.ZERO) == 1) {
                    try {
                        var b = BigDecimalUtils.trimDecimal(
                            bigDecima,
                            9
                        )
                        binding.etQuantity.setText(b)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                binding.etQuantity.setText(balance.toPlainString())
            }
            // Moves the cursor to the end of the filled-in amount.
            binding.etQuantity.setSelection(binding.etQuantity.getTextStr().length)
        }

        //开始转账
        binding.btnTransfer.onClick {
            var amountStr = binding.etQuantity.text.toString()

            // Checks run in order: empty input, amount above balance, amount not positive, then
            // for the native coin the reserve against the whole balance; the first failure shows a
            // toast and stops.
            if (amountStr.isEmpty()) {
                ToastUtil.showMessage(getString(R.string.input_transfer_quantity))
                return@onClick
            }
            toAmount = amountStr.toBigDecimal()
            if (toAmount.compareTo(token?.balance?.toBigDecimal()) > 0) {
                ToastUtil.showMessage(getString(R.string.balance_not_pay_gas))
                return@onClick
            }
            if (toAmount <= BigDecimal.ZERO) {
                ToastUtil.showMessage(getString(R.string.input_transfer_quantity))
                return@onClick
            }

            //检查矿工费
            if (isMainToken()) {
                val reserved = nativeBalanceReserved()
                val balance = token?.balance?.toBigDecimal()
                if (reserved.compareTo(balance) == 1) {
                    ToastUtil.showMessage(mActivity.getString(R.string.balance_insufficient))
                    return@onClick
                }
            }
            KeyboardUtils.hideSoftInput(mActivity)
            // Uses `token.decimals`, not the `decimals` field that the Solana balance query may
            // have updated.
            mAmountToWei = BigDecimalUtils.toWei(toAmount, token?.decimals ?: 18)
            sendTransaction()
        }

        // `nativeBalanceReserved` reads gas from `GasRepository` and keeps a reserve of zero while
        // no gas entry is stored for the chain.
        if (!isSolane) {
            GasManager.get().queryGas(chainId)
        }
        loadTokenBalance()
    }

    /**
     * Rounds the raw balance to 9 decimals and strips trailing zeros, then shows value as price
     * times balance; e.g. price 2.5 and balance 4 give a value of 10 passed to `formatMarketCap`.
     * `price` wins when above zero, else `token_price` is used.
     */
    @SuppressLint("SetTextI18n")
    fun bindAsset() {
        balance = BigDecimalUtils
            .formatDecimal(token?.balance.toBigDecimalOrZero(), 9)
            .toBigDecimalOrZero().stripTrailingZeros()
        binding.tvBalance.text = mActivity.getString(R.string.balance_str, balance.toPlainString())
        binding.tvTokenAmount.text = balance.toPlainString()

        val balancePrice = token?.price?.toDouble() ?: 0.0
        val price = if (balancePrice.toDouble() > 0.00) {
            (token?.price)
        } else {
            (token?.token_price)
        }
        var bgMarketCap = price.toBigDecimalOrZero().multiply(balance.toBigDecimalOrZero())
        binding.tvTokenPrice.text =
            "$" + BigDecimalUtils.formatMarketCap(bgMarketCap)
    }

    /**
     * 实时查询余额
     */
    fun loadTokenBalance() {
        // Solana queries by the wallet's Solana address with an empty mint for the native coin and
        // a default of 6 decimals; its success callback updates `decimals` and `token.balance`,
        // and the screen is rebound only in `onFinish`. Other chains replace `token` with the
        // first returned record and rebind at once.
        var wallet = AppCacheManager.get().getWallet()
        if (isSolane) {
            SolQueryManager.get().queryBalance(mActivity, wallet?.solAddress.toString(), if (isMainToken()) {
                    ""
                } else {
                    token?.token_address.toString()
                }, token?.decimals ?: 6,
                onSuccess = { balance, toDecimal ->
                    decimals = toDecimal
                    token?.balance = balance
                },
                onFail = {
                    ToastUtil.showMessage(it)
                },
                onFinish = {
                    dismissProgress()
                    bindAsset()
                },

                dismissProgress = {
                    dismissProgress()
                }
            )
            return
        }

        // For the native coin a fixed placeholder is sent in place of a contract address.
        HttpChainRequest.tokenBalance(
            mActivity.lifecycleScope,
            chainId,
            if (isMainToken()) {
                // 主币地址占位
                "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee"
            } else {
                token?.token_address.toString()
            },
            onSuccess = {
                token = it?.first()
                bindAsset()
            },
            onFail = { errCode, errMsg ->
                ToastUtil.showMessage(errMsg)
            },
            onFinish = {
                dismissProgress()
            }
        )
    }

    /**
     * 转账
     */
    fun sendTransaction() {
        // Builds the request for `DAppFunDialogFragment`, which calls `onAgreed` with the gas
        // limit and fee suggestions once the user confirms. The `catch` below only covers building
        // the request; failures inside the later callbacks are not caught here.
        try {
            val funData = DAppFunData()
            funData.funName = "transfer"
            funData.type = DAppFunType.SIGN_TRANSACTION
            funData.chainId = chainId
            funData.isSolana = isSolane
            funData.source = "TokenTalk"
            funData.amount = binding.etQuantity.getTextStr()
            if (!isSolane) {
                // For the native coin `txBytes` is empty, so the data is just "0x".
                funData.data = Numeric.toHexString(txBytes())
            }
            var transfer = EthereumTransfer()
            if (!isSolane) {
                transfer.data = (Numeric.toHexString(txBytes()))
            }
            transfer.gas = Numeric.toHexStringWithPrefix(BigInteger.ZERO)
            transfer.from = (AppCacheManager.get().getWallet()?.address.toString())
            // Native transfers go straight to the recipient with the amount as value; token
            // transfers target the contract with value "0x0" and carry the recipient inside
            // `data`.
            transfer.to =
                if (isMainToken()) {
                    toAddress
                } else {
                    token?.token_address.toString()
                }
            transfer.value =
                (if (isMainToken()) Numeric.toHexStringWithPrefix(mAmountToWei.toBigInteger()) else "0x0")
            transfer.amountToWei = mAmountToWei.toBigInteger()
            transfer.isNativeToken = isMainToken()
            transfer.tokenAddress = if (isMainToken()) {
                ""
            } else {
                token?.token_address.toString()
            }
            funData.transfer = transfer
            val hexData = HexData()
            hexData.hex_signature = "transfer"
            hexData.is_approve = false
            funData.hexInfo = hexData
            funData.onAgreed = { gasLimit, suggestedGasFeesItem ->
                TokenTalkUtils.checkWalletPwd(
                    mActivity,
                    success = {
                        showProgressDialog()
                        if (isSolane) {
                            // Solana skips the EVM transaction building below and sends `transfer`
                            // from a main-thread coroutine.
                            CoroutineScope(Dispatchers.Main).launch {
                                sendTransactionFlow(this, transfer)
                            }

                            return@checkWalletPwd
                        }
                        val wallet =
                            AppCacheManager.get().getWallet()
                        val transaction = Web3Transaction(
                            Address(
                                if (isMainToken()) {
                                    toAddress
                                } else {
                                    token?.token_address.toString()
                                }
                            ),
                            Address(
                                if (isMainToken()) {
                                    wallet?.address
                                } else {
                                    token?.token_address.toString()
                                }
                            ),
                            if (isMainToken()) mAmountToWei.toBigInteger() else BigInteger.ZERO,
                            null,
                            gasLimit,
                            Hex.hexToLong("-1", -1),
                            Numeric.toHexString(txBytes()),
                            888L
                        )
                        GasManager.get()
                            .getLastTransactionNonce(
                                chainId,
                                wallet?.address.toString()
                            ) {
                                transaction.nonce = it?.toLong() ?: 0
                                // Fee strings are parsed with `BigInteger(String)`, so they must
                                // be whole decimal numbers; a missing suggestion leaves the field
                                // null.
                                transaction.maxFeePerGas =
                                    suggestedGasFeesItem?.suggestedMaxFeePerGas?.let { suggestedMaxFeePerGas ->
                                        BigInteger(
                                            suggestedMaxFeePerGas
                                        )
                                    }
                                transaction.maxPriorityFeePerGas =
                                    suggestedGasFeesItem?.suggestedMaxPriorityFeePerGas?.let { suggestedMaxPriorityFeePerGas ->
                                        BigInteger(
                                            suggestedMaxPriorityFeePerGas
                                        )
                                    }
                                // Gas price takes the same suggested max fee as `maxFeePerGas`.
                                transaction.gasPrice =
                                    suggestedGasFeesItem?.suggestedMaxFeePerGas?.let { gasPrice ->
                                        BigInteger(
                                            gasPrice
                                        )
                                    }

                                TransactionManager.get().sendTransaction(
                                    chainId, wallet?.address.toString(), transaction, { trx, _ ->
                                        dismissProgress()
                                        sendTransactionSuccess(trx)
                                    }, { _, err ->
                                        dismissProgress()
                                        // Strips the exception class prefix, e.g.
                                        // "java.lang.Exception: nonce too low" becomes " nonce too
                                        // low".
                                        val errMessage =
                                            err.toString().replace("java.lang.Exception:", "")
                                        AlertDialog(mActivity).builder()
                                            .setTitle(getString(R.string.wrong))
                                            .setContent(errMessage)
                                            .setKnowModel {
                                            }
                                            .setCanceledOnTouchOutside(false)
                                            .setCancelable(false).noKeyBack().show()
                                    }
                                )
                            }
                    },
                    errorBlock = {
                        ToastUtil.showMessage(it)
                    })
            }
            funData.onCancel = {

            }
            DAppFunDialogFragment.show(mActivity, funData)
        } catch (e: Exception) {
            // Any exception while building the request, such as from encoding the amount, is
            // reported as an invalid quantity.
            ToastUtil.showMessage(getString(R.string.input_transfer_quantity_err))
        }
    }

    /**
     * Records the transfer with the plain-string amount and transaction hash, then closes the
     * token picker and address screens so that closing the success dialog finishes this screen and
     * leaves none of them behind.
     */
    fun sendTransactionSuccess(trx: String) {
        AppConfigManager.get()
            .transferSuccess(
                chainId,
                toAmount.stripTrailingZeros().toPlainString(),
                toAddress.toString(),
                token?.token_address.toString(),
                token?.symbol.toString(),
                trx
            )
        ActivityUtils.get().finishActivity(ChoiceTokenActivity::class.java.name)
        ActivityUtils.get().finishActivity(TransferAddressActivity::class.java.name)
        TransferSuccessDialogFragment.show(mActivity, chainId, trx) {
            finish()
        }
    }

    /**
     * 获取交易数据
     */
    fun txBytes(): ByteArray {
        // The native coin carries no call data; its amount goes in the transaction value.
        if (isMainToken()) {
            return ByteArray(0)
        }
        val wallet =
            AppCacheManager.get().getWallet()
        val to = if (TextUtils.isEmpty(toAddress)) wallet?.address else toAddress
        // Encodes a token transfer of `mAmountToWei` to the recipient; `mAmountToWei` must already
        // be set by the transfer click handler.
        return TransactionFunUtils.createTokenTransferData(to, mAmountToWei.toBigInteger())
    }

    /**
     * 主币保留余额
     */
    fun nativeBalanceReserved(): BigDecimal {
        var result = BigDecimal.ZERO
        val chain =
            AppCacheManager.get()
                .getChain(chainId)

        // Solana uses the chain's fixed `reserved_native_balance`, or zero when the chain has
        // none.
        if (isSolane) {
            return (chain?.reserved_native_balance?.toBigDecimal() ?: result)
        } else {

            // EVM reserve is `min_gas_fee` times the high suggested max fee, converted from wei
            // with the chain's decimals and raised by 6/5. Example: 21000 × 2000000000 =
            // 42000000000000, i.e. 0.000042 at 18 decimals, giving 0.0000504. Dividing by 5 always
            // terminates, so `divide` needs no rounding mode.
            var balanceReserved = chain?.min_gas_fee?.toBigDecimalOrZero() ?: result

            val gas = GasRepository.get().getGas(chainId)
            if (gas != null) {
                balanceReserved = balanceReserved.multiply(
                    gas.high?.suggestedMaxFeePerGas?.toBigDecimal()
                )
                // 预留 1.2 倍余量
                balanceReserved = BigDecimalUtils.fromWei(
                    balanceReserved,
                    chain?.decimals ?: 18
                ).multiply(BigDecimal.valueOf(6)).divide(BigDecimal.valueOf(5))
                // Only assigned when a gas entry exists; otherwise the method returns zero even if
                // `min_gas_fee` is set.
                result = balanceReserved
            }
        }
        return result
    }

    /**
     * 是否为主币
     */
    fun isMainToken(): Boolean {
        // Reads the current `token`, so the answer follows any replacement made by
        // `loadTokenBalance`.
        return ChainsConstant.isMainToken(token?.token_address)
    }
}
