package io.token.talk.base.business.network.entity

/**
 * The sender's card carried as JSON in every chat message's extra: user code, name, avatar and
 * the EVM and Solana addresses.
 */
class ChatExtra {
    var id: String? = ""
    var name: String? = ""
    var avatar: String? = ""
    var address: String? = ""
    var solAddress: String? = ""
}
