/*
 * Hashing and hex helpers: MD5 of a string or a file, byte arrays to hex text, and hex text back
 * to bytes.
 */
@file:JvmName("EncryptionTools")

package com.app.common.etx

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * des:MD5 16进制等算法工具箱
 */
fun String.getMd5(): String {
    try {
        // With no argument, Kotlin picks the toHexString overload without a default parameter, so
        // this digest comes out as 32 uppercase hex characters.
        return MessageDigest.getInstance("MD5")
            .digest(this.toByteArray(Charsets.UTF_8))
            .toHexString()
    } catch (e: Throwable) {
    }
    // Any failure yields an empty string.
    return ""
}

/**
 * 获取文件的MD5
 */
fun File.getMd5(): String {
    var bigInt: BigInteger? = null
    try {
        val buffer = ByteArray(8192)
        var len = 0
        val digest = MessageDigest.getInstance("MD5")
        val fis = FileInputStream(this)
        while (fis.read(buffer).also { len = it } != -1) {
            digest.update(buffer, 0, len)
        }
        fis.close()
        val md5 = digest.digest()
        // The sign byte 1 keeps the digest positive, and toString(16) gives lowercase hex without
        // leading zeros, so a digest starting 0x0A produces text starting with "a".
        bigInt = BigInteger(1, md5)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return if (bigInt != null) bigInt.toString(16) else ""
}

/**
 * ByteArray转换为16进制字符串.
 */
fun ByteArray.toHexString(): String {
    val str = StringBuilder()
    for (b in this) {
        // Masking gives the unsigned value, so byte -1 becomes 255 ("ff"), and byte 10 gives "a",
        // which is padded to "0a".
        val hex = Integer.toHexString(0xFF and b.toInt())
        if (hex.length == 1) {
            str.append("0").append(hex)
        } else {
            str.append(hex)
        }
    }
    return str.toString().uppercase(Locale.getDefault())
}

/**
 * ByteArray转hex string,可以选择是否用0x前缀
 * @param addPrefix Boolean
 * @receiver ByteArray
 * @return String
 */
fun ByteArray.toHexString(addPrefix: Boolean = true): String {
    val ret = StringBuilder()
    if (addPrefix) {
        ret.append("0x")
    }
    this.forEach {
        // For a Byte, %02x prints the unsigned form, so -1 gives "ff".
        ret.append("%02x".format(it))
    }
    return ret.toString()
}

/**
 * 十六进制String转转换为ByteArray.
 */
fun String.toHexByteArray(): ByteArray {
    val tmp = this.uppercase(Locale.getDefault())
    // Integer division drops a trailing odd character, so "ABC" yields one byte.
    val n = tmp.length / 2
    val ret = tmp.toCharArray()
    // Each byte is the high nibble shifted left by 4, or-ed with the low nibble, so "1F" gives 1
    // shl 4 or 15 = 31.
    return ByteArray(n) {
        ((toHexByte(ret[it * 2]).toInt()) shl 4 or toHexByte(
            ret[it * 2 + 1]
        ).toInt()).toByte()
    }
}

/**
 * Returns -1 for characters outside 0-9 and A-F; the caller upper-cases its input first so that
 * a-f still match.
 */
fun toHexByte(c: Char): Byte {
    return "0123456789ABCDEF".indexOf(c).toByte()
}
