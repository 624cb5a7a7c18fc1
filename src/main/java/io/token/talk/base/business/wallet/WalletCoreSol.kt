/*
 * Signs Solana transactions and messages with a key derived from a mnemonic, and returns the
 * signatures or encoded transactions as strings. Every method rebuilds an HDWallet from the
 * mnemonic and derives the key through the same SOLANASOLANA path, so nothing is kept between
 * calls. A prebuilt transaction is decoded, may get a new blockhash, and is then signed. Native
 * and token transfers are instead built as wallet-core protobuf signing inputs and passed to
 * AnySigner. Both transfer builders catch every exception and return an empty string, so callers
 * must check for it.
 */
package io.token.talk.base.business.wallet

import android.util.Base64

import com.google.protobuf.ByteString

import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts

import org.web3j.utils.Numeric

import wallet.core.java.AnySigner
import wallet.core.jni.Base58
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.Derivation
import wallet.core.jni.HDWallet
import wallet.core.jni.MessageSigner
import wallet.core.jni.PrivateKey
import wallet.core.jni.SolanaAddress
import wallet.core.jni.TransactionDecoder
import wallet.core.jni.proto.Solana

object WalletCoreSol {
    /**
     * These are compared with the program name in the token account data to choose between the
     * classic and the 2022 token program.
     */
    const val TOKEN_PROGRAM_ID: String = "spl-token"
    const val TOKEN_PROGRAM_ID_2022: String = "spl-token-2022"

    /**
     * Signs a Base58-encoded serialized transaction and returns only the first signature from the
     * output, or an empty string when the signer gives none. Unlike the transfer builders, errors
     * from decoding and signing reach the caller.
     */
    fun signTransferSolSigningInput(mnemonic: String, blockHash: String, txData: String): String {
        val rawData = Base58.decodeNoCheck(txData)
        val decodedTransaction =
            Solana.DecodingTransactionOutput.parseFrom(
                TransactionDecoder.decode(
                    CoinType.SOLANA,
                    rawData
                )
            )
        val txBuilder = decodedTransaction.transaction.toBuilder()
        // A non-empty blockHash replaces the recent blockhash only when the transaction has at
        // most one signature slot. Changing the message would otherwise break the other signers'
        // signatures, so a multi-signer transaction is signed as decoded.
        if (!blockHash.isNullOrEmpty() && (txBuilder.signaturesCount <= 1)) {
            // Versioned (v0) and legacy messages are separate fields, so the blockhash is set on
            // whichever one the decoded transaction holds.
            if (decodedTransaction.transaction.hasV0()) {
                txBuilder.v0 =
                    decodedTransaction.transaction.v0.toBuilder().setRecentBlockhash(blockHash).build()
            } else {
                txBuilder.legacy = decodedTransaction.transaction.legacy.toBuilder().setRecentBlockhash(
                    blockHash
                ).build()
            }
        }
        val transaction = txBuilder.build()
        val wallet = HDWallet(mnemonic, "")
        val key = wallet.getKeyDerivation(CoinType.SOLANA, Derivation.SOLANASOLANA)
        val signingInput =
            Solana.SigningInput.newBuilder().setRawMessage(transaction).setPrivateKey(ByteString.copyFrom(key.data()))
                .build()
        val signingOutput = AnySigner.sign(signingInput, CoinType.SOLANA, Solana.SigningOutput.parser())
        val signatures = signingOutput?.let {
            if (it.signaturesCount > 0) {
                val signingOutputSignatures = signingOutput.getSignatures(0)
                signingOutputSignatures.signature
            } else {
                ""
            }
        } ?: ""
        return signatures
    }

    /**
     * Signs a text message for the derived account and returns the account address with the
     * signature. The signer gives the signature in Base58, which is decoded to raw bytes and
     * re-encoded as Base64 without line breaks.
     */
    fun signSolWallet(mnemonic:String, signMessage:String): SolanaWallet {
        val wallet = HDWallet(mnemonic,"")

        val address =
            wallet.getAddressDerivation(CoinType.SOLANA, Derivation.SOLANASOLANA)

        val key = wallet.getKeyDerivation(CoinType.SOLANA, Derivation.SOLANASOLANA)

        val signingInput = Solana.MessageSigningInput.newBuilder()
            .setPrivateKey(ByteString.copyFrom(key.data()))
            .setMessage(signMessage)
            .build()

         val signatureOutput = MessageSigner.sign(CoinType.SOLANA, signingInput.toByteArray())

         val messageSigningOutput = Solana.MessageSigningOutput.parseFrom(signatureOutput)

        var result = Base58.decodeNoCheck(messageSigningOutput.signature)

        var resultEncode = Base64.encodeToString(result,Base64.NO_WRAP)
        return SolanaWallet(address, resultEncode)
    }

    /**
     * Signs the raw bytes directly with the derived key on Ed25519 and returns a 0x-prefixed hex
     * string, unlike the Base64 output of signSolWallet.
     */
    fun signMessageSol(mnemonic:String, signMessage:ByteArray): String {
        val wallet = HDWallet(mnemonic,"")
        val key = wallet.getKeyDerivation(CoinType.SOLANA, Derivation.SOLANASOLANA)
        return Numeric.toHexString(key.sign(signMessage, Curve.ED25519))
    }

    /**
     * Builds and signs a native transfer of amount to recipientAddress using blockHash, and
     * returns the encoded signed transaction, or an empty string on any exception.
     */
    fun solTransferSign(
        mnemonic: String,
        recipientAddress: String,
        blockHash: String,
        amount: Long
    ): String {
        try {
            val wallet = HDWallet(mnemonic, "")
            val key: PrivateKey =
                wallet.getKeyDerivation(CoinType.SOLANA, Derivation.SOLANASOLANA)
            val transferMessage = Solana.Transfer.newBuilder()
                .setRecipient(recipientAddress)
                .setValue(amount)
                .build()

            val signingInput = Solana.SigningInput.newBuilder()
                .setTransferTransaction(transferMessage)
                .setRecentBlockhash(blockHash)
                .setPrivateKey(ByteString.copyFrom(key.data()))
                .build()
            return AnySigner.sign(signingInput, CoinType.SOLANA, Solana.SigningOutput.parser())
                .encoded
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Builds and signs a token transfer and returns the encoded transaction or an empty string.
     * fromPubKey is used as the sender's token account, while toAddress is the recipient's main
     * address, from which its token account is derived.
     */
    fun signTokenTransferSol(
        mnemonic: String,
        fromPubKey: String,
        toAddress: String,
        tokenAddress: String,
        blockHash: String,
        rawAmount: Long,
        account: SolanaTokenAccounts?,
        mainAddressTokenInfo: SolanaTokenAccounts?
    ): String {
        try {
            val wallet = HDWallet(mnemonic, "")
            val key = wallet.getKeyDerivation(
                CoinType.SOLANA, Derivation.SOLANASOLANA
            )
            // Without account data the token program is unknown, so no transaction is built.
            if (account?.account?.data == null) return ""
            val tokenProgramType = account?.account?.data?.program
                ?: throw IllegalArgumentException("Missing token program information")
            // Falls back to 6 decimals when the account data does not report them.
            val decimals: Int = account?.account?.data?.parsed?.info?.tokenAmount?.decimals?.toInt() ?: 6
            
            // Determine token program ID and recipient token address
            val (tokenProgramId, recipientTokenAddress) = when (tokenProgramType) {
                // The recipient token account is derived from toAddress and the mint in a
                // different way for each program, so the program string must match one of the
                // constants exactly.
                TOKEN_PROGRAM_ID -> {
                    Pair(
                        Solana.TokenProgramId.TokenProgram,
                        SolanaAddress(toAddress).defaultTokenAddress(tokenAddress)
                    )
                }
                TOKEN_PROGRAM_ID_2022 -> {
                    Pair(
                        Solana.TokenProgramId.Token2022Program,
                        SolanaAddress(toAddress).token2022Address(tokenAddress)
                    )
                }
                else -> {
                    // This is thrown inside the try, so an unknown program ends as an empty-string
                    // result, not an exception.
                    throw IllegalArgumentException("Unsupported token program: $tokenProgramType")
                }
            }
            
            // Only one of the two transaction kinds is set on this builder. The blockhash, the key
            // and the fixed priority fee limit and price are added afterwards for both kinds.
            val signingInputBuilder = Solana.SigningInput.newBuilder()
            
            // When there is no account info for the recipient, the create-and-transfer kind is
            // used, so the recipient's token account is created in the same transaction.
            if (mainAddressTokenInfo?.account == null) {
                // Create and transfer token
                val createAndTransferTokenMessage = Solana.CreateAndTransferToken.newBuilder()
                    .setRecipientMainAddress(toAddress)
                    .setTokenMintAddress(tokenAddress)
                    .setSenderTokenAddress(fromPubKey)
                    .setRecipientTokenAddress(recipientTokenAddress)
                    .setAmount(rawAmount)
                    .setDecimals(decimals)
                    .setTokenProgramId(tokenProgramId)
                    .build()
                signingInputBuilder.setCreateAndTransferTokenTransaction(createAndTransferTokenMessage)
            } else {
                // Simple token transfer
                val tokenTransferMessage = Solana.TokenTransfer.newBuilder()
                    .setTokenMintAddress(tokenAddress)
                    .setSenderTokenAddress(fromPubKey)
                    .setRecipientTokenAddress(recipientTokenAddress)
                    .setAmount(rawAmount)
                    .setDecimals(decimals)
                    .setTokenProgramId(tokenProgramId)
                    .build()
                signingInputBuilder.setTokenTransferTransaction(tokenTransferMessage)
            }
            
            // Set common signing parameters
            signingInputBuilder
                .setRecentBlockhash(blockHash)
                .setPrivateKey(ByteString.copyFrom(key.data()))
                .setPriorityFeeLimit(
                    Solana.PriorityFeeLimit.newBuilder().setLimit(330000).build()
                )
                .setPriorityFeePrice(
                    Solana.PriorityFeePrice.newBuilder().setPrice(50000).build()
                )
            
            val signingInput = signingInputBuilder.build()
            return AnySigner.sign(signingInput, CoinType.SOLANA, Solana.SigningOutput.parser())
                .encoded
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
