package io.token.talk.base.business.im.message

import android.content.Context
import com.app.common.utils.DateUtils
import com.raldazo.im.model.MessageContent
import java.nio.charset.StandardCharsets

/**
 * Local-only row that shows the time between groups of chat messages; message is the formatted
 * time. It is never sent nor stored (flags NONE), so encode writes just that text.
 */
class TimelineMessage() : MessageContent() {
    var message: String? = ""

    init {
        mContentType = CONTENT_TYPE
    }

    constructor(time: Long, ctx: Context) : this() {
        message = DateUtils.formatChatTime(ctx, time)
    }

    override fun encode(): ByteArray {
        return (message ?: "").toByteArray(StandardCharsets.UTF_8)
    }

    override fun decode(data: ByteArray?) {
        message = data?.let { String(it, StandardCharsets.UTF_8) } ?: ""
    }

    override fun getFlags(): Int {
        return MessageFlag.NONE.value
    }

    companion object {
        const val CONTENT_TYPE = "jg:timeline"
    }
}
