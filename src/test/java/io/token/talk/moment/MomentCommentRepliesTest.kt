/*
 * Builds a post by Alice, a comment on it by Bob and four replies to that comment by Alice, then
 * opens the post's details. Bob's row should show the two newest replies and a "Show 2 more
 * replies" link. Tapping the link loads all four, newest first, and hides the more row. Tapping
 * the comment makes my reply go to Bob; it should appear on top and be stored with Bob's comment
 * as its parent.
 */
package io.token.talk.moment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class MomentCommentRepliesTest {
    @Test
    fun repliesShowNewestFirstThroughMoreAndMyReply() {
        AppFlows.signIn()
        val alice = ApiUser.signUp("Alice")
        val postId = alice.post("Which trail next weekend?")
        // The create response is read as a map to get the new comment's id, which the replies send
        // as comment_id.
        val bobsComment = (ApiUser.signUp("Bob").call("posts/comments/create", "post_id" to postId, "content" to "The ridge") as Map<*, *>)["id"]
        // Replies are created in order 1 to 4, so newest first reads 4, 3, 2, 1.
        for (i in 1..4) alice.call("posts/comments/create", "post_id" to postId, "content" to "reply $i", "comment_id" to bobsComment)

        RouterMoment.momentDetailsActivity(postId)
        val details = AppFlows.opened() as MomentDetailsActivity
        // Bob's comment: the row after the post and the comments' title.
        fun row() = details.findViewById<RecyclerView>(R.id.rvMoment).getChildAt(2)
        // Returns null until the row and its nested list exist, so the waits below can poll it.
        fun replies() = row()?.findViewById<RecyclerView>(R.id.rvSecondComments)
            ?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvComment).text.toString() } }
        AppHost.runUntil { replies() == listOf("reply 4", "reply 3") }
        assertEquals(listOf("reply 4", "reply 3"), replies())
        // Two of four replies are shown, so the link counts the rest: 4 - 2 = 2.
        assertEquals("Show 2 more replies", row().findViewById<TextView>(R.id.tvMore).text.toString())

        row().findViewById<View>(R.id.llMore).performClick()
        AppHost.runUntil { replies()?.size == 4 }
        assertEquals(listOf("reply 4", "reply 3", "reply 2", "reply 1"), replies())
        // Once every reply is shown, the whole more row is GONE, not just its text.
        assertEquals(View.GONE, row().findViewById<View>(R.id.rlMore).visibility)

        // Clicking the comment text of Bob's row sets Bob as the reply target, as the hint shows.
        row().findViewById<View>(R.id.tvComment).performClick()
        val input = details.findViewById<TextView>(R.id.etComment)
        assertEquals("Reply to Bob", input.hint.toString())
        input.text = "me too"
        AppFlows.click(details, R.id.btnSend)
        AppHost.runUntil { replies()?.size == 5 }
        assertEquals(listOf("me too", "reply 4", "reply 3", "reply 2", "reply 1"), replies())
        // The store's comment list includes replies; its last entry is expected to be the reply
        // just sent, with Bob's comment id as its parent.
        val mine = AppHost.standIns.api.store.posts.getValue(postId).comments.last()
        assertEquals("me too" to bobsComment, mine.content to mine.parentId)
    }
}
