/*
 * Builds, signs and broadcasts EVM transactions for an account whose private key is stored
 * locally. sendTransaction sends contract deployments to a path that reads fields from the
 * Web3Transaction itself. Other calls go to a path that takes the fields unpacked, with the
 * payload hex-decoded to bytes. Each path first fetches the sender's nonce asynchronously from
 * GasManager, then picks EIP-1559 or legacy encoding from the chain record. It signs with the key
 * looked up by address and posts the hex through HttpChainRequest. Results arrive only through
 * callbacks, so callers must not expect a hash on return.
 */
package io.token.talk.base.business.wallet.transaction

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.app.common.utils.ActivityUtils
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.gas.GasManager
import java.math.BigInteger
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric

class TransactionManager {
    /**
     * onSuccess receives the transaction hash and the signed hex that was broadcast; onFail
     * receives tx.leafPosition along with the error, so each failure is tagged with the position
     * carried by the transaction.
     */
    fun sendTransaction(
        chainId: Long,
        fromAddress: String,
        tx: Web3Transaction,
        onSuccess: (String, String) -> Unit = { _, _ -> },
        onFail: (Long, Throwable) -> Unit = { _, _ -> }
    ) {
        if (tx.isConstructor) {
            createTransactionWithSign(
                chainId,
                fromAddress,
                tx,
                onSuccess = { txHash, hexData ->
                    onSuccess.invoke(txHash, hexData)
                },
                onFail = {
                    onFail.invoke(tx.leafPosition, it)
                }
            )

        } else {
            val recipientAddress = tx.recipient.toString()
            val value = tx.value
            val gasLimit = tx.gasLimit
            val maxPriorityFeePerGas = tx.maxPriorityFeePerGas
            val maxFeePerGas = tx.maxFeePerGas
            val gasPrice = tx.gasPrice
            // A null or empty payload becomes an empty byte array; otherwise the hex string is
            // decoded, and the second path re-encodes it to hex, so "0xabcd" returns as "0xabcd".
            val payload = if (!TextUtils.isEmpty(tx.payload))
                Numeric.hexStringToByteArray(tx.payload)
            else "".toByteArray()

            createTransactionWithSign(
                chainId = chainId,
                fromAddress = fromAddress,
                to = recipientAddress,
                value = value,
                gasLimit = gasLimit,
                maxPriorityFeePerGas = maxPriorityFeePerGas,
                maxFeePerGas = maxFeePerGas,
                gasPrice = gasPrice,
                payload = payload,
                onSuccess = { txHash, hexData ->
                    onSuccess.invoke(txHash, hexData)
                },
                onFail = {
                    onFail.invoke(tx.leafPosition, it)
                }
            )
        }
    }

    private fun createTransactionWithSign(
        chainId: Long,
        fromAddress: String,
        transaction: Web3Transaction,
        onSuccess: (txHash: String, hexData: String) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        // Everything below runs inside the nonce callback, so this method returns before signing
        // or sending has happened.
        GasManager.get().getLastTransactionNonce(
            chainId,
            fromAddress
        ) { nonce ->
            val newTx: RawTransaction
            val chain = ChainsRepository.get().getChainById(chainId)
            // A chain that is missing from ChainsRepository, or one without the EIP-1559 flag,
            // falls back to legacy gasPrice encoding; in the EIP-1559 branch a deployment uses ""
            // as the recipient.
            newTx = if (chain != null && chain.supported_eip1559) {
                RawTransaction.createTransaction(
                    chainId, nonce,
                    transaction.gasLimit,  // gasLimit
                    if (transaction.isConstructor) "" else transaction.recipient.toString(),
                    transaction.value,
                    transaction.payload, transaction.maxPriorityFeePerGas, transaction.maxFeePerGas
                )
            } else if (transaction.isConstructor) {
                RawTransaction.createContractTransaction(
                    nonce, transaction.gasPrice,
                    transaction.gasLimit,
                    transaction.value, transaction.payload
                )
            } else {
                RawTransaction.createTransaction(
                    nonce, transaction.gasPrice,
                    transaction.gasLimit,  // gasLimit
                    transaction.recipient.toString(),
                    transaction.value,
                    transaction.payload
                )
            }
            // The chainId passed here is what binds the signature to this chain.
            val signedMessage = TransactionEncoder.signMessage(
                newTx,
                chainId,
                credentials(fromAddress)
            )
            val sign = Numeric.toHexString(signedMessage)
            HttpChainRequest.sendTransaction(
                ActivityUtils.get().topActivity()?.lifecycleScope,
                chainId, sign, onSuccess = {
                    if (it != null && it.error?.code == 0) {
                        onSuccess.invoke(it.transactionHash, sign)
                    } else {
                        onFail.invoke(Exception(it?.error?.message))
                    }
                }, onFail = { code, data -> onFail.invoke(Exception(data)) }
            )
        }

    }

    private fun createTransactionWithSign(
        chainId: Long,
        fromAddress: String,
        to: String,
        value: BigInteger,
        gasLimit: BigInteger,
        maxPriorityFeePerGas: BigInteger,
        maxFeePerGas: BigInteger,
        gasPrice: BigInteger = BigInteger.ZERO,
        payload: ByteArray?,
        onSuccess: (txHash: String, hexData: String) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        GasManager.get().getLastTransactionNonce(
            chainId,
            fromAddress
        ) { nonce ->
            val data = if (payload != null) Numeric.toHexString(payload) else ""
            val chain = ChainsRepository.get().getChainById(chainId)
            val rawTransaction: RawTransaction =
                if (chain != null && chain.supported_eip1559) {
                    RawTransaction.createTransaction(
                        chainId,
                        nonce,  // 交易次数(发送账号地址交易次数)
                        gasLimit,  // 燃料上限(这笔交易最多使用的总量)
                        to,  // 接收账号地址
                        value,  // 交易金额
                        data,  // 辅助数据
                        maxPriorityFeePerGas, maxFeePerGas
                    )
                } else {
                    RawTransaction.createTransaction(
                        nonce,  // 交易次数(发送账号地址交易次数)
                        gasPrice,  // 燃料价格(广播者可接受的费用（gas * gasPrice）)
                        gasLimit,  // 燃料上限(这笔交易最多使用的总量)
                        to,  // 接收账号地址
                        value,  // 交易金额
                        data  // 辅助数据
                    )
                }
            val signedMessage = TransactionEncoder.signMessage(
                rawTransaction,
                chainId,
                credentials(fromAddress)
            )
            // An empty signature is reported as a failure and nothing is broadcast.
            if (signedMessage.isEmpty()) {
                onFail.invoke(Exception("Failed to sign transaction"))
            } else {
                val sign = Numeric.toHexString(signedMessage)
                HttpChainRequest.sendTransaction(
                    ActivityUtils.get().topActivity()?.lifecycleScope,
                    chainId, sign, onSuccess = {
                        if (it != null && it.error?.code == 0) {
                            onSuccess.invoke(it.transactionHash, sign)
                        } else {
                            onFail.invoke(Exception(it?.error?.message))
                        }
                    }, onFail = { code, data -> onFail.invoke(Exception(data)) }
                )
            }
        }
    }

    /**
     * The private key comes from the wallet stored for this address, so fromAddress must match a
     * wallet held in WalletRepository.
     */
    private fun credentials(address: String): Credentials {
        return Credentials.create(WalletRepository.get().getWalletByAddress(address)?.privateKey)
    }


    companion object {
        private const val TAG = "TransactionManager"

        /**
         * Created lazily by get() and then shared by every caller.
         */
        private var mInstance: TransactionManager? = null
        @Synchronized
        fun get(): TransactionManager {
            // The fast path skips the inner lock once the instance exists; the class lock below
            // guards the first creation.
            if (mInstance != null)
                return mInstance!!
            synchronized(TransactionManager ::class ) {
                if (mInstance == null) {
                    mInstance = TransactionManager()
                }
            }
            return mInstance!!
        }


    }
}
