/*
 * Has me and a new user, Alice, follow each other, then opens the post composer and the mention
 * picker, where Alice must be labelled as mutual. Picking her row should put "@Alice " into the
 * text. The test appends a message and publishes. The API store must then hold one post with that
 * content, with Alice as the only mention and a single "mentioned you" notice for her.
 */
package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.moment.dialog.MomentAtUserDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentAtUserDialogFragmentTest {
    @Test
    fun aFriendPickedWhileComposingIsMentionedInThePost() {
        AppFlows.signIn()
        val me = ApiUser.me()
        val alice = ApiUser.signUp("Alice")
        me.follow(alice)
        alice.follow(me)

        RouterMoment.momentPushActivity()
        val push = AppFlows.opened() as MomentPushActivity
        push.binding.ivAt.performClick()
        // rows() searches the fragments again on each call and yields null while no picker
        // fragment is attached.
        fun rows() = push.supportFragmentManager.fragments.filterIsInstance<MomentAtUserDialogFragment>().singleOrNull()?.binding?.rvList
        val row = awaitTexts("Alice", "Mutual") { rows() }
        assertTrue(row.toString(), row.containsAll(listOf("Alice", "Mutual")))
        rows()!!.getChildAt(0).performClick()
        // The result of runUntil is not asserted here; the later content check catches a missing
        // mention.
        AppHost.runUntil { push.binding.etContent.text.toString() == "@Alice " }
        push.binding.etContent.append("see you tonight")
        push.titleBar.rightLayout.performClick()
        // check throws if the composer does not finish, which stops the test before the store is
        // read.
        check(AppHost.runUntil { push.isFinishing })

        // single() also fails if more than one post exists.
        val post = AppHost.standIns.api.store.posts.values.single()
        assertEquals("@Alice see you tonight", post.content)
        assertEquals(listOf(alice.code), post.mentions.map { it.getString("user_code") })
        assertEquals(listOf("mentioned you"), AppHost.standIns.api.store.postNotices.filter { it.toUser == alice.code }.map { it.content })
    }
}
