package io.token.talk.base.business.network.entity.chat

/**
 * What the app keeps with a message on this device only (the IM SDK's local attribute, as JSON):
 * its translation.
 */
class MessageLocalAttribute {
    var translated: TranslatedExtra? = null
}
