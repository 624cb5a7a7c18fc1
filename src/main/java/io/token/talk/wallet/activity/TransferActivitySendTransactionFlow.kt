/*
 * Builds and broadcasts a Solana transfer for TransferActivity. It fetches the latest blockhash,
 * loads the cached wallet's mnemonic, and signs either a native SOL transfer or a token transfer
 * that needs the token accounts of both sender and recipient. It then sends the signed transaction
 * and passes a non-empty result to sendTransactionSuccess. Each network call runs on the Main
 * dispatcher and is awaited before the next step, and progress is dismissed before each return.
 */
package io.token.talk.wallet.activity

import android.text.TextUtils
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.network.entity.wallet.EthereumTransfer
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.business.wallet.solana.SolQueryManager
import io.token.talk.base.module.AppCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Signs a Solana transfer (native SOL or SPL token) and broadcasts it.
suspend fun TransferActivity.sendTransactionFlow(
    coroutineScope: CoroutineScope,
    it: EthereumTransfer
) {
    val hash = coroutineScope.async(Dispatchers.Main) {
        SolQueryManager.get().getLatestBlockHash(mActivity) { s ->
            ToastUtil.showMessage(s)
            dismissProgress()
        }
    }.await()
    // No transaction can be signed without a blockhash, so the flow ends here.
    if (hash == null || TextUtils.isEmpty(hash.blockhash)) {
        dismissProgress()
        return
    }
    val cacheWallet = AppCacheManager.get().getWallet()
    // If no wallet is cached, the safe call makes toString() pass the literal string "null" as the
    // address.
    val wallet = WalletRepository.get().getWalletByAddress(
        cacheWallet?.address.toString()
    )
    val tx = if (isMainToken()) {
        // longValueExact throws ArithmeticException when mAmountToWei does not fit a Long exactly.
        WalletHelper.solTransferSign(
            wallet?.mnemonic ?: "",
            toAddress.toString(),
            hash.blockhash.toString(),
            mAmountToWei.longValueExact()
        )
    } else {
        // The sender's and recipient's token accounts are looked up for the same mint, and both
        // lookups are passed to the signer. The mint filter is blank when the token counts as a
        // main token.
        val clientAddress = cacheWallet?.solAddress.toString()
        val clientToken = coroutineScope.async(Dispatchers.Main) {
            SolQueryManager.get()
                .getTokenAccountsByOwner(mActivity,
                    clientAddress,
                    if (ChainsConstant.isMainToken(token?.token_address)) "" else token?.token_address,
                    {
                        ToastUtil.showMessage(it)
                    })
        }.await()
        val targetToken = coroutineScope.async(Dispatchers.Main) {
            SolQueryManager.get()
                .getTokenAccountsByOwner(mActivity,
                    toAddress,
                    if (ChainsConstant.isMainToken(token?.token_address)) "" else token?.token_address,
                    {
                        ToastUtil.showMessage(it)
                    })
        }.await()
        // Unlike the SOL branch, the mint and amount come from the EthereumTransfer argument, and
        // the source account is the sender's token-account pubkey.
        WalletHelper.solTokenTransferSign(
            wallet?.mnemonic ?: "",
            clientToken?.pubkey.toString(),
            toAddress.toString(),
            it.tokenAddress.toString(),
            hash.blockhash.toString(),
            it.amountToWei.toLong(),
            clientToken,
            targetToken
        )
    }
    dismissProgress()
    // An empty signature result means there is nothing to broadcast.
    if (TextUtils.isEmpty(tx)) {
        dismissProgress()
        return
    }
    val resultTx = coroutineScope.async(Dispatchers.Main) {
        SolQueryManager.get().sendTransaction(mActivity,
            tx) {
                ToastUtil.showMessage(it)
            }
    }.await()
    dismissProgress()
    // Success is reported only when sendTransaction returns a non-empty result.
    if (!TextUtils.isEmpty(resultTx)) {
        sendTransactionSuccess(resultTx.toString())
    }
}
