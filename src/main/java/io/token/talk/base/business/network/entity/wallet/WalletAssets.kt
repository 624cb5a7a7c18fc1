/*
 * Wallet totals kept as strings defaulting to "0", with a token list that stays null until set.
 */
package io.token.talk.base.business.network.entity.wallet

class WalletAssets {
    var tokens : List<TokenItem>? = null
    var total_profit_amount : String = "0"
    var total_profit_percent : String = "0"
    var total_value : String = "0"
}
