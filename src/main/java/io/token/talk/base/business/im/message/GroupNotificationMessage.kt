/*
 * Describes a group event as UTF-8 JSON: an operation name, an operator user code, a data string
 * and a display message. Unlike the sibling message types, decode copies getString results
 * straight into the fields, so missing keys leave them null. The companion constants name the
 * operation values. The content type is a literal in init rather than a companion constant.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

class GroupNotificationMessage : MessageContent() {
    companion object {
        const val TAG = "GroupNotificationMessage"
        const val CREATE = "Create"
        const val ADD = "Add"
        const val DISMISS = "Dismiss"
        const val QUIT = "Quit"
        const val RENAME = "Rename"
        const val KICKED = "Kicked"
    }

    init {
        mContentType = "jg:GrpNtf"
    }

    /**
     * Nothing here checks that operation matches one of the companion constants.
     */
    var operation: String? = ""
    var operator_user_code: String? = ""
    var data: String? = null
    var message: String? = null

    override fun encode(): ByteArray {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("operation", operation)
            jsonObj.put("operator_user_code", operator_user_code)
            jsonObj.put("data", data)
            jsonObj.put("message", message)
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "CustomMessage JSONException ${e.message}")
        }
        return jsonObj.toString().encodeToByteArray()
    }

    /**
     * The parameter named data shadows the data property, so inside this method the property has
     * to be reached as this.data.
     */
    override fun decode(data: ByteArray?) {
        data ?: run {
            LogUtils.loge(TAG, "CustomMessage decode data is null")
            return
        }
        val jsonStr = String(data, StandardCharsets.UTF_8)
        try {
            val jsonObj = JSON.parseObject(jsonStr)
            operation = jsonObj.getString("operation")
            operator_user_code = jsonObj.getString("operator_user_code")
            // Inside let, data still refers to the ByteArray parameter; the assignment targets the
            // String property through this, and becomes null if the key is absent.
            data.let { this.data = jsonObj.getString("data") }
            message = jsonObj.getString("message")
            extra = jsonObj.getString("extra")
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "CustomMessage decode JSONException ${e.message}")
        }
    }

    /**
     * Falls back to "Notification" only when message is null; an empty message is returned as is.
     */
    override fun conversationDigest(): String {
        return message ?: "Notification"
    }
}
