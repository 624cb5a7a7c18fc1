/*
 * Serializable, mutable token record whose prices and profit figures are held as strings that
 * default to "0"; balance and token_address default to empty.
 */
package io.token.talk.base.business.network.entity.wallet

import java.io.Serializable

class TokenItem : Serializable {
    var chain_id : Long = 0
    var decimals : Int = 0
    var is_risk_token : Boolean = false
    var token_icon : String = ""
    var symbol : String = ""
    /**
     * Nullable, so readers must handle null as well as the empty default.
     */
    var token_address: String? = ""
    var balance: String? = ""
    var price: String = "0"
    var market_cap: String? = "0"
    var profit_amount: String? = "0"
    var profit_percent: String? = "0"
    var token_price: String  = "0"
    var token_type : String = ""
}
