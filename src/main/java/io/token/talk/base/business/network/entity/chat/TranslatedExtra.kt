/*
 * Pairs a translation state with its text.
 */
package io.token.talk.base.business.network.entity.chat

class TranslatedExtra {
    var state: Int = 0
    var text: String = ""

    companion object {
        /**
         * Sets both fields on a new instance in one call.
         */
        fun new(translateState: Int, text: String): TranslatedExtra {
            val extra = TranslatedExtra()
            extra.state = translateState
            extra.text = text
            return extra
        }
    }
}
