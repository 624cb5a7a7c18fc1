/*
 * Mutable holder for a transfer's addresses, gas, value and call data, mostly kept as strings,
 * plus a check on whether data is present.
 */
package io.token.talk.base.business.network.entity.wallet

import java.math.BigInteger

class EthereumTransfer {
    var to: String? = null
    var gas: String = ""
    var from: String = ""
    var value: String = ""
    var data: String? = null
    var isNativeToken: Boolean = false
    var amountToWei = BigInteger.ZERO
    var contract_address: String? = null
    var tokenAddress: String? = null

    fun isBaseTransfer(): Boolean {
        // Returns true only when data is null, empty, "0x" or "0x0"; any other value, such as
        // "0x00", gives false.
        return data.isNullOrEmpty() || data == "0x" || data == "0x0"
    }
}
