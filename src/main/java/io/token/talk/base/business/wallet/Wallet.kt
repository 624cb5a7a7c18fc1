/*
 * Carries one account's identity, login data and keys in memory. It converts to and from the
 * RmWallet storage record through the companion helpers. Each conversion copies field by field
 * into a new object, so later changes on one side do not reach the other.
 */
package io.token.talk.base.business.wallet

import io.token.talk.base.business.realm.table.RmWallet

class Wallet{
    var id : Long = 0L
    var userId = ""
    var name: String = ""
    var loginState : Int = 0
    var imToken = ""
    var address = ""
    var solAddress = ""
    var privateKey = ""
    var mnemonic = ""
    var isNewUser = false
    var select = false
    constructor()

    /**
     * Used for newly created or imported key material; id, userId, name and the flags keep their
     * defaults.
     */
    constructor(address: String, solAddress: String, privateKey: String, mnemonic: String) {
        this.address = address
        this.solAddress = solAddress
        this.privateKey = privateKey
        this.mnemonic = mnemonic
    }

    companion object {
        /**
         * Each call builds a fresh RmWallet, so the passed Wallet is never modified.
         */
        fun coverToRmWallet(wallet: Wallet): RmWallet {
            val walletResult = RmWallet()
            walletResult.id = wallet.id
            walletResult.userId = wallet.userId
            walletResult.name = wallet.name
            walletResult.loginState = wallet.loginState
            walletResult.imToken = wallet.imToken
            walletResult.address = wallet.address
            walletResult.solAddress = wallet.solAddress
            walletResult.privateKey = wallet.privateKey
            walletResult.mnemonic = wallet.mnemonic
            walletResult.isNewUser = wallet.isNewUser
            return walletResult
        }

        /**
         * Returns null for a null record; otherwise returns a new Wallet filled from the record's
         * fields.
         */
        fun coverFromRmWallet(wallet: RmWallet?): Wallet? {
            if (wallet != null) {
                val result  = Wallet()
                result.id = wallet.id
                result.userId = wallet.userId
                result.name = wallet.name
                result.loginState = wallet.loginState
                result.imToken = wallet.imToken
                result.address = wallet.address
                result.solAddress = wallet.solAddress.toString()
                result.select = wallet.select
                result.isNewUser = wallet.isNewUser
                return result
            }
            return null
        }
    }
}
