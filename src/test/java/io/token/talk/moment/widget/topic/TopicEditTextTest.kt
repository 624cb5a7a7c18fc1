/*
 * Checks TopicEditText's tags: each hash word gives its start, its exclusive end and its name
 * without the hash.
 */
package io.token.talk.moment.widget.topic

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TopicEditTextTest {
    private fun topics(text: String): List<Triple<Int, Int, String>> =
        TopicEditText(ApplicationProvider.getApplicationContext()).apply { setText(text) }
            .getTagList().map { Triple(it.start, it.end, it.content) }

    @Test
    fun eachHashWordIsATopicWithTheRangeOfItsHashAndName() {
        // Ranges count characters, so after the newline at 20, "#话题" spans 21 to 24.
        assertEquals(listOf(Triple(3, 10, "hiking"), Triple(15, 20, "rain"), Triple(21, 24, "话题")),
            topics("Go #hiking now #rain\n#话题"))
    }

    @Test
    fun aLoneHashIsNoTopicAndAHashStartsTheNext() {
        // Lone hashes give no tag, and in "#a#b" the second hash ends #a at 11 and starts #b
        // there.
        assertEquals(listOf(Triple(9, 11, "a"), Triple(11, 13, "b")), topics("# and ## #a#b"))
    }
}
