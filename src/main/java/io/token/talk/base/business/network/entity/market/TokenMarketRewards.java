package io.token.talk.base.business.network.entity.market;

/**
 * One entry of TokenMarket.rewards. The app reads no field of it.
 */
public final class TokenMarketRewards {
}
