/*
 * Stateless string helpers reached through the companion object: whitespace cleanup, link and host
 * extraction, IPFS gateway rewriting, hex encoding and decoding, regex checks for emails and web
 * addresses, and one-decimal number formatting. Several of them catch parse failures and return an
 * empty string, the input or false instead of throwing. A nested class joins two strings around a
 * fixed separator and splits them back apart.
 */
package com.app.common.utils

import android.text.TextUtils
import java.net.URI
import java.net.URL
import java.util.regex.Pattern

class StringUtils {
    companion object {
        private const val IPFS_PREFIX = "ipfs://"

        /**
         * Line breaks are deleted rather than turned into spaces, and then other whitespace runs
         * shrink to one space: "a\n b\t\tc " becomes "a b c", while "a\nb" becomes "ab".
         */
        fun extendedTrim(content: String): String {
            val trim = content.replace("\n", "").replace("\r", "")
                .replace(Regex("\\s+"), " ")
                .replace("\n", " ").replace("\r", " ")
                .trim { it <= ' ' }

            return trim
        }


        /**
         * 从字符串里查找第一个链接
         */
        fun getFirstLink(
            content: String
        ): String {
            val linkPatn =
                Pattern.compile("https?://[\\w-]+(\\.[\\w-]+)+([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?", Pattern.CASE_INSENSITIVE)
            val group = linkPatn.matcher(content)
            return if (group.find()) {
                group.group()
            } else {
                ""
            }
        }

        /**
         * 判断字符串是否为空
         */
        fun isSpace(content: String?): Boolean {
            // True for null, for empty text, or for text made only of characters at or below
            // space.
            return content == null || TextUtils.isEmpty(content) || content.trim { it <= ' ' }.isEmpty()
        }

        /**
         * 是正常url地址,注意带有http 或者https
         */
        fun isHttpUrl(urls: String): Boolean {
            var bool = false
            try {
                // URL throws on malformed input or an unknown protocol, which leaves false; even a
                // parsed address still needs a non-empty host.
                val host = URL(urls).host
                bool = !TextUtils.isEmpty(host)
            } catch (e: Exception) {
            }
            return bool
        }


        /**
         * 将 .../ipfs/xxx 或 ipfs://xxx 转换为网关地址
         */
        fun parseIPFS(url: String): String {
            if (TextUtils.isEmpty(url)) {
                return url
            }
            var path: String? = ""
            val idx: Int = url.lastIndexOf("/ipfs/")
            if (idx >= 0) {
                path = url.substring(idx)
                return "https://gateway.ipfs.io$path"
            }
            if (url.startsWith(IPFS_PREFIX)) {
                path = url.substring(IPFS_PREFIX.length)
                return "https://gateway.ipfs.io/ipfs/$path"
            }
            return url
        }


        /**
         * 将String 类型转化为host
         *
         * @param url
         * @return
         */
        fun getHost(url: String?): String {
            return try {
                var host = URI(url).host
                if (host.startsWith("www.")) {
                    host = host.substring(4)
                }
                host
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 将String 类型转化为host
         *
         * @param url
         * @return
         */
        fun getHosts(url: String?): String {
            return try {
                var host = URI(url).host
                if (host.startsWith("www.")) {
                    host = host.substring(4)
                }
                host
            } catch (e: Exception) {
                // Unlike getHost, a failure returns the input itself, and null becomes the text
                // "null".
                url.toString()
            }
        }

        /**
         * 去除字符串中的换行符
         */
        fun replaceBlank(string_shade1: String?): String {
            return if (string_shade1 != null) {
                string_shade1.replace("\n", "").replace("\r", "")
            } else {
                ""
            }
        }


        fun str2HexStr(str: String?): String {
            if (TextUtils.isEmpty(str)) {
                return ""
            }
            return try {
                val chars = "0123456789ABCDEF".toCharArray()
                var sb = StringBuilder("")
                // Encodes the UTF-8 bytes as two uppercase digits each, so "A" gives "41".
                val bs: ByteArray = str!!.toByteArray()
                var bit: Int

                for (i in bs.indices) {
                    // The mask removes sign extension: byte 0xE4 becomes -28 as an Int, masking
                    // gives 0xE0, and shifting gives 14, so the digit is "E".
                    bit = (bs[i].toInt() and 0x0f0) shr 4
                    sb.append(chars[bit])
                    bit = bs[i].toInt() and 0x0f
                    sb.append(chars[bit])
                }
                sb.toString().trim { it <= ' ' }
            } catch (e: java.lang.Exception) {
                "$str"
            }
        }

        /**
         * 验证邮箱地址是否正确
         *
         * @param email 邮箱
         * @return true合法 false不合法
         */
        fun isEmail(email: String?): Boolean {
            val check =
                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"
            val regex = Pattern.compile(check)
            val matcherObj = regex.matcher(email)
            return matcherObj.matches()
        }

        class StringUtils_2 {

            private val SEPARATOR = "#@6RONG_CLOUD9@#"
            fun getKey(arg1: String, arg2: String): String? {
                // getArg1 and getArg2 split on the first separator, so they undo this join only
                // when arg1 does not contain the separator.
                return arg1 + SEPARATOR + arg2
            }

            fun getArg1(key: String): String? {
                return if (key.contains(SEPARATOR)) key.substring(
                    0,
                    key.indexOf(SEPARATOR)
                ) else null
            }

            fun getArg2(key: String): String? {
                return if (key.contains(SEPARATOR)) key.substring(key.indexOf(SEPARATOR) + SEPARATOR.length) else null
            }

            fun getStringNoBlank(str: String): String? {
                // Each whitespace character becomes one space; nothing is removed.
                return if (!TextUtils.isEmpty(str)) str.replace(Regex("\\s"), " ") else str
            }
        }

        fun hexStr2Str(hexStr: String): String {
            return try {
                val digits = "0123456789ABCDEF"
                val hexs = hexStr.toCharArray()
                // Reads pairs of uppercase digits, so "41" gives 65, which is "A"; an odd trailing
                // digit is ignored, and a failure returns the input.
                val bytes = ByteArray(hexStr.length / 2)
                var n: Int
                for (i in bytes.indices) {
                    n = digits.indexOf(hexs[2 * i]) * 16
                    n += digits.indexOf(hexs[2 * i + 1])
                    bytes[i] = (n and 0xff).toByte()
                }
                String(bytes)
            } catch (e: Exception) {
                hexStr
            }
        }

        // 整数时不带小数，否则保留一位小数
        fun formatDecimal(decimal: Double): String {
            val dataInt = decimal.toInt()
            // 3.0 gives "3" and 3.14 gives "3.1"; the decimal separator follows the default
            // locale.
            return if (decimal == dataInt.toDouble()) dataInt.toString() else String.format(
                "%.1f",
                decimal
            )
        }

        // 使用java正则表达式来判断
        /**
         * 验证网址是否正确
         *
         * @param urls 网址连接
         * @return true合法 false不合法
         */
        fun isURL2(urls: String?): Boolean {
            val check =
                "(http|https)?(:\\/\\/)?(www.)?[a-zA-Z0-9][-a-zA-Z0-9]{1,62}(\\.[a-zA-Z]{2,6})+\\.?"

            val regex = Pattern.compile(check)
            val matcherObj = regex.matcher(urls)
            return matcherObj.matches()
        }
    }
}
