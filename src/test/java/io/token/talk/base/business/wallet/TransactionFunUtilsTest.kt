/*
 * Checks that createTokenTransferData builds the ERC-20 transfer call bytes for a recipient and an
 * amount.
 */
package io.token.talk.base.business.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.utils.Numeric
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class TransactionFunUtilsTest {
    /** ERC-20 transfer(address,uint256) call data: selector, then the recipient and the amount as 32-byte words. */
    @Test
    fun tokenTransferDataIsTheAbiCall() {
        val data = TransactionFunUtils.createTokenTransferData(
            "0x9858EfFD232B4033E47d90003D41EC34EcaEda94", BigInteger("2500000"))

        // The 4 selector bytes plus two 32-byte words make 68 bytes. The address is lowercased and
        // left-padded with zeros, and 2500000 is 0x2625a0.
        assertEquals(68, data.size)
        assertEquals("0xa9059cbb" +
            "0000000000000000000000009858effd232b4033e47d90003d41ec34ecaeda94" +
            "00000000000000000000000000000000000000000000000000000000002625a0", Numeric.toHexString(data))
    }
}
