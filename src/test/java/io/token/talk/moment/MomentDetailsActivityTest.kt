/*
 * Covers the post details screen, reached from the explore list or through the router. The first
 * test opens Alice's post from explore and checks that the post and Bob's comment show. It sends
 * my comment, checks the stored order and authors, then likes the post. The second test sends a
 * comment and then replies to Bob's older one. The third adds a new comment, then deletes my
 * earlier reply to Bob through its menu and checks that the reply disappears only from under Bob's
 * comment.
 */
package io.token.talk.moment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.im.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class MomentDetailsActivityTest {
    @Test
    fun aTappedPostShowsItsCommentsAndTakesMyCommentAndLike() {
        AppFlows.signIn()
        val postId = ApiUser.signUp("Alice").post("Sunset at the beach")
        ApiUser.signUp("Bob").call("posts/comments/create", "post_id" to postId, "content" to "Lovely colours")

        val explore = openMoments().list(MomentPageType.EXPLORE).binding.listRv
        awaitTexts("Sunset at the beach") { explore }
        // Child 0 is expected to be the post just awaited.
        explore.getChildAt(0).performClick()
        val details = AppFlows.opened() as MomentDetailsActivity
        val rv = details.findViewById<RecyclerView>(R.id.rvMoment)
        val shown = awaitTexts("Alice", "Sunset at the beach", "Bob", "Lovely colours") { rv }
        assertTrue(shown.toString(), shown.containsAll(listOf("Alice", "Sunset at the beach", "Bob", "Lovely colours")))

        details.findViewById<TextView>(R.id.etComment).text = "Thanks for sharing"
        AppFlows.click(details, R.id.btnSend)
        // The first argument is the failure message; the membership test reads the list again with
        // textsIn.
        assertTrue(awaitTexts("Thanks for sharing") { rv }.toString(), "Thanks for sharing" in textsIn(rv))
        val post = AppHost.standIns.api.store.posts.getValue(postId)
        val me = ApiUser.me().code
        // Bob's code comes from the stored comment itself, so for that entry only the text is
        // really checked; for mine, both text and author are.
        assertEquals(listOf("Lovely colours" to post.comments[0].userCode, "Thanks for sharing" to me), post.comments.map { it.content to it.userCode })

        // Looked up on each call so the wait always reads the current post row.
        fun likes() = rv.getChildAt(0).findViewById<TextView>(R.id.tvLikeCount)
        likes().performClick()
        AppHost.runUntil { likes().text.toString() == "1" }
        assertEquals("1", likes().text.toString())
        // Likes are keyed by user code, so one like from me leaves exactly my code.
        assertEquals(setOf(me), post.likes.keys)
    }

    @Test
    fun afterMyCommentATapOnAnOlderCommentRepliesToThatComment() {
        AppFlows.signIn()
        val postId = ApiUser.signUp("Alice").post("Sunset at the beach")
        // The create response is a map whose id marks Bob's comment as the expected parent of my
        // reply.
        val bobs = (ApiUser.signUp("Bob").call("posts/comments/create", "post_id" to postId, "content" to "Lovely colours") as Map<*, *>)["id"]
        RouterMoment.momentDetailsActivity(postId)
        val details = AppFlows.opened() as MomentDetailsActivity
        val rv = details.findViewById<RecyclerView>(R.id.rvMoment)
        val input = details.findViewById<TextView>(R.id.etComment)
        awaitTexts("Lovely colours") { rv }
        input.text = "Thanks"
        AppFlows.click(details, R.id.btnSend)
        // Waiting for my comment to show means Bob's row is tapped at its new position.
        awaitTexts("Thanks") { rv }

        // My comment went in above Bob's, moving his row down.
        Taps.tapText(rv, "Lovely colours")
        // The hint naming Bob shows the tap picked his comment, not my newer one above it.
        assertEquals("Reply to Bob", input.hint.toString())
        input.text = "Glad you like them"
        // The wait separates this send from the one before it.
        Taps.waitBeforeTappingAgain()
        AppFlows.click(details, R.id.btnSend)
        val comments = AppHost.standIns.api.store.posts.getValue(postId).comments
        // Three stored comments are expected: Bob's, mine and the reply, with the reply last and
        // Bob's comment as its parent.
        assertTrue(AppHost.runUntil { comments.size == 3 })
        assertEquals("Glad you like them" to bobs, comments.last().content to comments.last().parentId)
    }

    @Test
    fun deletingMyReplyAfterANewCommentRemovesItUnderItsOwnComment() {
        AppFlows.signIn()
        val postId = ApiUser.signUp("Alice").post("Sunset at the beach")
        val bobs = (ApiUser.signUp("Bob").call("posts/comments/create", "post_id" to postId, "content" to "Lovely colours") as Map<*, *>)["id"]
        // My reply to Bob is created through the API before the screen opens, so it shows from the
        // first load.
        ApiUser.me().call("posts/comments/create", "post_id" to postId, "content" to "Glad you like them", "comment_id" to bobs)
        RouterMoment.momentDetailsActivity(postId)
        val details = AppFlows.opened() as MomentDetailsActivity
        val rv = details.findViewById<RecyclerView>(R.id.rvMoment)
        awaitTexts("Lovely colours", "Glad you like them") { rv }
        details.findViewById<TextView>(R.id.etComment).text = "Thanks"
        AppFlows.click(details, R.id.btnSend)
        // Waiting for the new comment means the list has been rebuilt before Bob's row is
        // searched.
        awaitTexts("Thanks") { rv }

        // My new comment went in above Bob's, whose row still holds my reply.
        val replies = (0 until rv.childCount).map { rv.getChildAt(it) }.single { "Lovely colours" in textsIn(it) }
            .findViewById<RecyclerView>(R.id.rvSecondComments)
        Taps.waitBeforeTappingAgain()
        // Child 0 of Bob's nested list is my reply, the only reply under his comment.
        replies.getChildAt(0).findViewById<View>(R.id.ivCommentMore).performClick()
        // The run lets the menu popup show before Robolectric's latest popup window is read.
        AppHost.run(Duration.ofMillis(300))
        // The delete entry is tapped by its text inside the most recent popup the app showed.
        Taps.tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, details.getString(R.string.moment_menu_delete))
        // Once the reply is gone, two comments remain in the store: Bob's and my new one.
        assertTrue(AppHost.runUntil { AppHost.standIns.api.store.posts.getValue(postId).comments.size == 2 })
        AppHost.runUntil { "Glad you like them" !in textsIn(rv) }
        // Filtering to the three known texts drops other labels, so the list also shows that my
        // new comment sits above Bob's and the reply is gone.
        assertEquals(listOf("Thanks", "Lovely colours"), textsIn(rv).filter { it in listOf("Thanks", "Lovely colours", "Glad you like them") })
    }
}
