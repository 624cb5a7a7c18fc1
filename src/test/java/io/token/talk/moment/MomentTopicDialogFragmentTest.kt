/*
 * Checks the topic picker in the post editor. It lists topics with the most used first. Picking
 * one inserts "#name " at the cursor, so the published post carries that text and exactly that
 * tag.
 */
package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.moment.dialog.MomentTopicDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentTopicDialogFragmentTest {
    @Test
    fun aHotTopicPickedWhileComposingTagsThePost() {
        AppFlows.signIn()
        ApiUser.signUp("Alice").apply {
            post("Ridge walk #hiking")
            post("Boots broke #hiking #gear")
        }
        ApiUser.signUp("Bob").post("Flat white #coffee")

        RouterMoment.momentPushActivity()
        val push = AppFlows.opened() as MomentPushActivity
        push.binding.etContent.setText("Ready for ")
        // Puts the cursor after "Ready for ", which is 10 characters long, where the picked topic
        // goes.
        push.binding.etContent.setSelection(10)
        push.binding.ivTopic.performClick()
        fun list() = push.supportFragmentManager.fragments.filterIsInstance<MomentTopicDialogFragment>().singleOrNull()?.binding?.rvList
        awaitTexts("hiking", "gear", "coffee") { list() }
        // The most used topic comes first.
        val rows = list()!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        // hiking is used by two posts and gear and coffee by one each, so hiking leads. first()
        // takes each row's first text, the topic name.
        assertEquals(listOf("hiking", "gear", "coffee"), rows.map { textsIn(it).first() })
        rows[0].performClick()
        // The inserted topic ends with a space, which the published content keeps.
        AppHost.runUntil { push.binding.etContent.text.toString() == "Ready for #hiking " }
        push.titleBar.rightLayout.performClick()
        check(AppHost.runUntil { push.isFinishing })

        val post = AppHost.standIns.api.store.posts.values.last()
        assertEquals("Ready for #hiking ", post.content)
        assertEquals(listOf("hiking"), post.tagNames())
    }
}
