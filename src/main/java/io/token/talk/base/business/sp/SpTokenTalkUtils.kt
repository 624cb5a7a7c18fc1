/*
 * Wraps the shared SpUtils preference store with a typed getter and setter per app setting, each
 * reading or writing a fixed key through SpUtils.get(). Most getters fall back to an empty string,
 * zero, false or a fixed default when the key is absent. The pay password is handled differently.
 * setPayPassword stores a random 16-byte salt and a PBKDF2 digest, both in hex and joined by a
 * colon. isPayPassword splits that value and reruns the same derivation on the candidate password
 * to compare digests.
 */
package io.token.talk.base.business.sp

import com.app.common.utils.DisplayUtils
import io.token.talk.base.business.sp.SpUtils.Companion.get
import io.token.talk.resource.ThemeNightEnum
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator
import org.bouncycastle.crypto.params.KeyParameter
import org.web3j.utils.Numeric
import java.security.SecureRandom

object SpTokenTalkUtils {

    fun setUserId(userId: String) {
        get().put("user_id", userId)
    }

    fun getUserId(): String{
        return get().getStr("user_id", "")
    }

    fun getChainId(): Long{
        // The ?: 1 also covers a store that could not be opened, so chain 1 is returned both when
        // nothing was saved and when preferences are unavailable.
        return get().getLong("chain_id",1) ?: 1
    }
    fun setChainId(id: Long) {
        get().put("chain_id", id)
    }

    fun setToken(token: String) {
        get().put("user_token", token)
    }
    fun getToken(): String {
        return get().getStr("user_token", "")
    }

    fun setImToken(token: String) {
        get().put("chat_im_token", token)
    }

    fun getImToken(): String {
        return get().getStr("chat_im_token", "")
    }

    /**
     * 域名
     */
    fun setDomain(domain: String) {
        get().put("token_talk_domain", domain)
    }

    fun getDomain(): String {
        return get().getStr("token_talk_domain", "")
    }

    // 保存上一次选中的夜间模式

    fun getTheme(): ThemeNightEnum {
        return try {
            // A missing key reads as code 0. Any exception from the read or from
            // ThemeNightEnum.getType ends in the catch below, which returns LIGHT.
            val code = get().getInt("app_theme", 0) ?: 0
            ThemeNightEnum.getType(code)
        } catch (e: Exception) {
            // 记录异常，返回默认主题
            com.app.common.logger.LogUtils.log("SpTokenTalkUtils", "Failed to get theme: " + e.message)
            ThemeNightEnum.LIGHT
        }
    }

    fun setTheme(theme: ThemeNightEnum) {
        SpUtils.get().put("app_theme", theme.code)
    }

    // 设置要访问的域名
    fun setApiHost(host: String) {
        get().put("choice_host", host)
    }

    fun getApiHost(): String {
        return get().getStr("choice_host", "")
    }

    //设置日志开关
    fun setLogState(state: Boolean) {
        get().put("log_open", state)
    }

    fun getLogState(): Boolean {
        return try {
            get().getBool("log_open", false)
        } catch (e: Exception) {
            false
        }
    }

    //设置软键盘的高度
    fun setSoftInputHeight(height: Int) {
        // Heights under 200 dp, converted to pixels, are dropped without a write, so the last
        // accepted height stays stored.
        if (height >= DisplayUtils.dip2px(200)) {
            get().put("soft_input_height", height)
        }
    }

    fun getSoftInputHeight(): Int? {
        // Returns 0 when nothing has been stored yet, and null only if the store itself was never
        // opened.
        return get().getInt("soft_input_height")
    }

    //快捷支付密码
    fun payPassword(): String {
        return get().getStr("pay_password", "")
    }

    //设置支付密码
    fun setPayPassword(password: String) {
        // Only a salted hash is kept, so the password can't be read back from the file.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        get().put("pay_password", Numeric.toHexStringNoPrefix(salt) + ":" + payPasswordHash(password, salt))
    }

    //校验支付密码
    fun isPayPassword(password: String): Boolean {
        // A hashed value splits into exactly two parts, salt hex and digest hex. A value without a
        // colon gives a single part.
        val stored = payPassword().split(":")
        // A password stored before it was hashed is still compared as it is.
        return if (stored.size == 2) payPasswordHash(password, Numeric.hexStringToByteArray(stored[0])) == stored[1] else stored[0] == password
    }

    /**
     * Runs PBKDF2 with HMAC-SHA256 over the UTF-8 bytes of the password, with 10000 iterations and
     * a 256-bit output, so the result is always 64 hex characters. The same password and salt
     * always give the same string, which is what the comparison in isPayPassword relies on.
     */
    private fun payPasswordHash(password: String, salt: ByteArray): String {
        val generator = PKCS5S2ParametersGenerator(SHA256Digest())
        generator.init(password.toByteArray(), salt, 10000)
        return Numeric.toHexStringNoPrefix((generator.generateDerivedParameters(256) as KeyParameter).key)
    }

    //读取安全开关
    fun isOpenBiological(): Boolean {
        return get().getBool("app_biological", false)
    }

    //设置安全开关
    fun setBiological(open: Boolean) {
        get().put("app_biological", open)
    }

    //设置聊天背景
    fun setChatBackground(background: String) {
        get().put("chat_background", background)
    }

    fun getChatBackground(): String {
        return get().getStr("chat_background", "")
    }


    //存储Sol rpc地址
    fun saveSolRpcUrl(url: String) {
        get().put("sol_rpc_url", url)
    }

    fun getSolRpcUrl(): String {
        return get().getStr("sol_rpc_url", "")
    }


    /**
     * 保存Emoji更新时间
     */
    fun saveEmojiRefreshTime(time: Long) {
        get().put("emoji_refresh_time", time)
    }

    fun getEmojiRefreshTime(): Long {
        // Zero means no refresh has been recorded; it is also returned when the store is
        // unavailable.
        return get().getLong("emoji_refresh_time", 0) ?: 0
    }

    /**
     * 保存虚拟手势高度
     */
    fun setVirtualGestureHeight(height: Int) {
        get().put("virtual_gesture_height", height)
    }

    fun getVirtualGestureHeight(): Int? {
        // Unlike the soft input height, any value is stored for this key with no lower bound, and
        // 0 is returned when it was never set.
        return get().getInt("virtual_gesture_height")
    }
}
