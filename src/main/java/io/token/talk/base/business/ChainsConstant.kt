/*
 * Checks whether an address is valid for EVM or Solana, and holds the gas, token and chain
 * constants. isAddress tries the web3j EVM check first and then the Solana check. The Solana check
 * requires a length of 32 to 44 characters, every character in the listed alphabet, and a decoded
 * size of exactly 32 bytes. Chains are split by one id: SOLANA_ID is Solana and every other id is
 * treated as EVM.
 */
package io.token.talk.base.business

import org.web3j.crypto.WalletUtils
import wallet.core.jni.Base58

object ChainsConstant {
    // 判断是否是有效地址（ EVM+SOL）
    fun isAddress(address: String): Boolean {
        return isEvmAddress(address) || isSolanaAddress(address)
    }
    // 判断EVM地址
    fun isEvmAddress(address: String): Boolean {
        return WalletUtils.isValidAddress(address)
    }

    // SOL地址是否有效
    fun isSolanaAddress(address: String?): Boolean {
        try {
            if (address.isNullOrEmpty() || address.length < 32 || address.length > 44) { // SOL 地址为 32-44 字符
                return false
            }
            for (i in address.indices) {
                // Any character not found in this alphabet string rejects the address before it is
                // decoded.
                if ("123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".indexOf(address[i]) == -1) {
                    return false
                }
            }
            // The string is decoded without a checksum. It is valid only if the result is exactly
            // 32 bytes.
            val addressLength = Base58.decodeNoCheck(address).size
            return addressLength == 32
        } catch (e: Exception) {
        }
        return false
    }
    /**
     * Chain EVM address ID
     */
    fun isEvmChain(chainId:Long):Boolean{
        // Any id other than 501 counts as EVM, including ids that are not defined here, such as 0.
        return chainId != SOLANA_ID
    }

    /**
     * Chain SOL address ID
     */
    fun isSolanaChain(chainId:Long):Boolean{
        return chainId == SOLANA_ID
    }

    // gas检查边界值
    const val GAS_LIMIT_MIN = 21000L

    //用户自动选用gas时使用的数字
    const val GAS_LIMIT_DEFAULT = 90000L

    const val GAS_LIMIT_CONTRACT = 1000000L

    const val GAS_LIMIT_MAX = 4712380L

    // lamponts decimal
    const val DECIMAL_PLACES = 9

    // 非同质化代币默认 gas limit
    const val DEFAULT_GAS_LIMIT_FOR_NONFUNGIBLE_TOKENS: Long = 432000

    // 零地址地址
    const val ZERO_ADDRESS = "0x0000000000000000000000000000000000000000"

    // 空地址（ ETH地址  ETH代币）
    const val MAIN_ADDRESS = "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee"
    const val SOLANA_ADDRESS = "11111111111111111111111111111111"

    fun isMainToken(address:String?):Boolean{
        // Input is lowercased, so a mixed-case form of MAIN_ADDRESS also matches. A null or empty
        // address counts as the main token.
        return address.isNullOrEmpty() || address?.lowercase() == MAIN_ADDRESS || address?.lowercase() == SOLANA_ADDRESS
    }

    // chains
    const val ETH: Long = 1
    const val POLYGON_ID: Long = 137
    const val SOLANA_ID: Long = 501

    // sol Rpc
    const val SOL_MAINNET = "https://api.mainnet-beta.solana.com"

}
