/*
 * Bridges requests from a dApp page in a Web3View to native wallet actions such as connecting,
 * signing, sending and switching chains. Each postMessage call parses a JSON request carrying an
 * id, a network and a name, fills a DAppFunData with what the confirmation dialog shows, and
 * attaches onAgreed and onCancel callbacks that later answer the page with the same id through
 * sendResult, sendError or evaluated trustwallet scripts. Most request kinds end at one shared
 * DAppFunDialogFragment.show call. signTransaction shows the dialog only after a method id lookup
 * finishes, while chain switching and unknown names return without any dialog. Small private
 * helpers read fields of the request's "object" and turn hex text into bytes or UTF-8 text.
 */
package io.token.talk.base.module.web.widget

import android.text.TextUtils
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.common.dialog.AlertDialog
import com.app.common.logger.LogUtils
import com.app.common.utils.ToastUtil

import io.token.talk.base.business.network.entity.wallet.EthereumTransfer
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFeesItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.utils.Hex
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.business.wallet.gas.GasManager
import io.token.talk.base.business.wallet.transaction.Address
import io.token.talk.base.business.wallet.transaction.TransactionManager
import io.token.talk.base.business.wallet.transaction.Web3Transaction
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.dialog.web3.DAppFunDialogFragment

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Base64

import org.web3j.utils.Numeric

import wallet.core.jni.Base58

/**
 * Holds the activity for dialogs, password checks and lifecycle scope, the web view for every
 * reply, and the dApp URL, which is shown as the request source.
 */
class WebAppInterface(
    private val activity: FragmentActivity,
    private val webView: Web3View,
    private val dAppUrl: String,
) {
    /**
     * Exposed to page JavaScript, so WebView calls it on its own bridge thread rather than the UI
     * thread; this is why each script evaluation below is wrapped in webView.post.
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        val jsonObject = JSON.parseObject(json)
        LogUtils.log("WebAppInterface--->", jsonObject)
        // The id is passed back unchanged in every result or error so the page can match each
        // answer to its request.
        val id = jsonObject.getLong("id")
        val networkStr = jsonObject.getString("network")
        // Only the exact network string "solana" selects Solana addresses and signing; any other
        // value takes the Ethereum path.
        val isSOL = networkStr == "solana"

        // With no cached wallet the page gets an immediate error and no dialog is built.
        val wallet = AppCacheManager.get().getWallet()
        if (wallet == null) {
            webView.sendError(networkStr, "Wallet not found", id)
            return
        }
        val name = jsonObject.getString("name")

        val data = DAppFunDialogFragment.DAppFunData().apply {
            source = dAppUrl
            // Solana requests use the fixed chain id 501 instead of the currently selected chain
            // id.
            chainId = if (isSOL) 501 else TokenTalkUtils.getChainId()
            isSolana = isSOL
            funName = name
        }
        when (name) {
            "wallet_requestPermissions",
            "requestPermissions",
            -> {
                // Expects "object" to be an array of permission objects and keeps only those with
                // an "eth_accounts" key, so [{"eth_accounts":{}}] yields ["eth_accounts"], while
                // an empty array or any other key ends in the unsupported error.
                val paramsArr = jsonObject.getJSONArray("object")
                val permissions = mutableListOf<String>()
                for (i in 0 until paramsArr.count()) {
                    val param = paramsArr.getJSONObject(i)
                    if (param.containsKey("eth_accounts")) {
                        permissions.add("eth_accounts")
                    }
                }
                if (permissions.contains("eth_accounts")) {
                    data.type = DAppFunDialogFragment.DAppFunType.CONNECT
                    // Both request names are shown and handled under the single name
                    // "requestPermissions".
                    data.funName = "requestPermissions"
                    // On approval the page receives one eth_accounts permission, stamped with the
                    // current time in milliseconds, whose caveat restricts returned accounts to
                    // the wallet's single address.
                    data.onAgreed = { _, _ ->
                        val address = if (isSOL) wallet.solAddress else wallet.address
                        val script = """
                            (function() {
                                var permissions = [{
                                    parentCapability: 'eth_accounts',
                                    date: ${System.currentTimeMillis()},
                                    caveats: [{
                                        type: 'restrictReturnedAccounts',
                                        value: ['$address']
                                    }]
                                }];
                                trustwallet.$networkStr.sendResponse($id, permissions);
                            })()
                        """.trimIndent()
                        webView.post {
                            webView.evaluateJavascript(script) { value ->
                                LogUtils.log("WebAppInterface--->requestPermissions-->value=", value)
                            }
                        }
                    }
                    data.onCancel = {
                        webView.sendError(networkStr, "User rejected the request", id)
                    }
                } else {
                    // Returns early so no dialog is shown for a request that was already rejected.
                    webView.sendError(networkStr, "Unsupported permission type", id)
                    return
                }
            }
            "requestAccounts",
            "eth_requestAccounts",
            -> {
                data.type = DAppFunDialogFragment.DAppFunType.CONNECT
                // eth_requestAccounts is answered with a one-element address array, while
                // requestAccounts first sets the address on the provider and then sends the
                // response.
                data.onAgreed = { _, _ ->
                    val address = if (isSOL) wallet.solAddress else wallet.address
                    if (name == "eth_requestAccounts") {
                        val script = """
                            trustwallet.$networkStr.sendResponse($id, ['$address']);
                        """.trimIndent()
                        webView.post {
                            webView.evaluateJavascript(script) { value ->
                                LogUtils.log("WebAppInterface--->eth_requestAccounts-->value=", value)
                            }
                        }
                    } else {
                        val script = "trustwallet.$networkStr.setAddress(\"${address}\");"
                        val callback =
                            "trustwallet.$networkStr.sendResponse($id, [\"$address\"])"

                        // Both scripts run inside one posted block, so setAddress is issued before
                        // the response callback.
                        webView.post {
                            webView.evaluateJavascript(script) {}
                            webView.evaluateJavascript(callback) { value ->
                                LogUtils.log(
                                    "WebAppInterface--->requestAccounts-->value=",
                                    value
                                )
                            }
                        }
                    }
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
            }
            "signRawTransaction" -> {
                // The raw transaction arrives base64-encoded and is re-encoded as base58
                val raw = JSON.parseObject(json)
                    .getJSONObject("object")
                    .getString("raw")
                // Base64.getDecoder throws IllegalArgumentException on malformed input, which
                // stops the call before any dialog appears.
                val encoded =
                    Base58.encodeNoCheck(Base64.getDecoder().decode(raw))
                data.type = DAppFunDialogFragment.DAppFunType.SIGN
                data.data =
                    encoded
                data.onAgreed = { _, _ ->
                    TokenTalkUtils.checkWalletPwd(activity, {
                        val bean = WalletRepository.get().getWalletByAddress(wallet.address)
                        val value = WalletHelper.signTransferSolSigningInput(
                            bean?.mnemonic.toString(),
                            "",
                            encoded
                        )
                        // The signed output goes back to the page under the original request id.
                        webView.sendResult(networkStr, value, id)
                    }, {
                        ToastUtil.showMessage(it)
                        webView.sendError(networkStr, it, id)
                    })
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
            }
            "signMessage" -> {
                data.type = DAppFunDialogFragment.DAppFunType.SIGN
                // The dialog shows the message bytes as 0x-prefixed hex, and the bytes are
                // extracted again when the user agrees.
                data.data = Numeric.toHexString(extractMessage(jsonObject))
                data.onAgreed = { _, _ ->

                    val message = extractMessage(jsonObject)
                    val bean = WalletRepository.get().getWalletByAddress(wallet.address)
                    val value = if (isSOL) {
                        WalletHelper.solanaSignMessage(
                            bean?.mnemonic.toString(),
                            message
                        )
                    } else {
                        WalletHelper.ethSignMessage(
                            bean?.mnemonic.toString(),
                            extractMessage(jsonObject)
                        )
                    }
                    webView.sendResult(networkStr, value, id)
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
            }
            "signTypedMessage" -> {
                val tmp = extractRaw(jsonObject)
                // Only a version of exactly "V4" uses typed-data V4 signing over the "raw" string;
                // any other value, or a missing version, falls back to ethSignMessage over the
                // hex-decoded "data" bytes.
                val signTypedV = signTypedV(jsonObject)
                data.type = DAppFunDialogFragment.DAppFunType.SIGN
                data.data = tmp
                data.onAgreed = { _, _ ->
                    val bean = WalletRepository.get().getWalletByAddress(wallet.address)
                    val signMessage = if ("V4" == signTypedV) {
                        WalletHelper.signDataTypeV4Mnemonic(bean?.mnemonic.toString(), tmp)
                    } else {
                        WalletHelper.ethSignMessage(
                            bean?.mnemonic.toString(),
                            extractMessage(jsonObject)
                        )
                    }
                    webView.sendResult(networkStr, signMessage, id)
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
            }
            "signTransaction" -> {
                data.type = DAppFunDialogFragment.DAppFunType.SIGN_TRANSACTION
                // Numeric.toHexString gives 0x-prefixed hex, so its first 10 characters, "0x" plus
                // four bytes, are what the method id lookup further down receives.
                data.data = Numeric.toHexString(extractMessage(jsonObject))

                // Re-parses the same "object" as an EthereumTransfer so its to, value and data
                // fields can build the transaction.
                val transfer = JSON.parseObject(
                    jsonObject.getJSONObject("object").toJSONString(),
                    EthereumTransfer::class.java
                )

                // An empty or missing value is set to "0" so the hex parsing below and the
                // transaction amount both become zero.
                if (TextUtils.isEmpty(transfer?.value))
                    transfer.value = "0"

                // The hex value is turned into a decimal integer string for getEthBigDecimal, and
                // the result is trimmed, so 1.500 shows as "1.5" and toPlainString keeps 10 from
                // appearing as "1E+1".
                data.amount = BigDecimalUtils.getEthBigDecimal(
                    Hex.hexToBigInteger(transfer?.value, BigInteger.ZERO).toString()
                ).stripTrailingZeros().toPlainString()
                data.transfer = transfer
                // The dialog supplies the chosen gas limit and fee suggestion; the suggestion may
                // be null.
                data.onAgreed = { gasLimit: BigInteger, gasPriceVo: SuggestedGasFeesItem? ->
                    TokenTalkUtils.checkWalletPwd(activity, {
                        val chainId = TokenTalkUtils.getChainId()
                        // The nonce arrives asynchronously, and a null nonce is used as 0.
                        GasManager.get().getLastTransactionNonce(chainId, wallet.address) {
                            val web3Transaction = Web3Transaction(
                                Address(transfer.to),
                                null,
                                null,
                                Hex.hexToBigInteger(transfer.value),
                                BigInteger.ZERO,
                                gasLimit,
                                it?.toLong() ?: 0,
                                transfer.data,
                                id
                            )

                            // Missing fee suggestions become zero, and gasPrice below is filled
                            // from the same suggested max fee as maxFeePerGas.
                            web3Transaction.maxPriorityFeePerGas =
                                gasPriceVo?.suggestedMaxPriorityFeePerGas?.toBigInteger()
                                    ?: BigInteger.ZERO
                            web3Transaction.maxFeePerGas =
                                gasPriceVo?.suggestedMaxFeePerGas?.toBigInteger()
                                    ?: BigInteger.ZERO
                            web3Transaction.gasPrice =
                                gasPriceVo?.suggestedMaxFeePerGas?.toBigInteger()
                                    ?: BigInteger.ZERO

                            // The progress dialog opened here is dismissed in both the success and
                            // the error callback.
                            TokenTalkUtils.showProgressDialog()
                            TransactionManager.get().sendTransaction(
                                chainId,
                                wallet.address,
                                web3Transaction,
                                { hash, _ ->
                                    TokenTalkUtils.dismissProgress()
                                    webView.sendResult(networkStr, hash, id)
                                },
                                { code, msg ->
                                    TokenTalkUtils.dismissProgress()
                                    // Removes the exception class prefix from the error text, so
                                    // "java.lang.Exception: nonce too low" becomes " nonce too
                                    // low" with its leading space kept.
                                    val replace = msg.toString().replace("java.lang.Exception:","")
                                    webView.sendError(networkStr, replace, id)
                                    // The error dialog cannot be closed by touching outside or
                                    // pressing back; only its acknowledge button closes it.
                                    AlertDialog(activity)
                                        .builder()
                                        .setTitle(activity.getString(R.string.wrong))
                                        .setContent(replace)
                                        .setKnowModel {
                                        }
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .noKeyBack()
                                        .show()
                                },
                            )
                        }
                    }, {
                        ToastUtil.showMessage(it)
                        webView.sendError(networkStr, it, id)
                    })
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
                // The dialog is shown once the method id lookup has finished
                HttpChainRequest.methodIdInfo(
                            lifecycle = activity.lifecycleScope,
                            hex = data.data.take(10),
                            onSuccess = { hexInfo ->
                                data.hexInfo = hexInfo
                            },
                            onFinish = {
                                DAppFunDialogFragment.show(activity, data)
                            },
                        )
                // Returns so the shared show call at the end does not open a second dialog; the
                // lookup's onFinish opens it whether or not hexInfo was set.
                return
            }
            "signPersonalMessage" -> {
                data.type = DAppFunDialogFragment.DAppFunType.SIGN
                // The raw "data" string is kept for display; when the UTF-8 encoder accepts it, it
                // is hex-decoded, so "0x6869" is shown as "hi".
                val message = data(jsonObject)
                data.data =
                    if (StandardCharsets.UTF_8.newEncoder()
                            .canEncode(message)
                    ) message.hexToUtf8() else message
                // The signature covers the hex-decoded bytes of "data", not the text shown in the
                // dialog.
                data.onAgreed = { _, _ ->
                    val bean = WalletRepository.get().getWalletByAddress(wallet.address)
                    val value = WalletHelper.signPersonalMessage(
                        bean?.mnemonic.toString(),
                        extractMessage(jsonObject)
                    )
                    webView.sendResult(networkStr, value, id)
                }
                data.onCancel = {
                    webView.sendError(networkStr, "Cancel", id)
                }
            }
            "switchEthereumChain", "switchChain" -> {
                val chainIdStr = jsonObject.getJSONObject("object")
                    .getString("chainId")
                // Accepts the chain id as hex or decimal, so "0x89" and "137" both resolve to 137.
                val chainId = if (Numeric.containsHexPrefix(chainIdStr)) {
                    Numeric.toBigInt(chainIdStr).toLong()
                } else {
                    chainIdStr.toBigInteger().toLong()
                }
                LogUtils.log("WebAppInterface--->chainId=", chainId)

                // The chain lookup, the toast and the chain change run through the main thread
                // executor, and the page replies are additionally posted to the web view.
                ExecutorHelper.getInstance().mainThread().execute {
                    val chain = ChainsRepository.get().getChainById(chainId)
                    LogUtils.log("WebAppInterface--->chain=", chain)
                    // An unknown chain id shows a toast and sends "Cancel" to the page, leaving
                    // the selected chain unchanged.
                    if (chain == null) {
                        ToastUtil.showMessage(
                            webView.context.getString(
                                R.string.chain_id_not_supported,
                                chainId.toString()
                            )
                        )
                        webView.post {
                            webView.sendError(networkStr, "Cancel", id)
                        }
                    } else {
                        // The new chain id is stored before the web view reloads chains with it,
                        // and the page gets a null result to confirm the switch.
                        TokenTalkUtils.setChainId(chainId)
                        webView.post {
                            webView.reLoadChains(chainId)
                            webView.sendResult(networkStr, null, id)
                        }
                    }
                }
                // Chain switching needs no confirmation dialog.
                return
            }
            else -> {
                // Unknown request names only show a toast; the page receives neither a result nor
                // an error for that id.
                ToastUtil.showMessage(activity.getString(R.string.parameter_supported))
                return
            }
        }

        // Shared exit for every case that did not return earlier; the dialog's callbacks send the
        // page its reply.
        DAppFunDialogFragment.show(activity, data)
    }

    /**
     * Returns the "data" field exactly as sent, without hex decoding.
     */
    private fun data(jsonObject: JSONObject): String =
        jsonObject.getJSONObject("object")
            .getString("data")

    /**
     * Decodes the "data" field as hex, with or without a 0x prefix, into the bytes that the
     * signing calls receive.
     */
    private fun extractMessage(jsonObject: JSONObject): ByteArray =
        Numeric.hexStringToByteArray(jsonObject.getJSONObject("object").getString("data"))

    /**
     * Returns the "raw" field of "object" unchanged; used as the typed-data payload.
     */
    private fun extractRaw(jsonObject: JSONObject): String =
        jsonObject.getJSONObject("object")
            .getString("raw")

    /**
     * Returns the requested typed-data version, which is compared against "V4".
     */
    private fun signTypedV(jsonObject: JSONObject): String =
        jsonObject.getJSONObject("object")
            .getString("version")


    /**
     * Reads the hex two digits at a time into bytes, so "0x4869" gives 0x48 and 0x69 and decodes
     * to "Hi"; the input must hold an even number of hex digits.
     */
    private fun String.hexToUtf8(): String {
        val cleanHex = this.cleanHexPrefix()
        val baos = ByteArrayOutputStream()
        var i = 0
        while (i < cleanHex.length) {
            // ByteArrayOutputStream.write keeps only the low eight bits, so the byte's sign
            // extension does not change what is written.
            baos.write(cleanHex.substring(i, i + 2).toInt(16).toByte().toInt())
            i += 2
        }
        // Charset.decode replaces malformed UTF-8 sequences with replacement characters instead of
        // throwing.
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(baos.toByteArray()))
            .toString()
    }

    /**
     * Drops a leading "0x" when Numeric detects the prefix; other strings are returned unchanged.
     */
    private fun String.cleanHexPrefix(): String {
        return if (Numeric.containsHexPrefix(this)) {
            this.substring(2)
        } else {
            this
        }
    }
}
