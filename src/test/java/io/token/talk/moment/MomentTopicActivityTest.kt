/*
 * Checks the topic screen opened for "hiking". Its title is the topic, and its list shows the
 * tagged posts from any author but not the untagged coffee post.
 */
package io.token.talk.moment

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMoment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MomentTopicActivityTest {
    @Test
    fun aTopicShowsOnlyThePostsTaggedWithIt() {
        AppFlows.signIn()
        ApiUser.signUp("Alice").post("Summit reached #hiking")
        ApiUser.signUp("Bob").apply {
            // This post is tagged "#Hiking" with a capital H yet is expected on the "hiking" page,
            // so the match ignores case.
            post("Rainy trail today #Hiking #rain")
            post("Just coffee #coffee")
        }

        RouterMoment.momentTopicActivity("hiking")
        val topic = AppFlows.opened() as MomentTopicActivity
        assertEquals("hiking", topic.titleBar.title.toString())
        val tagged = listOf("Summit reached #hiking", "Rainy trail today #Hiking #rain")
        val texts = awaitTexts(*tagged.toTypedArray()) {
            // The list fragment may not exist yet, so the lookup yields null until it does.
            topic.supportFragmentManager.fragments.filterIsInstance<MomentListFragment>().singleOrNull()?.binding?.listRv
        }
        assertTrue(texts.toString(), texts.containsAll(tagged) && "Just coffee #coffee" !in texts)
    }
}
