/*
 * Checks Alice's user page. It lists her own post and the one post of Bob's she forwarded, shown
 * under Bob's name with a Forwarded label. Bob's other post does not appear.
 */
package io.token.talk.moment

import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class MomentUserListFragmentTest {
    @Test
    fun aUsersPageListsTheirPostsAndForwardsOnly() {
        AppFlows.signIn()
        val bob = ApiUser.signUp("Bob")
        val bobsPost = bob.post("Bob's bike ride")
        bob.post("Bob's lunch")
        val alice = ApiUser.signUp("Alice")
        alice.post("Alice's garden")
        // Only the bike ride post is forwarded, so "Bob's lunch" must not reach Alice's page.
        alice.call("posts/forward", "post_id" to bobsPost, "status" to 1)

        RouterMine.userCenterActivity(alice.code)
        val center = AppFlows.opened() as FragmentActivity
        fun list() = center.supportFragmentManager.fragments.filterIsInstance<MomentUserListFragment>().singleOrNull()?.binding?.listRv
        awaitTexts("Alice's garden", "Bob's bike ride") { list() }
        val rv = list()!!
        AppHost.runUntil { rv.childCount >= 2 }
        // Rows are compared as a set, so their order is left open; the size check after it rules
        // out a third row.
        val rows = (0 until rv.childCount).map { i ->
            textsIn(rv.getChildAt(i)).filter { !it.matches(Regex("[0-9: -]+")) } // without times and counts
        }
        assertEquals(setOf(listOf("Forwarded", "Bob", "Bob's bike ride"), listOf("Alice", "Alice's garden")), rows.toSet())
        assertEquals(2, rows.size)
    }
}
