/*
 * Derives Ethereum and Solana keys and addresses from BIP-39 mnemonics through Trust Wallet Core's
 * HDWallet, and signs Ethereum messages, typed data and raw payloads with the secp256k1 key. Every
 * signing method rebuilds the HD wallet from the mnemonic, so no key is kept between calls. The
 * raw-signature paths add 27 to the last signature byte before returning it.
 */
package io.token.talk.base.business.wallet

import org.web3j.utils.Numeric

import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.Derivation
import wallet.core.jni.EthereumMessageSigner
import wallet.core.jni.HDWallet
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey

object WalletCore {

    fun createWallet() : Wallet {
        val coinType = CoinType.ETHEREUM
        // 128 bits of fresh entropy give a new 12-word mnemonic, so each call creates a different
        // wallet.
        val hdWallet = HDWallet(128,"") //助记词
        val address = hdWallet.getAddressForCoin(coinType)
        // The Solana address comes from the same seed, so one mnemonic restores both addresses.
        val solAddress = hdWallet.getAddressDerivation(CoinType.SOLANA,Derivation.SOLANASOLANA)
        val privateByteData = hdWallet.getKeyForCoin(coinType).data()
        // Numeric.toHexString adds a 0x prefix, giving 0x followed by 64 hex digits.
        val privateKey = Numeric.toHexString(privateByteData)
        val mnemonic = hdWallet.mnemonic()
        return Wallet(address, solAddress, privateKey, mnemonic)
    }

    /**
     * Re-derives the Ethereum key from the mnemonic on every call; the signing methods below rely
     * on it.
     */
    fun generatePrivateKey(mnemonic: String) : PrivateKey {
        val coinType = CoinType.ETHEREUM
        val hdWallet = HDWallet(mnemonic,"")
        val privateByteData = hdWallet.getKeyForCoin(coinType)
        return privateByteData
    }

    fun walletMnemonic(mnemonic: String) : Wallet {
        val coinType = CoinType.ETHEREUM
        val hdWallet = HDWallet(mnemonic,"")
        //私钥
        val privateByteData = hdWallet.getKeyForCoin(coinType).data()
        val privateKey = Numeric.toHexString(privateByteData)
        val address = hdWallet.getAddressForCoin(coinType)
        val solAddress = hdWallet.getAddressDerivation(CoinType.SOLANA,Derivation.SOLANASOLANA)
        return Wallet(address, solAddress, privateKey, mnemonic)
    }

    fun signDataTypeV4Mnemonic(mnemonic: String, data: String) : String {
        val coinType = CoinType.ETHEREUM
        val hdWallet = HDWallet(mnemonic,"")
        val privateByteData = hdWallet.getKeyForCoin(coinType)
        // Signs EIP-712 typed data given as a JSON string; prependHexPrefix adds 0x only when it
        // is missing.
        val signature = EthereumMessageSigner.signTypedMessage(privateByteData, data)
        val sig = Numeric.prependHexPrefix(signature)
        return sig
    }

    fun signEthereumMessage(mnemonic: String, message: String, hasPrefix: Boolean): String {
        val hashData = if (hasPrefix) {
            val prefix = "\u0019Ethereum Signed Message:\n${message.toByteArray().size}${message}"
            Hash.keccak256(prefix.toByteArray())
        } else {
            // Without the prefix, the message bytes are signed as they are, with no hashing.
            message.toByteArray()
        }
        val signature = generatePrivateKey(mnemonic).sign(hashData, Curve.SECP256K1)
        // The last byte is the recovery id 0 or 1; adding 27 turns it into the v value 27 or 28
        // that Ethereum verifiers expect.
        signature[signature.size - 1] = (signature[signature.size - 1] + 27).toByte()
        val sig = Numeric.toHexString(signature)
        return sig
    }

    fun signEthereumMessage(mnemonic: String, message: ByteArray, hasPrefix: Boolean): String {
        val hashData = if (hasPrefix) {
            val prefix = "\u0019Ethereum Signed Message:\n${message.size}".toByteArray()
            val data = ByteArray(prefix.size + message.size)
            System.arraycopy(prefix, 0, data, 0, prefix.size)
            System.arraycopy(message, 0, data, prefix.size, message.size)
            Hash.keccak256(data)
        } else {
            message
        }
        val signature = generatePrivateKey(mnemonic).sign(hashData, Curve.SECP256K1)
        signature[signature.size - 1] = (signature[signature.size - 1] + 27).toByte()
        val signatureHex = Numeric.toHexString(signature)
        return signatureHex
    }

    fun signEvmPrivateKey(mnemonic: String, data: ByteArray?): ByteArray? {
        val keccak256Hashes = Hash.keccak256(data) //哈希算法得到的
        val signature = generatePrivateKey(mnemonic).sign(keccak256Hashes, Curve.SECP256K1) //确保签名算法是 Curve.SECP256K1
        // Unlike signEthereumMessage, the data is always keccak-hashed, and v is raised only while
        // it is still below 27.
        return patchSignatureVComponent(signature)
    }

    private fun patchSignatureVComponent(signature: ByteArray?): ByteArray? {
        if (signature == null) {
            return null
        }
        if (signature.size == 65 && signature[64] < 27) {
            // also mutates the array in place, so the caller's signature bytes change and the same
            // array is returned.
            val patchedSignature = signature.also {
                it[64] = (it[64] + 27).toByte()
            }
            return patchedSignature
        }
        return signature
    }

}
