/*
 * Lists the app's supported languages, each pairing a native-script display title with its Locale.
 */
package com.app.common.language

import java.util.Locale

/**
 * @desc desc：应用所支持类型
 */
enum class LanguageType(var title: String, var locale: Locale) {

    CHINESE("简体中文", Locale.CHINESE),
    ENGLISH("English", Locale.ENGLISH),
    KOREA("한국어", Locale.KOREAN),
    VI("Việt nam", Locale("vi", "VN")),
    JAPANESE("日本語", Locale.JAPANESE);

}
