/*
 * Hosts the market's main fragment, taken from its route, as a page of a ViewPager in a bare
 * activity. The test checks the tab titles and the empty watchlist's text. It then checks that the
 * second tab's rows all show a change of +0%, and that the watchlist's Add opens the market search
 * screen. Child pages are found through the fragment's child FragmentManager once it is added.
 */
package ic.token.talk.market

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.app.common.widget.viewpager.ViewPagerAdapter
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMarket
import io.token.talk.market.R
import io.token.talk.moment.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class MarketMainFragmentTest {
    @Test
    fun theMarketShowsItsThreeTabsAndTheEmptyWatchlistOffersSearch() {
        // The market's data needs a signed-in wallet and API token, so signIn runs first.
        AppFlows.signIn()
        // The market has only its route; its fragment is held as a page of a pager, as the app holds its tab fragments.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The route returns a plain fragment, so it is cast to reach its binding.
        val market = RouterMarket.marketMainFragment() as MarketMainFragment
        host.setContentView(ViewPager(host).apply {
            // A ViewPager needs a view id before its adapter can add fragments.
            id = View.generateViewId()
            adapter = ViewPagerAdapter(host.supportFragmentManager, listOf(market))
        })
        // Returns null until the market fragment is attached, and null for an index whose page is
        // not created yet.
        fun page(i: Int) = if (!market.isAdded) null else market.childFragmentManager.fragments.filterIsInstance<MarketItemFragment>().getOrNull(i)
        // Waits until the first page's view shows both texts, and returns the texts found.
        val watchlist = awaitTexts("No tokens here yet", "Add") { page(0)?.view }
        val tabs = market.binding.tabLayout
        assertEquals(listOf("Watchlist", "Market cap", "Hot trading"), (0..2).map { tabs.getTitleView(it).text.toString() })
        assertTrue(watchlist.toString(), watchlist.containsAll(listOf("No tokens here yet", "Add")))

        (tabs.getTitleView(1).parent as View).performClick()
        // Reads the change text of each visible row in the second page's list, skipping rows
        // without a tvChange view.
        fun changes() = page(1)!!.binding.listRv.let { rv -> (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tvChange)?.text?.toString() } }
        // The rows load asynchronously, so the test waits until at least one is bound.
        AppHost.runUntil { changes().isNotEmpty() }
        assertEquals(listOf("+0%", "+0%", "+0%"), changes())

        (tabs.getTitleView(0).parent as View).performClick()
        // The tap on Add must start MarketSearchActivity, which opened picks up as the next
        // started activity.
        page(0)!!.requireView().findViewById<View>(R.id.tvAdd).performClick()
        assertTrue(AppFlows.opened() is MarketSearchActivity)
    }
}
