package io.token.talk.base.business.enums

import java.io.Serializable

/**
 * Market list tabs: the user's picks, by market value, and hot trading.
 */
enum class MarketTypeEnum : Serializable {
    Optional,
    MarketValue,
    HotTrading;
}
