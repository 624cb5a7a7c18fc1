/*
 * Checks the Moments tab's two lists. Explore shows every user's posts. Following shows only posts
 * by users the signed-in user follows: Bob is followed and Alice is not, so Alice's post must be
 * missing there.
 */
package io.token.talk.moment

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentFragmentTest {
    @Test
    fun exploreShowsEveryonesPostsAndFollowingOnlyThoseIFollow() {
        AppFlows.signIn()
        ApiUser.signUp("Alice").post("Morning from Alice")
        val bob = ApiUser.signUp("Bob").apply { post("Bob was here") }
        ApiUser.me().follow(bob)

        val moments = openMoments()
        val explore = awaitTexts("Alice", "Morning from Alice", "Bob", "Bob was here") { moments.list(MomentPageType.EXPLORE).binding.listRv }
        assertTrue(explore.toString(), explore.containsAll(listOf("Alice", "Morning from Alice", "Bob", "Bob was here")))

        (moments.binding.tabLayout.getTitleView(1).parent as View).performClick()
        val following = awaitTexts("Bob", "Bob was here") { moments.list(MomentPageType.FOLLOW).binding.listRv }
        assertTrue(following.toString(), following.containsAll(listOf("Bob", "Bob was here")) && "Morning from Alice" !in following)
    }
}
