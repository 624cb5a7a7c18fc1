/*
 * Converts token amounts between integer wei-style units and human units using a power-of-ten
 * decimals count, and turns amounts into display strings. formatDecimal builds on trimDecimal to
 * cut fraction digits, then collapses long runs of leading fraction zeros into a subscript count
 * via toSubscript. formatMarketCap scales by B/M/K before a two-digit format, and getBalanceDollar
 * wraps formatDecimal in a dollar string resource.
 */
package io.token.talk.base.business.utils

import android.content.Context
import android.text.TextUtils
import io.token.talk.base.business.R
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import org.web3j.utils.Convert

object BigDecimalUtils {

    /**
     * 以太坊金额转化
     */
    fun getEthBigDecimal(value: String?): BigDecimal {
        return if (TextUtils.isEmpty(value)) BigDecimal(0) else Convert.fromWei(value, Convert.Unit.ETHER)
    }

    /**
     * 从wei转化到
     */
    fun fromWei(value: BigDecimal?, toDecimals: Int) = if (value != null && value > BigDecimal.ZERO) {
        value.divide(BigDecimal.TEN.pow(toDecimals)) ?: BigDecimal.ZERO
    } else {
        BigDecimal(0)
    }

    /**
     * gwei转化到wei
     */

    fun gWeiToWei(value: BigDecimal?): BigInteger {
        return Convert.toWei(value, Convert.Unit.GWEI).toBigInteger()
    }

    /**
     * Multiplies by 10^decimals. It uses the web3j named unit when decimals is a multiple of three
     * from 0 to 27, and a direct power of ten otherwise. Null, zero and negative input give 0.
     */
    fun toWei(value: BigDecimal?, decimals: Int): BigDecimal = if (value != null && value > BigDecimal.ZERO) {
        when (decimals) {
            0 -> Convert.toWei(value, Convert.Unit.WEI)
            3 -> Convert.toWei(value, Convert.Unit.KWEI)
            6 -> Convert.toWei(value, Convert.Unit.MWEI)
            9 -> Convert.toWei(value, Convert.Unit.GWEI)
            12 -> Convert.toWei(value, Convert.Unit.SZABO)
            15 -> Convert.toWei(value, Convert.Unit.FINNEY)
            18 -> Convert.toWei(value, Convert.Unit.ETHER)
            21 -> Convert.toWei(value, Convert.Unit.KETHER)
            24 -> Convert.toWei(value, Convert.Unit.METHER)
            27 -> Convert.toWei(value, Convert.Unit.GETHER)
            else -> {
                value.multiply(BigDecimal.TEN.pow(decimals)) ?: BigDecimal.ZERO
            }
        }
    } else {
        BigDecimal.ZERO
    }

    /**
     * Truncates to at most maxFraDigits fraction digits and never rounds, then drops trailing
     * zeros. For example, 1.23456 with 2 gives "1.23" and 5.000 gives "5".
     */
    fun trimDecimal(value: BigDecimal, maxFraDigits: Int): String {
        val plainString = value.stripTrailingZeros().toPlainString()
        val decimalIndex = plainString.indexOf(".")
        if (decimalIndex == -1) {
            return BigDecimal(plainString).toPlainString()
        } else {
            val afterPoint = plainString.substring(decimalIndex + 1)
            if (afterPoint.trimEnd('0').isEmpty()) {
                return BigDecimal(plainString.substring(0, decimalIndex)).toPlainString()
            } else {
                return BigDecimal(plainString)
                    .setScale(maxFraDigits, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString()
            }
        }
    }

    fun formatDecimal(value: BigDecimal, maxFraDigits: Int): String {
        val trim = trimDecimal(value, maxFraDigits).toBigDecimal()
        val split = trim.stripTrailingZeros().toPlainString().split(".")
        return when (split.size) {
            1 -> split[0]
            else -> {
                val fraString = split[1]
                var index = 0
                for (fraChar in fraString) {
                    if (fraChar == '0') {
                        index++
                    } else {
                        break
                    }
                }
                // Four or more leading fraction zeros are shown as 0 plus a subscript count, so
                // 0.000012345 becomes "0.0₄12345". Fewer zeros keep the plain form.
                if (index >= 4) {
                    val after = fraString.drop(index)
                    return "${split[0]}.0${toSubscript(index)}$after"
                } else {
                    trim.stripTrailingZeros().toPlainString()
                }
            }
        }
    }

    /**
     * Maps each decimal digit of len to its Unicode subscript character one at a time, so 12
     * becomes "₁₂". Any non-digit character is kept as is.
     */
    private fun toSubscript(len: Int): String {
        val subscriptMap = mapOf(
            '0' to '\u2080',  // ₀
            '1' to '\u2081',  // ₁
            '2' to '\u2082',  // ₂
            '3' to '\u2083',  // ₃
            '4' to '\u2084',  // ₄
            '5' to '\u2085',  // ₅
            '6' to '\u2086',  // ₆
            '7' to '\u2087',  // ₇
            '8' to '\u2088',  // ₈
            '9' to '\u2089',  // ₉
            "10" to '\u2081'.toString() + '\u2080',  // ₁₀
            "11" to '\u2081'.toString() + '\u2081',  // ₁₁
            "12" to '\u2081'.toString() + '\u2082',  // ₁₂
            "13" to '\u2081'.toString() + '\u2083',  // ₁₃
            "14" to '\u2081'.toString() + '\u2084',  // ₁₄
            "15" to '\u2081'.toString() + '\u2085'  // ₁₅
        )

        // Converting Int to its subscript equivalent
        return len.toString().map { subscriptMap[it] ?: it }.joinToString("")
    }

    fun formatMarketCap(value: BigDecimal): String {
        val units = listOf(
            Pair(BigDecimal("1000000000"), "B"),  // Billion
            Pair(BigDecimal("1000000"), "M"),     // Million
            Pair(BigDecimal("1000"), "K")         // Thousand
        )
        // Checks the largest unit first, so the first threshold reached wins. For example, 1500000
        // becomes 1.5 and then "1.5M", and 1234 becomes "1.23K". Values under 1000 get no suffix.
        for ((threshold, unit) in units) {
            if (value >= threshold) {
                val formattedValue = value.divide(threshold)
                return formatNumber(formattedValue) + unit
            }
        }
        return formatNumber(value)
    }

    private fun formatNumber(value: BigDecimal): String {
        // DecimalFormat rounds half-even by default and takes its decimal separator from the
        // device's default locale.
        val decimalFormat = DecimalFormat("#.##")
        return decimalFormat.format(value)
    }

    fun getBalanceDollar(ctx: Context, notAmount: BigDecimal?): String {
        // Null or zero fills the string resource with "$" and "0.00". Other amounts go through
        // formatDecimal with two fraction digits, so 12.3456 shows 12.34 and whole numbers lose
        // their decimals.
        return if (notAmount != null && notAmount != BigDecimal.ZERO) {
            ctx.getString(R.string.value_symbol,"$", formatDecimal(notAmount, 2))
        } else {
            ctx.getString(R.string.value_symbol,"$", "0.00")
        }
    }
}
