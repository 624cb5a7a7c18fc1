/*
 * Mutable holder for signature texts and approval details; is_approve starts false and
 * approveValue starts at zero.
 */
package io.token.talk.base.business.network.entity.wallet

import java.math.BigInteger

class HexData {
    var is_approve = false
    var hex_signature: String = ""
    var text_signature: String = ""
    var approveAddress: String = ""
    var approveValue: BigInteger = BigInteger.ZERO
}
