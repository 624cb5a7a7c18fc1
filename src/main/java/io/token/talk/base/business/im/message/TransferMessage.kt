/*
 * Carries a transfer as a custom chat message: a numeric chain id plus amount, symbol and hash,
 * with the inherited extra, written as a UTF-8 JSON object and read back under the same keys.
 * Unlike the other fields, chain_id is an Int. The conversation preview is a fixed string that
 * ignores the message's content.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

/**
  * Description:转账自定义消息
  */
class TransferMessage : MessageContent() {
    var chain_id: Int = 0
    var amount: String? = "0"
    var symbol: String? = ""
    var hash: String? = ""

    init {
        mContentType = CONTENT_TYPE
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        try {
            // Fields are put as they are, without the empty-string fallback, so a null symbol or
            // hash reaches the JSON as null.
            json.put("chain_id", chain_id)
            json.put("amount", amount)
            json.put("symbol", symbol)
            json.put("hash", hash)
            json.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage encode JSONException: " + e.message)
        }
        return json.toString().toByteArray(StandardCharsets.UTF_8)
    }

    override fun decode(bs: ByteArray?) {
        if (bs == null) {
            LogUtils.loge(TAG, "LinkMessage decode data is null")
            return
        }
        val s = String(bs, StandardCharsets.UTF_8)
        try {
            val json: JSONObject = JSON.parseObject(s)
            // getIntValue yields 0 when chain_id is missing. amount has no fallback and becomes
            // null if its key is absent.
            chain_id = json.getIntValue("chain_id")
            amount = json.getString("amount")
            symbol = json.getString("symbol") ?: ""
            hash = json.getString("hash") ?: ""
            extra = json.getString("extra") ?: ""
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "LinkMessage decode JSONException: " + e.message)
        }
    }

    override fun conversationDigest(): String {
        return DIGEST
    }

    companion object {
        const val CONTENT_TYPE = "jg:transfer"
        const val TAG = "TransferMessage"
        const val DIGEST = "[Transfer]"
    }
}
