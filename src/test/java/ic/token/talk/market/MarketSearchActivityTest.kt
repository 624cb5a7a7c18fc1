/*
 * Checks that the market search route starts MarketSearchActivity for a signed-in user and that
 * its layout is shown.
 */
package ic.token.talk.market

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMarket
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MarketSearchActivityTest {
    @Test
    fun itsRouteOpensTheSearchPage() {
        AppFlows.signIn()
        // The route starts the activity itself, and opened then returns it once started.
        RouterMarket.marketSearchActivity()
        val search = AppFlows.opened() as MarketSearchActivity
        assertTrue(search.binding.root.isShown)
    }
}
