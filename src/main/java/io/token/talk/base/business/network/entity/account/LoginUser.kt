/*
 * Serializable record of the logged-in user, holding profile fields, EVM and Solana addresses, a
 * new-user flag and two tokens, all starting empty or false.
 */
package io.token.talk.base.business.network.entity.account

import java.io.Serializable

class LoginUser : Serializable {
    var user_code: String = ""

    var avatar: String = ""

    var evm_address: String = ""

    var username: String = ""

    var bio: String = ""

    var solana_address: String = ""

    var is_new_user: Boolean = false

    var token: String = ""

    var im_token: String = ""
}
