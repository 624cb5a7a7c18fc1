/*
 * Shares an invitation to a group as UTF-8 JSON: group id and name, a pictures string, the
 * inviter's id and name, and a share URL. encode maps each field to a snake_case key, except
 * shareUrl, which keeps a camelCase key. decode reads the same keys, so renaming a key on one side
 * breaks reading messages encoded with the old name. Nulls become "" in both directions, and the
 * digest prefixes the group name.
 */
package io.token.talk.base.business.im.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.app.common.logger.LogUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

class GroupShareMessage : MessageContent() {
    companion object {
        const val CONTENT_TYPE = "jg:group_share"
        const val TAG = "GroupShareMessage"
    }

    init {
        mContentType = CONTENT_TYPE
    }

    var groupId: String? = ""
    var groupName: String? = ""
    /**
     * Stored as one opaque string; its inner format is not parsed here.
     */
    var pics: String? = ""
    var inviterUserId: String? = ""
    var inviterName: String? = ""
    var shareUrl: String? = ""

    override fun encode(): ByteArray {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("group_id", groupId ?: "")
            jsonObj.put("group_name", groupName ?: "")
            jsonObj.put("pics", pics ?: "")
            jsonObj.put("inviter_user_id", inviterUserId ?: "")
            jsonObj.put("inviter_name", inviterName ?: "")
            // This is the only key not in snake_case, and decode reads the same "shareUrl"
            // spelling.
            jsonObj.put("shareUrl", shareUrl ?: "")
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            LogUtils.loge(TAG, "GroupShareMessage encode JSONException: " + e.message)
        }
        return jsonObj.toString().toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * Null data skips let and is logged by the elvis branch. On a successful parse, each missing
     * key becomes "".
     */
    override fun decode(data: ByteArray?) {
        data?.let {
            val jsonStr = String(it, StandardCharsets.UTF_8)
            try {
                val jsonObj = JSON.parseObject(jsonStr)
                groupId = jsonObj.getString("group_id") ?: ""
                groupName = jsonObj.getString("group_name") ?: ""
                pics = jsonObj.getString("pics") ?: ""
                inviterUserId = jsonObj.getString("inviter_user_id") ?: ""
                inviterName = jsonObj.getString("inviter_name") ?: ""
                shareUrl = jsonObj.getString("shareUrl") ?: ""
                extra = jsonObj.getString("extra") ?: ""
            } catch (e: JSONException) {
                LogUtils.loge(TAG, "GroupShareMessage decode JSONException: " + e.message)
            }
        } ?: LogUtils.loge(TAG, "GroupShareMessage decode data is null")
    }

    /**
     * For example, a groupName of "Team" gives "[Group] Team".
     */
    override fun conversationDigest(): String {
        return "[Group] $groupName"
    }
}
