/*
 * Holds a link preview (title, description, favicon and URL) plus the original text the link came
 * from, as UTF-8 JSON. encode and decode use matching keys. Nullable strings are written and read
 * as "", and originalText is non-null throughout. The digest prefers the title over the original
 * text.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

class LinkMessage : MessageContent() {
    companion object {
        const val CONTENT_TYPE = "jg:link"
        const val DIGEST = "[Link]"
        const val TAG = "LinkMessage"
    }

    init {
        mContentType = CONTENT_TYPE
    }

    /**
     * Non-null, so encode writes it as is and decode falls back to "" when original_text is
     * missing.
     */
    var originalText: String = ""
    var title: String? = ""
    var description: String? = ""
    var favicon: String? = ""
    var url: String? = ""

    override fun encode(): ByteArray {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", this.title ?: "")
            jsonObj.put("description", this.description ?: "")
            jsonObj.put("favicon", this.favicon ?: "")
            jsonObj.put("url", this.url ?: "")
            jsonObj.put("original_text", this.originalText)
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage encode JSONException: " + e.message)
        }
        return jsonObj.toString().toByteArray(StandardCharsets.UTF_8)
    }

    override fun decode(data: ByteArray?) {
        // Null data is logged and returns early, leaving all fields untouched.
        data ?: run { LogUtils.loge(TAG, "LinkMessage decode data is null"); return }
        val jsonStr = String(data, StandardCharsets.UTF_8)
        try {
            val jsonObj = JSON.parseObject(jsonStr)
            this.title = jsonObj.getString("title") ?: ""
            this.description = jsonObj.getString("description") ?: ""
            this.favicon = jsonObj.getString("favicon") ?: ""
            this.url = jsonObj.getString("url") ?: ""
            this.originalText = jsonObj.getString("original_text") ?: ""
            extra = jsonObj.getString("extra") ?: ""
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage decode JSONException: " + e.message)
        }
    }

    /**
     * The elvis falls back only when title is null. decode always sets a non-null title, so a
     * decoded message without a title key gives "[Link] " followed by an empty title, not the
     * original text.
     */
    override fun conversationDigest(): String {
        return "[Link] " + (title ?: originalText)
    }
}
