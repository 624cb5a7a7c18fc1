/*
 * Checks the notifications screen. Alice likes and then comments on the signed-in user's post
 * through the API. The screen lists both, newest first, each with Alice's name and the post's
 * text, and tapping the like row opens that post's details.
 */
package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentNotifyActivityTest {
    @Test
    fun anotherUsersLikeAndCommentOnMyPostAreListedAndOpenThePost() {
        AppFlows.signIn()
        val postId = ApiUser.me().post("My first moment")
        val alice = ApiUser.signUp("Alice")
        alice.call("posts/like", "post_id" to postId, "status" to 1)
        alice.call("posts/comments/create", "post_id" to postId, "content" to "Great shot")

        RouterMoment.momentNotifyActivity()
        val notify = AppFlows.opened() as MomentNotifyActivity
        val rows = notify.binding.listRv
        // Exactly two rows are wanted, one per notification, so a duplicated or missing entry
        // never meets this condition.
        AppHost.runUntil { rows.childCount == 2 }
        // Newest first: the comment, then the like; each names Alice and shows my post.
        val comment = textsIn(rows.getChildAt(0))
        val like = textsIn(rows.getChildAt(1))
        assertTrue(comment.toString(), comment.containsAll(listOf("Alice", "Great shot", "My first moment")))
        assertTrue(like.toString(), like.containsAll(listOf("Alice", "liked your post", "My first moment")))

        rows.getChildAt(1).performClick()
        val details = AppFlows.opened() as MomentDetailsActivity
        // The opened page is identified by the post id it received through its intent, not by
        // shown text.
        assertEquals(postId, details.momentIntent.momentInfo.id)
    }
}
