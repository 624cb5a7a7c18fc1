/*
 * Opens the wallet creation, import, main, token choice, transfer and history screens through
 * ARouter. Most calls send no extras. The token choice, transfer address and transfer calls each
 * pass a Serializable object. Both transfer screens read a TokenItem under the same key, token. No
 * call here starts for a result.
 */
package io.token.talk.base.module.arouter

import com.alibaba.android.arouter.launcher.ARouter

import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.module.intent.IntentChoiceAsset

object RouterWallet {

    const val ACTIVITY_CREATE_WALLET = "/wallet/CreateWalletActivity"
    const val ACTIVITY_CREATE_WALLET_GUIDE = "/wallet/CreateWalletGuideActivity"
    const val ACTIVITY_IMPORT_WALLET = "/wallet/ImportWalletActivity"
    const val ACTIVITY_WALLET = "/wallet/WalletActivity"
    const val ACTIVITY_CHOICE_TOKEN = "/wallet/ChoiceTokenActivity"
    const val ACTIVITY_TRANSFER = "/wallet/TransferActivity"
    const val ACTIVITY_TRANSFER_ADDRESS = "/wallet/TransferAddressActivity"
    const val ACTIVITY_TRANSACTION_HISTORY = "/wallet/TransactionHistoryActivity"

    fun createWalletActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_CREATE_WALLET)
            .navigation()
    }

    fun createWalletGuideActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_CREATE_WALLET_GUIDE)
            .navigation()
    }

    fun importWalletActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_IMPORT_WALLET)
            .navigation()
    }

    fun walletActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_WALLET)
            .navigation()
    }

    fun choiceTokenActivity(choiceAsset: IntentChoiceAsset) {
        // The whole IntentChoiceAsset goes in as one Serializable under choiceAsset, so the choice
        // screen gets all of its fields at once.
        ARouter.getInstance()
            .build(ACTIVITY_CHOICE_TOKEN)
            .withSerializable("choiceAsset", choiceAsset)
            .navigation()
    }

    fun transferAddressActivity(token: TokenItem) {
        // token is required here and is sent under the same key that transferActivity uses.
        ARouter.getInstance()
            .build(ACTIVITY_TRANSFER_ADDRESS)
            .withSerializable("token", token)
            .navigation()
    }

    /**
     * item is nullable, unlike in transferAddressActivity; toAddress is always put, even when it
     * is empty.
     */
    fun transferActivity(item: TokenItem?, toAddress: String) {
        ARouter.getInstance()
            .build(ACTIVITY_TRANSFER)
            .withString("toAddress", toAddress)
            .withSerializable("token", item)
            .navigation()
    }

    fun transactionHistoryActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_TRANSACTION_HISTORY)
            .navigation()
    }

}
