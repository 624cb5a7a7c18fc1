package io.token.talk.base.business.network.entity

/**
 * The answer of translate/text.
 */
class TranslateText {
    var translated_text: String? = ""
}
