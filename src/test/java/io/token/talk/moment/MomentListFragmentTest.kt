/*
 * Checks Explore paging: with 25 posts on the server, the first load holds 20, and scrolling on
 * loads exactly the other 5.
 */
package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MomentListFragmentTest {
    @Test
    fun scrollingToTheEndLoadsTheRestWithoutRepeats() {
        AppFlows.signIn()
        val alice = ApiUser.signUp("Alice")
        val posts = (1..25).map { alice.post("Note $it") }

        val explore = openMoments().list(MomentPageType.EXPLORE)
        AppHost.runUntil { explore.mItemAdapter.items.isNotEmpty() }
        assertEquals(20, explore.mItemAdapter.items.size)

        // Row 19 is the last of the first page of 20, and scrolling to it triggers the next page.
        explore.binding.listRv.scrollToPosition(19)
        AppHost.runUntil { explore.mItemAdapter.items.size > 20 }
        // Extra 500 ms of app time lets any repeated page load show up in the count of 25.
        AppHost.run(Duration.ofMillis(500))
        val ids = explore.mItemAdapter.items.map { it.id }
        assertEquals(25, ids.size)
        assertEquals(posts.toSet(), ids.toSet())
    }
}
