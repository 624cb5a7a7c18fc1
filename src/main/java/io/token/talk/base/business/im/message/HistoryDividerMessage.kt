package io.token.talk.base.business.im.message

import com.raldazo.im.model.MessageContent

/**
 * Local-only row that divides the history loaded earlier from the new messages. It carries no
 * data and is never sent nor stored (flags NONE).
 */
class HistoryDividerMessage : MessageContent() {

    init {
        mContentType = CONTENT_TYPE
    }

    override fun encode(): ByteArray {
        return ByteArray(0)
    }

    override fun decode(data: ByteArray?) {
    }

    override fun getFlags(): Int {
        return MessageFlag.NONE.value
    }

    companion object {
        const val CONTENT_TYPE = "jg:history_divider"
    }
}
