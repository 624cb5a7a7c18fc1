/*
 * One fee tier: wait-time bounds as longs and fee amounts as strings, each defaulting to zero.
 */
package io.token.talk.base.business.network.entity.wallet

class SuggestedGasFeesItem {
    var maxWaitTimeEstimate : Long = 0
    var minWaitTimeEstimate : Long = 0
    var suggestedMaxPriorityFeePerGas : String = "0"
    var suggestedMaxFeePerGas : String = "0"
}
