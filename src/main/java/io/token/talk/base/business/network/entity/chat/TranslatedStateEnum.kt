package io.token.talk.base.business.network.entity.chat

/**
 * State of a message translation (TranslatedExtra.state).
 */
enum class TranslatedStateEnum(var code: Int) {
    PENDING(0),
    SUCCESS(1),
    FAIL(2);

    companion object {
        /**
         * Unknown codes read as PENDING.
         */
        fun getState(code: Int?): TranslatedStateEnum {
            return entries.firstOrNull { code != null && it.code == code } ?: PENDING
        }
    }
}
