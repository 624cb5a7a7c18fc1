/*
 * Wraps the Solana HTTP requests in one lazily created shared instance, turning their callbacks
 * into caller-supplied callbacks or suspend results. Balance lookups choose between the native
 * coin and a token by the hash argument, and the token path chains an account lookup into a
 * balance lookup. The suspend methods park the coroutine with suspendCancellableCoroutine and
 * resume it once, with the result or with null. Callers must treat null as failure and read the
 * error text from the passed function.
 */
package io.token.talk.base.business.wallet.solana

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.etx.toBigDecimalOrZero
import io.token.talk.base.business.network.entity.solana.SolanaBlockHash
import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts
import io.token.talk.base.business.network.request.HttpSolRequest
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.utils.ExecutorHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SolQueryManager {
    companion object {
        private const val TAG = "SolQueryManager"

        /**
         * Shared instance, created on the first call to getInstance and then kept; no other code
         * here writes it.
         */
        private var mInstance: SolQueryManager? = null

        /**
         * Double-checked creation: the outer test skips the lock once the instance exists, and the
         * inner test stops two threads that both passed the outer test from each building an
         * instance.
         */
        private fun getInstance(): SolQueryManager? {
            if (mInstance == null) {
                synchronized(SolQueryManager::class.java) {
                    if (null == mInstance) {
                        mInstance = SolQueryManager()
                    }
                }
            }
            return mInstance
        }

        @Synchronized
        fun get(): SolQueryManager {
            // getInstance always sets mInstance before returning it, so the non-null assertion
            // holds.
            return getInstance()!!
        }
    }


    fun queryBalance(
        activity: FragmentActivity, address: String, hash: String, decimals: Int,
        onSuccess: (balance: String, decimals: Int) -> Unit, onFail: (err: String) -> Unit,
        onFinish: () -> Unit, dismissProgress: () -> Unit
    ) {
        // An empty hash selects the native coin balance, formatted with the caller's decimals. A
        // non-empty hash is treated as a token mint, whose decimals come from the chain response,
        // so the decimals argument is not used on that path.
        if (TextUtils.isEmpty(hash)) {
            queryBalanceMain(
                activity,
                address, decimals, onSuccess, onFail, onFinish
            )
        } else {
            //查询代币链余额
            getTokenAccountBalance(
                activity,
                address, hash, onSuccess, onFail, onFinish, dismissProgress
            )
        }
    }

    fun queryBalanceMain(
        activity: FragmentActivity,
        address: String,
        decimals: Int,
        onSuccess: (balance: String, decimals: Int) -> Unit,
        onFail: (err: String) -> Unit,
        onFinish: () -> Unit
    ) {
        HttpSolRequest.balance(
            activity.lifecycleScope, address, {
                // A null raw value becomes zero. stripTrailingZeros then toPlainString turns 1.500
                // into "1.5" and 1E+2 into "100", so the string never shows scientific notation.
                val balance = BigDecimalUtils.fromWei(it?.toBigDecimalOrZero(), decimals)
                    .stripTrailingZeros().toPlainString()
                onSuccess(
                    balance,
                    decimals
                )
            }, { _, msg ->
                onFail(msg)
            }, {
                onFinish()
            }
        )
    }

    fun getTokenAccountBalance(
        activity: FragmentActivity,
        address: String,
        hash: String,
        onSuccess: (balance: String, decimals: Int) -> Unit = { _, _ -> },
        onFail: (err: String) -> Unit,
        onFinish: () -> Unit,
        dismissProgress: () -> Unit
    ) {
        HttpSolRequest.getTokenAccountsByOwner(
            activity.lifecycleScope, address, hash,
            { t ->
                val phub = t?.firstOrNull()
                // Only the first account returned for this owner and mint is used, and its public
                // key addresses the balance query below.
                val pk = phub?.pubkey
                HttpSolRequest.getTokenAccountBalance(
                    activity.lifecycleScope, pk.toString(), {
                        // Decimals fall back to 9 when the response is null. The same fallback is
                        // passed to onSuccess, so the formatted amount and the reported decimals
                        // agree.
                        val bigDecimal = BigDecimalUtils.fromWei(
                            it?.amount.toBigDecimalOrZero(),
                            it?.decimals ?: 9
                        )
                            .stripTrailingZeros().toPlainString()
                        onSuccess(
                            bigDecimal,
                            it?.decimals ?: 9
                        )
                    }, { _, msg ->
                        onFail(msg)
                    }, {
                        // onFinish follows the inner balance request, while dismissProgress below
                        // follows the outer account lookup, so the two callbacks can fire at
                        // different times.
                        onFinish()
                    }
                )
            }, { _, msg ->
                onFail(msg)
            }, {
                dismissProgress()
            }
        )
    }

    suspend fun getLatestBlockHash(
        activity: FragmentActivity?,
        function: (err: String) -> Unit = {}
    ): SolanaBlockHash? {
        // Suspends until a request callback resumes the continuation; each resume call is posted
        // to the main thread through ExecutorHelper.
        return suspendCancellableCoroutine { continuation ->
            HttpSolRequest.getLatestBlockhash(
                activity?.lifecycleScope,
                {
                    ExecutorHelper.getInstance().mainThread().execute {
                        continuation.resume(it)
                    }
                }, { code, msg ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        // On failure the coroutine is resumed with null before the error message
                        // is passed to function.
                        continuation.resume(null)
                        function(msg)
                    }
                }, {
                    ExecutorHelper.getInstance().mainThread().execute {
                        if (continuation.isCompleted) {
                            return@execute
                        }
                    }
                }
            )
        }
    }

    suspend fun getTokenAccountsByOwner(
        activity: FragmentActivity?,
        sourceTokenAccount: String?,
        token_mint: String?,
        function: (err: String) -> Unit
    ): SolanaTokenAccounts? {
        return suspendCancellableCoroutine { continuation ->
            // 查询所有代币账户列表
            HttpSolRequest.getTokenAccountsByOwner(
                activity?.lifecycleScope,
                sourceTokenAccount.toString(),
                token_mint.toString(),
                { t ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        //代币账户列表
                        val accounts: SolanaTokenAccounts? = t?.firstOrNull()
                        // Resumes with the first token account only, or with null when the list is
                        // empty or absent.
                        continuation.resume(accounts)
                    }
                }, { code, msg ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        // Unlike getLatestBlockHash, this delivers the error text before resuming
                        // with null.
                        function(msg)
                        continuation.resume(null)
                    }
                }
            )
        }


    }

    suspend fun sendTransaction(
        activity: FragmentActivity,
        signedTx: String, skipPreflight: Boolean = false, function: (err: String) -> Unit = {}
    ): String? {
        // Unlike the other suspend methods, this resumes directly in the request callback with no
        // main-thread hop. Success yields the request's returned value, and failure yields null
        // after the message is reported.
        return suspendCancellableCoroutine<String?> { continuation ->
            HttpSolRequest.sendTransaction(
                activity.lifecycleScope,
                signedTx,
                skipPreflight,
                { c ->
                    // 处理交易发送成功后的逻辑
                    continuation.resume(c)
                }, { code, msg ->
                    function(msg)
                    // 处理发送交易失败后的逻辑
                    continuation.resume(null)
                }
            )
        }
    }

}
