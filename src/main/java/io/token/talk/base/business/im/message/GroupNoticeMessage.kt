/*
 * Represents a group update notice as UTF-8 JSON: group id, name, announcement, announcement
 * version, a type and an interval. encode and decode share the same key names. encode maps null
 * strings to "" and decode mirrors this with ?: "", so both sides always see non-null strings for
 * those keys. The class is open, getFlags reports MessageFlag.NONE, and the digest prefixes the
 * group name.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

open class GroupNoticeMessage : MessageContent() {
    var gid: String? = ""
    var name: String? = ""
    var announcement: String? = ""
    /**
     * This is the only field that starts as null. After an encode/decode round trip it comes back
     * as "" instead, because both sides replace null with an empty string.
     */
    var announcement_version: String? = null
    /**
     * Plain ints; a missing type or interval key decodes to 0.
     */
    var type: Int = 0
    var interval: Int = 0

    init {
        mContentType = CONTENT_TYPE
    }

    override fun encode(): ByteArray {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("gid", this.gid ?: "")
            jsonObj.put("name", this.name ?: "")
            jsonObj.put("announcement", this.announcement ?: "")
            jsonObj.put("announcement_version", this.announcement_version ?: "")
            jsonObj.put("type", this.type)
            jsonObj.put("interval", this.interval)
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "GroupUpdateMessage encode JSONException: " + e.message)
        }
        return jsonObj.toString().toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * When data is null the let block is skipped and the elvis branch logs it; no field changes in
     * that case.
     */
    override fun decode(data: ByteArray?) {
        data?.let {
            val jsonStr = String(it, StandardCharsets.UTF_8)
            try {
                val jsonObj = JSON.parseObject(jsonStr)
                this.gid = jsonObj.getString("gid")?:""
                this.name = jsonObj.getString("name")?:""
                this.announcement = jsonObj.getString("announcement")?:""
                this.announcement_version = jsonObj.getString("announcement_version")?:""
                this.type = jsonObj.getIntValue("type")
                this.interval = jsonObj.getIntValue("interval")
                extra = jsonObj.getString("extra")?:""
            } catch (e: JSONException) {
                LogUtils.loge(TAG, "GroupUpdateMessage decode JSONException: " + e.message)
            }
        } ?: LogUtils.loge(TAG, "GroupUpdateMessage decode data is null")
    }

    override fun conversationDigest(): String {
        return "[Group Update] " + this.name
    }

    companion object {
        const val CONTENT_TYPE = "jg:group_notice"
        const val TAG = "GroupNoticeMessage"
    }

    /**
     * Reports the NONE flag value. Since the class is open and this is an override, subclasses can
     * still change it.
     */
    override fun getFlags(): Int {
        return MessageFlag.NONE.value
    }
}
