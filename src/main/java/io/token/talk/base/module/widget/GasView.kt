/*
 * A horizontal view that fetches, shows and regularly refreshes the network fee for one pending
 * transfer, on either an EVM chain or Solana. initView must run first: it stores the chain and
 * transfer, wires the tap handler, asks for the token price, starts the first fee load and builds
 * a 10-second countdown whose end triggers the next load. The EVM path picks a fee tier from
 * GasManager.queryGas and then asks calculateGasEstimate for a gas limit. The Solana path gets a
 * blockhash, signs the transfer, simulates it and then reads the per-signature fee. Both paths end
 * in bindGasFee, which shows either an error or the fee, and reLoadGasFee restarts the countdown;
 * finish stops all later view updates.
 */
package io.token.talk.base.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.app.common.etx.onClick
import com.app.common.etx.toBigDecimalOrZero
import com.app.common.utils.ActivityUtils
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.network.entity.wallet.EthereumTransfer
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFeesItem
import io.token.talk.base.business.network.request.HttpSolRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.timer.TimerCountdownInterval
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.utils.Hex
import io.token.talk.base.business.wallet.gas.GasManager
import io.token.talk.base.business.wallet.solana.SolQueryManager
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.LayoutGasViewBinding
import io.token.talk.base.module.dialog.ChoiceGasFeeDialogFragment
import io.token.talk.base.module.dialog.ErrorDialogFragment
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GasView(var ctx: Context, set: AttributeSet?) : LinearLayout(ctx, set) {

    /**
     * Set only by finish(); bindGasFee, queryTokenPrice and reLoadGasFee check it, so callbacks
     * that arrive after finish leave the views and the timer alone.
     */
    private var isFinished = false
    private var binding: LayoutGasViewBinding

    /**
     * The transaction being priced; its to, value, data, tokenAddress and amount feed the gas
     * estimate or the Solana signing.
     */
    internal var transfer: EthereumTransfer? = null

    private var chainId: Long = 0

    /**
     * The fee tier in use, readable by callers; it is replaced by tier selection after each load
     * and by the choice made in the fee dialog.
     */
    var gasFee: SuggestedGasFeesItem? = null
        private set
    /**
     * Gas units used to price the fee: the estimate result, or 21000 / 4712380 when the estimate
     * is null or not positive.
     */
    var gasLimit: BigInteger = BigInteger.ZERO
        private set
    /**
     * Solana fee in lamports per signature; it is reset to 5000 before each simulation and when
     * the fee query fails.
     */
    private var solGasFee: Long = 5000

    /**
     * Native token price filled in asynchronously by queryTokenPrice; it stays 0.0 until that
     * callback runs, so early dollar values are computed from zero.
     */
    private var tokenPrice = 0.0
    private var isSolana = false

    /**
     * Default is medium; any value outside 0..2 keeps the old gasFee in bindGasFee but yields null
     * in loadEvmGasFee.
     */
    private var gasSpeed: Int = 1 // 0:高，1:中，2:低

    private var timer: TimerCountdownInterval? = null

    init {
        // Inflated with attachToParent true, so the layout's views become children of this
        // LinearLayout.
        binding = LayoutGasViewBinding.inflate(LayoutInflater.from(ctx), this, true)
    }

    @SuppressLint("SetTextI18n")
    fun initView(chainId: Long, transfer: EthereumTransfer?) {
        this.chainId = chainId
        this.transfer = transfer
        this.isSolana = ChainsConstant.isSolanaChain(chainId)

        // Tapping shows the error text in a dialog when an error is visible; Solana has no tier
        // choice; otherwise the dialog gets the current speed, gas limit and price, and a
        // selection updates gasSpeed and gasFee and redraws.
        binding.llGasFee.onClick {
            if (binding.tvError.visibility == VISIBLE) {
                // When no top activity is known, ctx is cast, so the view expects to live in a
                // FragmentActivity.
                var topActivity =
                    ActivityUtils.get().topActivity() ?: ctx as FragmentActivity

                ErrorDialogFragment.show(topActivity, binding.tvError.text.toString())
                return@onClick
            }

            if (isSolana) return@onClick
            var topActivity =
                ActivityUtils.get().topActivity() ?: ctx as FragmentActivity

            ChoiceGasFeeDialogFragment.show(
                topActivity,
                gasSpeed, chainId, gasLimit.toString(), tokenPrice
            ) { status, selectGasFee ->
                gasSpeed = status
                gasFee = selectGasFee
                showGasFeeView(selectGasFee)
            }
        }

        // The initial state shows only the spinner until the first bindGasFee hides it.
        binding.rlGasFee.visibility = GONE
        binding.tvError.visibility = GONE
        binding.progress.visibility = VISIBLE

        queryTokenPrice()


        // The tick shows the seconds left rounded up, e.g. 9500 ms gives 9 + 1 = 10 and 500 ms
        // gives 0 + 1 = 1; when the countdown ends, loadGasFee fetches again. reLoadGasFee is what
        // calls start().
        this.timer = TimerCountdownInterval(10000, 1000, onTimeTick = {
            binding.tvTime.text = (it / 1000 + 1).toString()
            binding.tvTime.visibility = VISIBLE
            binding.loadProgress.visibility = GONE
        }) {
            loadGasFee()
        }
        // The first load runs immediately instead of waiting for the countdown.
        loadGasFee()
    }

    private fun queryTokenPrice() {
        if (isFinished) {
            timer?.stop()
            return
        }
        GasManager.get().queryTokenPrice(chainId) { price ->
            tokenPrice = price
        }
    }

    private fun loadGasFee() {
        // The countdown is stopped while a fetch is in flight so it cannot fire a second load; the
        // seconds text is swapped for the small loader.
        timer?.let {
            if (it.isRunning()) {
                it.stop()
            }
        }
        binding.tvTime.visibility = GONE
        binding.loadProgress.visibility = VISIBLE
        if (isSolana) {
            loadSolGasFee()
        } else {
            loadEvmGasFee()
        }
    }

    /**
     * Called when a load cycle ends: it refreshes the price, swaps the loader back for the seconds
     * text and restarts the countdown from 10 s (stopping it first if it is running).
     */
    private fun reLoadGasFee() {
        if (!isFinished) {
            queryTokenPrice()
            binding.loadProgress.visibility = GONE
            binding.tvTime.visibility = VISIBLE
            timer?.let {
                if (it.isRunning()) {
                    it.stop()
                }
            }
            timer?.start()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun bindGasFee(error: String? = "") {

        if (isFinished) return

        binding.progress.visibility = GONE

        if (TextUtils.isEmpty(error)) {
            binding.tvError.text = ctx.getString(R.string.gas_fee)
            binding.tvError.visibility = GONE

            if (isSolana) {
                showGasFeeView(null)
                return
            }

            // The tier is re-read from the GasRepository cache; with no cached entry for the
            // chain, the method returns with only the spinner hidden.
            val gas = GasRepository.get().getGas(chainId) ?: return

            binding.rlGasFee.visibility = VISIBLE
            binding.ivArrow.visibility = if (isSolana) GONE else VISIBLE
            binding.progress.visibility = GONE

            // Each speed falls back to its nearest tier, e.g. speed 0 with high missing uses
            // medium, then low.
            gasFee = when (gasSpeed) {
                0 -> {
                    gas.high ?: gas.medium ?: gas.low
                }
                1 -> {
                    gas.medium ?: gas.high ?: gas.low
                }
                2 -> {
                    gas.low ?: gas.medium ?: gas.high
                }
                else -> {
                    gasFee
                }
            }

            showGasFeeView(gasFee)
        } else {
            // On error the fee row is hidden and the title shows the "wrong" string followed by a
            // colon.
            binding.tvGasFeeTitle.text = ctx.getString(R.string.wrong) + ":"

            binding.tvError.visibility = VISIBLE
            binding.tvError.text = error
            binding.rlGasFee.visibility = GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGasFeeView(gasFeeItem: SuggestedGasFeesItem?) {
        // For Solana the argument is ignored: solGasFee lamports are converted with the chain
        // decimals (default 9), e.g. 5000 becomes 0.000005, priced in dollars, and "$0" is raised
        // to "$0.01".
        if (isSolana) {
            binding.rlGasFee.visibility = VISIBLE
            binding.tvGasFeeLabel.visibility = GONE
            binding.ivArrow.visibility = GONE

            val chains = ChainsRepository.get().getChainById(chainId)
            var gasFeeBigDecimal = BigDecimalUtils.fromWei(
                solGasFee.toBigDecimalOrZero(),
                chains?.decimals ?: 9
            )
            val dollar = (tokenPrice * gasFeeBigDecimal.toDouble()).toString()

            var dollarValue = BigDecimalUtils.getBalanceDollar(ctx, dollar.toBigDecimal())
            if (dollarValue == "$0") {
                dollarValue = "$0.01"
            }
            binding.tvGasFee.text =
                "${gasFeeBigDecimal.toPlainString()}\t${chains?.symbol}（${dollarValue.toString()}）"

            return
        }

        // For EVM the fee in wei is suggestedMaxFeePerGas × gasLimit, e.g. 30000000000 × 21000 =
        // 630000000000000, which becomes 0.00063 with 18 decimals.
        if (gasFeeItem == null) return

        var gasFeeBigDecimal =
            gasFeeItem.suggestedMaxFeePerGas.toBigDecimal()
                .multiply(gasLimit.toBigDecimal())
        val chains = ChainsRepository.get().getChainById(chainId)
        val gasFeeAmount = BigDecimalUtils.fromWei(
            gasFeeBigDecimal, chains?.decimals ?: 18
        )
        var gasFeeStr = BigDecimalUtils.trimDecimal(gasFeeAmount, 9)

        // A fee that trims to zero is displayed as 0.00001, and the dollar value is then computed
        // from that displayed string.
        if (gasFeeStr.toDouble() == 0.0) {
            gasFeeStr = "0.00001"
        }

        val dollar = (tokenPrice * gasFeeStr.toDouble()).toString()

        var dollarValue = BigDecimalUtils.getBalanceDollar(ctx, dollar.toBigDecimal())

        if (dollarValue == "$0" || dollarValue == "$0.00") {
            dollarValue = "$0.01"
        }

        binding.tvGasFee.text =
            "${gasFeeStr}\t${chains?.symbol}（${dollarValue.toString()}）"
        // The secondary label shows the factors of the product: gas units and max fee per gas in
        // wei.
        binding.tvGasFeeLabel.text = "≈ ${gasLimit}Gas\t* ${gasFeeItem.suggestedMaxFeePerGas} wei"
    }

    // ================================ evm =============================
    private fun loadEvmGasFee() {
        // The cached wallet's address is the sender; if the wallet is null the address string is
        // "null".
        val wallet = AppCacheManager.get().getWallet()
        GasManager.get().queryGas(chainId, { it ->
            gasFee = when (gasSpeed) {
                1 -> {
                    it?.medium ?: it?.high ?: it?.low
                }
                0 -> {
                    it?.high ?: it?.medium ?: it?.low
                }
                2 -> {
                    it?.low ?: it?.medium ?: it?.high
                }
                else -> null

            }

            // Whether the transfer is a plain base transfer only decides which fallback gas limit
            // is used.
            val isBaseTransfer = transfer?.isBaseTransfer() ?: false
            GasManager.get().calculateGasEstimate(
                chainId,
                wallet?.address.toString(),
                transfer?.to,
                Hex.hexToBigInteger(transfer?.value) ?: BigInteger.ZERO,
                transfer?.data ?: "0x",
                gasFee?.suggestedMaxPriorityFeePerGas?.let { BigInteger(it) } ?: BigInteger.ZERO,
                gasFee?.suggestedMaxFeePerGas?.let { BigInteger(it) } ?: BigInteger.ZERO,
                { gasLimitQuery ->
                    gasLimit = if (gasLimitQuery == null || gasLimitQuery.compareTo(BigInteger.ZERO) <= 0) {
                        if (isBaseTransfer) {
                            BigInteger.valueOf(21000)
                        } else {
                            BigInteger.valueOf(4712380)
                        }
                    } else {
                        gasLimitQuery
                    }

                    // A success bind with no error re-selects the tier from the GasRepository
                    // cache and redraws.
                    bindGasFee()
                },
                { errorm ->
                    bindGasFee(errorm)
                },
                {
                    // The last callback restarts the countdown.
                    reLoadGasFee()
                }
            )
        })
    }


    // =============================== solana ============================
    private fun loadSolGasFee() {
        // async followed by an immediate await on the Main dispatcher runs each query in order on
        // the UI thread; query errors are passed to bindGasFee through the callbacks.
        val wallet = AppCacheManager.get().getWallet()

        CoroutineScope(Dispatchers.Main).launch {
            val blockHash = async(Dispatchers.Main) {
                SolQueryManager.get()
                    .getLatestBlockHash(ActivityUtils.get().topActivity()) {
                        bindGasFee(it)
                    }
            }.await()

            // Without a blockhash nothing can be signed, so the error is shown and the countdown
            // restarted.
            if (blockHash == null || TextUtils.isEmpty(blockHash.blockhash)) {
                bindGasFee(ctx.getString(R.string.load_failed, "blockHash==null"))
                reLoadGasFee()
                return@launch
            }

            var mnemonic =
                WalletRepository.get()
                    .getWalletByAddress(wallet?.address.toString())?.mnemonic

            // Native SOL is signed as a transfer of value (hex parsed to a Long); a token transfer
            // first looks up the sender's and recipient's token accounts.
            if (transfer?.isNativeToken == true) {
                solSimulateTransaction(
                    WalletHelper.solTransferSign(
                        mnemonic.toString(),
                        transfer?.to.toString(),
                        blockHash.blockhash.toString(),
                        Hex.hexToBigInteger(transfer?.value)?.toLong() ?: 0L
                    )
                )
            } else {
                val fromTokenAddress = async(Dispatchers.Main) {
                    SolQueryManager.get().getTokenAccountsByOwner(
                        ActivityUtils.get().topActivity(),
                        wallet?.solAddress ?: "",
                        if (ChainsConstant.isMainToken(transfer?.tokenAddress)) "" else transfer?.tokenAddress
                    ) {
                        bindGasFee(it)
                    }
                }.await()

                val toTokenAddress = async(Dispatchers.Main) {
                    SolQueryManager.get().getTokenAccountsByOwner(
                        ActivityUtils.get().topActivity(),
                        transfer?.to,
                        if (ChainsConstant.isMainToken(transfer?.tokenAddress)) "" else transfer?.tokenAddress
                    ) {
                        bindGasFee(it)
                    }
                }.await()

                // The token transfer is signed using the sender's token-account pubkey, the mint,
                // the amount in base units and both account lookups.
                solSimulateTransaction(
                    WalletHelper.solTokenTransferSign(
                        mnemonic.toString(),
                        fromTokenAddress?.pubkey.toString(),
                        transfer?.to.toString(),
                        transfer?.tokenAddress.toString(),
                        blockHash.blockhash.toString(),
                        transfer?.amountToWei?.toLong() ?: 0L,
                        fromTokenAddress,
                        toTokenAddress
                    )
                )
            }
        }
    }

    private fun solSimulateTransaction(signMessage: String?) {
        // An empty signed message means signing failed; the error is shown and the countdown
        // restarted.
        if (TextUtils.isEmpty(signMessage)) {
            bindGasFee(ctx.getString(R.string.other_failed))
            reLoadGasFee()
            return
        }

        solGasFee = 5000
        // All three callbacks are posted to the main thread because they touch views.
        HttpSolRequest.simulateTransaction(signMessage!!, onSuccess = {

            ExecutorHelper.getInstance().mainThread().execute {
                // A simulation error is shown as is; otherwise the default fee is shown first and
                // then refined by getFees.
                if (!TextUtils.isEmpty(it?.err)) {
                    bindGasFee(it?.err)
                } else {
                    bindGasFee()

                    HttpSolRequest.getFees({
                        ExecutorHelper.getInstance().mainThread().execute {
                            solGasFee =
                                it?.feeCalculator?.lamportsPerSignature?.toLong()
                                    ?: solGasFee
                            // Only a positive fee triggers a redraw; when getFees fails the fee
                            // falls back to 5000 and is redrawn.
                            if (solGasFee > 0) {
                                bindGasFee()
                            }
                        }
                    }, { _, _ ->
                        ExecutorHelper.getInstance().mainThread().execute {
                            solGasFee = 5000
                            bindGasFee()
                        }
                    })
                }
            }
        }, {_, error ->
            ExecutorHelper.getInstance().mainThread().execute {
                bindGasFee(error)
            }
        }) {
            ExecutorHelper.getInstance().mainThread().execute {
                // The completion callback restarts the countdown after either outcome of the
                // simulation.
                reLoadGasFee()
            }
        }
    }

    /**
     * Requests already in flight still complete, but their bindGasFee and reLoadGasFee calls
     * return early once isFinished is true.
     */
    fun finish() {
        timer?.stop()
        isFinished = true
    }
}
