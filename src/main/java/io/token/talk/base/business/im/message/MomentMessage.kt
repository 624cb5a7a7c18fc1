/*
 * Carries a shared moment as a custom chat message, turning its six string fields plus the
 * inherited extra into a UTF-8 JSON object with snake_case keys and reading them back. The init
 * block tags every instance with CONTENT_TYPE. Because encode and decode use the same key names,
 * one instance can rebuild another's fields. conversationDigest builds the short preview from
 * username.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

class MomentMessage : MessageContent() {
    var userCode: String? = ""
    var username: String? = ""
    var avatar: String? = ""
    var momentId: String? = ""
    var content: String? = ""
    var imageUrl: String? = ""

    init {
        mContentType = CONTENT_TYPE
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        // Each null field is written as an empty string, so the JSON carries every key.
        try {
            json.put("user_code", userCode ?: "")
            json.put("username", username ?: "")
            json.put("avatar", avatar ?: "")
            json.put("content", content ?: "")
            json.put("image_url", imageUrl ?: "")
            json.put("moment_id", momentId ?: "")
            json.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "MomentMessage encode JSONException: " + e.message)
        }
        return json.toString().toByteArray(StandardCharsets.UTF_8)
    }

    override fun decode(bs: ByteArray?) {
        if (bs == null) {
            LogUtils.loge(TAG, "MomentMessage decode data is null")
            return
        }
        val s = String(bs, StandardCharsets.UTF_8)
        try {
            val json: JSONObject = JSON.parseObject(s)
            // A key missing from the JSON comes back null from getString and is stored as an empty
            // string, so a successful decode leaves no field null.
            userCode = json.getString("user_code") ?: ""
            username = json.getString("username") ?: ""
            avatar = json.getString("avatar") ?: ""
            content = json.getString("content") ?: ""
            imageUrl = json.getString("image_url") ?: ""
            momentId = json.getString("moment_id") ?: ""
            extra = json.getString("extra") ?: ""
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "MomentMessage decode JSONException: " + e.message)
        }
    }

    override fun conversationDigest(): String {
        // With username "u1" this gives "[Moment] u1", and an empty username leaves just "[Moment]
        // ".
        return "[Moment] $username"
    }

    companion object {
        const val CONTENT_TYPE = "jg:moment"
        const val TAG = "MomentMessage"
    }
}
