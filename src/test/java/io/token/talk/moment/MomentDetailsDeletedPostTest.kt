package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentDetailsDeletedPostTest {
    @Test
    fun aDeletedPostOpensToTheServersMessage() {
        AppFlows.signIn()
        val alice = ApiUser.signUp("Alice")
        val postId = alice.post("Here for a moment")
        alice.call("posts/delete", "post_id" to postId)

        RouterMoment.momentDetailsActivity(postId)
        val details = AppFlows.opened() as MomentDetailsActivity
        // The details load asynchronously, so this waits for the message before taking the
        // snapshot checked below.
        AppHost.runUntil { "This post was deleted" in AppHost.visibleTexts(details) }
        val texts = AppHost.visibleTexts(details)
        assertTrue(texts.toString(), "This post was deleted" in texts && "Here for a moment" !in texts)
    }
}
