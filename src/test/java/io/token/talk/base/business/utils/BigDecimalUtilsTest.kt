/*
 * Checks BigDecimalUtils' conversions between whole units and base units for a number of decimals,
 * and its display formats. trimDecimal cuts digits, formatDecimal folds leading zeros into a
 * subscript count, formatMarketCap adds K, M or B, and getBalanceDollar shows a dollar sign and
 * two decimals. Numbers are compared with compareTo, so a scale difference such as 1.5 against
 * 1.50 does not fail.
 */
package io.token.talk.base.business.utils

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.math.BigDecimal
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class BigDecimalUtilsTest {
    private fun dec(s: String) = BigDecimal(s)

    @Test
    fun amountsConvertBetweenUnitsAndBaseUnits() {
        assertEquals(0, dec("1.5").compareTo(BigDecimalUtils.getEthBigDecimal("1500000000000000000")))
        // An empty string reads as zero, and fromWei gives zero for a negative or null amount.
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.getEthBigDecimal("")))
        assertEquals(0, dec("1.5").compareTo(BigDecimalUtils.fromWei(dec("1500000"), 6)))
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.fromWei(dec("-5"), 6)))
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.fromWei(null, 6)))

        assertEquals(BigInteger("1500000000000000000"), BigDecimalUtils.toWei(dec("1.5"), 18).toBigIntegerExact())
        assertEquals(BigInteger("2500000"), BigDecimalUtils.toWei(dec("2.5"), 6).toBigIntegerExact())
        assertEquals(BigInteger("125"), BigDecimalUtils.toWei(dec("1.25"), 2).toBigIntegerExact())
        // 0.000000001 at 9 decimals is exactly one base unit. toBigIntegerExact would throw if any
        // fraction were left.
        assertEquals(BigInteger("1"), BigDecimalUtils.toWei(dec("0.000000001"), 9).toBigIntegerExact())
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.toWei(dec("0"), 18)))
        // 1.5 gwei times 10^9 is 1500000000 wei.
        assertEquals(BigInteger("1500000000"), BigDecimalUtils.gWeiToWei(dec("1.5")))
    }

    @Test
    fun shownAmountsAreCutNotRoundedAndTinyOnesFoldTheirZeros() {
        // 1.23789 at two places gives 1.23, not 1.24. Trailing zeros are dropped, so 7.00001 cut
        // to four places becomes 7.
        assertEquals("1.23", BigDecimalUtils.trimDecimal(dec("1.23789"), 2))
        assertEquals("100", BigDecimalUtils.trimDecimal(dec("100.000"), 4))
        assertEquals("7", BigDecimalUtils.trimDecimal(dec("7.00001"), 4))
        // 0.000012 has four zeros after the point before 12, shown as 0.0 with a subscript 4.
        // 0.00012 has three zeros and stays as written.
        assertEquals("0.0₄12", BigDecimalUtils.formatDecimal(dec("0.000012"), 9))
        assertEquals("0.00012", BigDecimalUtils.formatDecimal(dec("0.00012"), 9))
        assertEquals("0.0₁₀1", BigDecimalUtils.formatDecimal(dec("0.00000000001"), 12))
        assertEquals("12.5", BigDecimalUtils.formatDecimal(dec("12.500"), 9))
        // 1E+3 prints as 1000, not in exponent form.
        assertEquals("1000", BigDecimalUtils.formatDecimal(dec("1E+3"), 9))
    }

    @Test
    fun valuesAndDollarsAreShortened() {
        assertEquals("1.23M", BigDecimalUtils.formatMarketCap(dec("1234567")))
        assertEquals("2M", BigDecimalUtils.formatMarketCap(dec("2000000")))
        assertEquals("1.5K", BigDecimalUtils.formatMarketCap(dec("1500")))
        assertEquals("3.1B", BigDecimalUtils.formatMarketCap(dec("3100000000")))
        // Below 1000 no suffix is added and two decimals are kept, so 999.987 shows as 999.99.
        assertEquals("999.99", BigDecimalUtils.formatMarketCap(dec("999.987")))
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals("$12.34", BigDecimalUtils.getBalanceDollar(ctx, dec("12.3456")))
        assertEquals("$0.00", BigDecimalUtils.getBalanceDollar(ctx, BigDecimal.ZERO))
        // Null shows as $0.00, the same as zero.
        assertEquals("$0.00", BigDecimalUtils.getBalanceDollar(ctx, null))
    }
}
