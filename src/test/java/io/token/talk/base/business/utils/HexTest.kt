/*
 * Checks how Hex reads hex quantities into BigInteger and Long. A 0x or 0X prefix is optional, and
 * either letter case and surrounding spaces are accepted. Null, prefix-only, non-hex or too-large
 * input gives the caller's default.
 */
package io.token.talk.base.business.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class HexTest {
    @Test
    fun hexQuantitiesAreReadWithOrWithoutPrefix() {
        assertEquals(BigInteger("2000000000000000000"), Hex.hexToBigInteger("0x1bc16d674ec80000"))
        assertEquals(BigInteger.valueOf(255), Hex.hexToBigInteger("FF"))
        assertEquals(BigInteger.valueOf(16), Hex.hexToBigInteger(" 0X10 "))
        assertEquals(21000L, Hex.hexToLong("0x5208", -1))
        // Sixty-four f digits are 2^256 − 1, which is read in full.
        assertEquals(BigInteger("115792089237316195423570985008687907853269984665640564039457584007913129639935"),
            Hex.hexToBigInteger("0x" + "f".repeat(64)))
    }

    @Test
    fun emptyOrUnreadableHexGivesTheDefault() {
        // With no default given, hexToBigInteger returns null.
        assertNull(Hex.hexToBigInteger(null))
        assertNull(Hex.hexToBigInteger("0x"))
        assertNull(Hex.hexToBigInteger("0xzz"))
        assertEquals(BigInteger.ONE, Hex.hexToBigInteger("", BigInteger.ONE))
        // Seventeen f digits need 68 bits, more than a Long holds, so the default 7 comes back.
        assertEquals(7L, Hex.hexToLong("0x" + "f".repeat(17), 7))
        assertEquals(7L, Hex.hexToLong(null, 7))
    }
}
