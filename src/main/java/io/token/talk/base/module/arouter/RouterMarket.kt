/*
 * Builds the market fragment and opens the market search screen through ARouter route paths.
 */
package io.token.talk.base.module.arouter

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

object RouterMarket {

    const val FRAGMENT_MARKET = "/market/MarketMainFragment"
    const val ACTIVITY_MARKET_SEARCH = "/market/MarketSearchActivity"

    fun marketMainFragment(): Fragment {
        // The cast throws unless the route yields a Fragment instance.
        return ARouter.getInstance()
            .build(FRAGMENT_MARKET)
            .navigation() as Fragment
    }

    fun marketSearchActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_MARKET_SEARCH)
            .navigation()
    }

}
