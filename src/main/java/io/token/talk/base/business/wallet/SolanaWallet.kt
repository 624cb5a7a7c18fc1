/*
 * Holds a Solana address together with a signature string, both defaulting to empty.
 */
package io.token.talk.base.business.wallet

class SolanaWallet {
    var address: String = ""
    var signature: String = ""
    constructor()
    constructor(address: String, signature: String) {
        this.address = address
        this.signature = signature
    }
}
