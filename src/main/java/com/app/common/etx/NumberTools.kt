package com.app.common.etx

import java.math.BigDecimal

/** The number in this value's text, or zero when there is none. */
fun Any?.toBigDecimalOrZero(): BigDecimal = this?.toString()?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

fun String?.toLongOrZero(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun String.capitalizeFirst(): String = replaceFirstChar { it.uppercaseChar() }

object NumberTools {
    fun toBigDecimalOrZero(value: Any?): BigDecimal = value.toBigDecimalOrZero()
}
