/*
 * Groups three optional fee tiers, each null until set, with a base fee estimate kept as a string
 * defaulting to "0".
 */
package io.token.talk.base.business.network.entity.wallet

class SuggestedGasFees {
    var low : SuggestedGasFeesItem? = null
    var high : SuggestedGasFeesItem? = null
    var medium : SuggestedGasFeesItem? = null
    var estimatedBaseFee : String = "0"
}
