/*
 * Carries a sized media item (width, height, local path and URL) as a media message, stored as a
 * UTF-8 JSON object. encode writes the fields under fixed keys and decode reads the same keys
 * back, so a key renamed on one side stops round-tripping. The content type set at construction
 * and the fixed digest are what the message layer sees.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MediaMessageContent
import org.json.JSONException
import java.nio.charset.StandardCharsets

class EmojiMessage : MediaMessageContent() {
    companion object {
        const val CONTENT_TYPE = "jg:emoji"
        const val DIGEST = "[emoji]"
        const val TAG = "EmojiMessage"
    }

    init {
        mContentType = CONTENT_TYPE
    }

    /**
     * Both default to 0 and come back as 0 from decode when the key is missing, because
     * getIntValue yields 0 for an absent value.
     */
    var width: Int = 0
    var height: Int = 0

    override fun encode(): ByteArray {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("width", this.width)
            jsonObj.put("height", this.height)
            jsonObj.put("local", this.localPath)
            jsonObj.put("url", this.url)
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage encode JSONException: " + e.message)
        }
        return jsonObj.toString().toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * Null data is logged and returns early, leaving every field as it was; on a successful parse,
     * missing string keys become empty strings, so localPath, url and extra are never set to null
     * here.
     */
    override fun decode(data: ByteArray?) {
        data ?: run { LogUtils.loge(TAG, "LinkMessage decode data is null"); return }
        val jsonStr = String(data, StandardCharsets.UTF_8)
        try {
            val jsonObj = JSON.parseObject(jsonStr)
            this.width = jsonObj.getIntValue("width")
            this.height = jsonObj.getIntValue("height")
            this.localPath = jsonObj.getString("local") ?: ""
            this.url = jsonObj.getString("url") ?: ""
            extra = jsonObj.getString("extra") ?: ""
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage decode JSONException: " + e.message)
        }
    }

    override fun conversationDigest(): String {
        return DIGEST
    }
}
