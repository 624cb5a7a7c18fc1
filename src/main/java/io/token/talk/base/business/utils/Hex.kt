/*
 * cleanHexPrefix trims the text and strips a 0x or 0X prefix. The readers parse what is left in
 * base 16. Null, empty, prefix-only or non-hex text gives null or the caller's default.
 */
package io.token.talk.base.business.utils

import android.text.TextUtils
import java.math.BigInteger

/**
 * Reads hex quantities as JSON-RPC and DApps send them ("0x1bc16d674ec80000"; the 0x prefix is
 * optional). Empty or unreadable text gives the default.
 */
object Hex {

    @JvmStatic
    fun hexToBigInteger(hex: String?): BigInteger? {
        val digits = cleanHexPrefix(hex) ?: return null
        return try {
            BigInteger(digits, 16)
        } catch (e: NumberFormatException) {
            null
        }
    }

    @JvmStatic
    fun hexToBigInteger(hex: String?, defaultValue: BigInteger): BigInteger {
        return hexToBigInteger(hex) ?: defaultValue
    }

    @JvmStatic
    fun hexToLong(hex: String?, defaultValue: Long): Long {
        val digits = cleanHexPrefix(hex) ?: return defaultValue
        return try {
            // parseLong is signed, so 16 digits with the top bit set, such as ffffffffffffffff,
            // don't fit and give defaultValue; hexToBigInteger reads such values.
            java.lang.Long.parseLong(digits, 16)
        } catch (e: NumberFormatException) {
            defaultValue
        }
    }

    private fun cleanHexPrefix(hex: String?): String? {
        if (TextUtils.isEmpty(hex)) return null
        val value = hex!!.trim()
        val digits = if (value.startsWith("0x") || value.startsWith("0X")) value.substring(2) else value
        // "0x" alone leaves no digits and counts as unreadable.
        return if (digits.isEmpty()) null else digits
    }
}
