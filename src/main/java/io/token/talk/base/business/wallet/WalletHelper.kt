/*
 * Gives the rest of the app one entry point for creating wallets and signing. Each call is passed
 * on unchanged to WalletCore for Ethereum-style signing or to WalletCoreSol for Solana, with no
 * state or error handling added here.
 */
package io.token.talk.base.business.wallet

import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts

object WalletHelper {


    /**
     * A null or empty mnemonic, including the default, creates a new wallet; any other value
     * restores the wallet from that mnemonic.
     */
    fun createWallet(mnemonic: String? =""):Wallet{
       return if (mnemonic.isNullOrEmpty()) {
           WalletCore.createWallet()
       }else{
           WalletCore.walletMnemonic(mnemonic)
       }
    }

    /**
     * The two personal-message overloads and ethSignMessage differ only in the flag passed to
     * WalletCore: true here, false for ethSignMessage.
     */
    fun signPersonalMessage(mnemonic: String, message: String):String{
        return WalletCore.signEthereumMessage(mnemonic, message, true)
    }

    fun signPersonalMessage(mnemonic: String, message: ByteArray):String{
        return WalletCore.signEthereumMessage(mnemonic, message, true)
    }

    fun ethSignMessage(mnemonic: String, message: ByteArray):String{
        return WalletCore.signEthereumMessage(mnemonic, message, false)
    }

    fun signDataTypeV4Mnemonic(mnemonic: String, data: String):String{
        return WalletCore.signDataTypeV4Mnemonic(mnemonic,data)
    }

    /**
     * Returns the address plus a Base64 signature, whereas the ByteArray overload below returns
     * only a hex signature.
     */
    fun solanaSignMessage(mnemonic: String, message:String):SolanaWallet{
        return WalletCoreSol.signSolWallet(mnemonic, message)
    }

    fun signTransferSolSigningInput(mnemonic: String, blockHash: String, txData:String):String{
        return WalletCoreSol.signTransferSolSigningInput(mnemonic, blockHash,txData)
    }

    fun solanaSignMessage(mnemonic: String, message:ByteArray):String{
        return WalletCoreSol.signMessageSol(mnemonic, message)
    }

    fun solTransferSign(
        mnemonic: String,
        recipientAddress: String,
        blockHash: String,
        amount: Long
    ): String {
        return WalletCoreSol.solTransferSign(mnemonic, recipientAddress,blockHash,amount)
    }

    fun solTokenTransferSign(
        mnemonic: String,
        fromPubKey: String,
        toAddress: String,
        tokenAddress: String,
        blockHash: String,
        rawAmount: Long,
        account: SolanaTokenAccounts?,
        mainAddressTokenInfo: SolanaTokenAccounts?
    ): String {
        return WalletCoreSol.signTokenTransferSol(
            mnemonic,
            fromPubKey,
            toAddress,
            tokenAddress,
            blockHash,
            rawAmount,
            account,
            mainAddressTokenInfo
        )
    }
}
