/*
 * Builds the raw call data for a token transfer, an ABI-encoded transfer(address,uint256) call
 * returned as bytes.
 */
package io.token.talk.base.business.wallet

import java.math.BigInteger

import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Bool
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.utils.Numeric

/**
 *  0xa9059cbb #0 address receive #1 amount
 */
object TransactionFunUtils {

    fun createTokenTransferData(address: String?, amount: BigInteger?): ByteArray {
        val inputParameters = ArrayList<Type<*>?>()
        val toAddress = Address(address)
        inputParameters.add(toAddress)
        val value: Uint256? = Uint256(amount)
        inputParameters.add(value)
        val outputParameters = ArrayList<TypeReference<*>?>()
        outputParameters.add(object : TypeReference<Bool>() {})

        val func = Function("transfer", inputParameters, outputParameters)
        // The encoding is a 4-byte selector and two 32-byte words, the left-padded address and the
        // amount, so the result is 68 bytes long; the Bool output reference is not part of it.
        val hex = FunctionEncoder.encode(func)
        // The encoder returns 0x-prefixed hex, and the prefix is stripped before converting to
        // bytes.
        val hex1 = Numeric.cleanHexPrefix(hex)
        val toByteArray = Numeric.hexStringToByteArray(hex1)
        return toByteArray
    }

}
