/*
 * Carries a user's contact card as a custom chat message, writing user code, name, address, avatar
 * and bio plus the inherited extra into a UTF-8 JSON object and parsing them back. The init block
 * stamps CONTENT_TYPE onto the message. encode and decode share the snake_case key names, and
 * conversationDigest builds its preview from username alone.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

class PersonCardMessage : MessageContent() {
    var userCode: String? = ""
    var username: String? = ""
    var address: String? = ""
    var avatar: String? = ""
    var bio: String? = ""

    init {
        mContentType = CONTENT_TYPE
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        try {
            json.put("user_code", userCode ?: "")
            json.put("username", username ?: "")
            json.put("address", address ?: "")
            json.put("avatar", avatar ?: "")
            json.put("bio", bio ?: "")
            json.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "PersonCardMessage encode JSONException: " + e.message)
        }
        return json.toString().toByteArray(StandardCharsets.UTF_8)
    }

    override fun decode(bs: ByteArray?) {
        // A null payload is logged, and the fields keep whatever values they held before the call.
        if (bs == null) {
            LogUtils.loge(TAG, "PersonCardMessage decode data is null")
            return
        }
        val s = String(bs, StandardCharsets.UTF_8)
        try {
            val json: JSONObject = JSON.parseObject(s)
            // Missing keys fall back to empty strings rather than null.
            userCode = json.getString("user_code") ?: ""
            username = json.getString("username") ?: ""
            address = json.getString("address") ?: ""
            avatar = json.getString("avatar") ?: ""
            bio = json.getString("bio") ?: ""
            extra = json.getString("extra") ?: ""
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "PersonCardMessage decode JSONException: " + e.message)
        }
    }

    override fun conversationDigest(): String {
        // For username "u1" the preview is "[User] u1".
        return "[User] $username"
    }

    companion object {
        const val CONTENT_TYPE = "jg:person_card"
        const val TAG = "PersonCardMessage"
    }
}
