/*
 * Persists a wallet account in Realm under a Long primary key, with its owner's user id,
 * addresses, key material, name, token, selection flag and login state.
 */
package io.token.talk.base.business.realm.table

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class RmWallet : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var userId:String = ""
    var address: String = ""
    var solAddress: String? = ""
    var privateKey: String = ""
    var mnemonic: String = ""
    var name: String = ""
    var imToken: String = ""
    var select: Boolean = false
    var isNewUser: Boolean = false //当前账号是否是新用户
    var loginState: Int = 0 //登录状态

    /**
     * init resets each String column to empty, so the nullable solAddress also starts as empty
     * text rather than null.
     */
    init {
        this.userId = ""
        this.address = ""
        this.solAddress = ""
        this.privateKey = ""
        this.mnemonic = ""
        this.name = ""
        this.imToken = ""
    }
}
