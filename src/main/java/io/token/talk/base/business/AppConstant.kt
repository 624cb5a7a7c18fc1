/*
 * Holds app-wide constants and language helpers. setLanguage stores the language code under
 * "language" and passes it to the IM connection. languageLocale reads that code back, and
 * languageInt and language are both derived from it. Shared builds share links from AppUtil's
 * scheme.
 */
package io.token.talk.base.business

import android.text.TextUtils
import com.app.common.BaseConstants
import com.app.common.language.LanguageType
import com.blankj.utilcode.util.LanguageUtils
import com.raldazo.im.JIM
import io.token.talk.base.business.sp.SpUtils
import io.token.talk.base.business.utils.AppUtil
import java.util.Locale

/*
 *@Describe 常量
 */
object AppConstant : BaseConstants(){
    // 版本
    const val SVERSION: String = "100"
    const val GOOGLE = "google"
    const val CHANNEL = "CHANNEL"

    const val JIM_APP_KEY = "YOUR_JIM_APP_KEY"
    const val JIM_APP_KEY_TEST = "YOUR_JIM_APP_KEY_TEST"

    // 友盟 AppKey
    const val UM_APP_KEY = "YOUR_UM_APP_KEY"
    // 启动页 scheme
    val splashScreenPageScheme: String
        get() = AppUtil.getSchemes() + "://open/start?isRestartLogin=%1s"

    // 设置语言
    fun setLanguage(locale: Locale) {
        // Only the language code is stored, so any country part of the locale is lost.
        SpUtils.get().put("language", locale.language)
        JIM.getInstance().connectionManager.setLanguage(locale.language, null)
    }

    // 获取语言
    val languageLocale: Locale
        get() {
            var languageStr = SpUtils.get().getStr("language")
            if (TextUtils.isEmpty(languageStr)) return LanguageUtils.getSystemLanguage()
            // Only English or Chinese codes are kept. Any other stored code, for example "fr",
            // falls back to the English locale.
            if (languageStr == LanguageType.ENGLISH.locale.language || languageStr == LanguageType.CHINESE.locale.language) {
                return Locale(languageStr)
            }
            return LanguageType.ENGLISH.locale
        }

    val languageInt: Int
        get() {
            // Chinese maps to 0 and every other language maps to 2.
            return if (languageLocale.language == LanguageType.CHINESE.locale.language) 0 else 2
        }
    val language: String
        get() {
            // Other languages collapse to the English code, so this returns only one of two
            // values.
            return if (languageLocale.language == LanguageType.CHINESE.locale.language) LanguageType.CHINESE.locale.language else LanguageType.ENGLISH.locale.language
        }

    object Shared {
        const val SCHEMES = "SCHEMES"
        const val GROUP = "group"
        const val MOMENT = "post"
        const val USER = "user"
        fun share(type:String,id: String):String{
            // type and id are joined without encoding. For example, share(GROUP, "42") gives the
            // scheme followed by "://open/share?type=group&id=42".
            return AppUtil.getSchemes() + "://open/share?type=" + type+"&id="+id
        }
    }

    const val DEFAULT_ALT_ALL = "https://data.debox.pro/dao/face/icon_alt_all.png"
}
