/*
 * Checks how MomentTextView shows a post's text. Each topic becomes a clickable span that opens
 * the topic screen. In the list a long post is cut to six lines ending in "...", while the details
 * view shows it whole. shown builds the post's tags with TopicEditText, binds the view in a bare
 * activity and returns its tvContent. topicAt finds the span covering exactly "#name".
 */
package io.token.talk.moment.widget

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.moment.MomentTopicActivity
import io.token.talk.moment.R
import io.token.talk.moment.widget.topic.TopicEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MomentTextViewTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** A post's text as the list (or, [details], the details page) shows it, its topics as the editor tags them. */
    private fun shown(content: String, details: Boolean = false): TextView {
        val view = MomentTextView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        val post = MomentInfo().apply {
            this.content = content
            // Tags come from TopicEditText, so their ranges are the ones the editor would send.
            tags = TopicEditText(activity).apply { setText(content) }.getTagList()
        }
        view.bind(post, details)
        AppHost.run(Duration.ofMillis(200))
        return view.findViewById(R.id.tvContent)
    }

    private fun TextView.topicAt(name: String): ClickableSpan {
        val text = this.text as Spanned
        // The span must run from the hash to the end of the name. In "Off to the hills #hiking
        // today" that is 17 to 24.
        val start = text.indexOf("#$name")
        return text.getSpans(start, start + name.length + 1, ClickableSpan::class.java)
            .single { text.getSpanStart(it) == start && text.getSpanEnd(it) == start + name.length + 1 }
    }

    @Test
    fun aTappedTopicOpensItsFeed() {
        val text = shown("Off to the hills #hiking today")
        text.topicAt("hiking").onClick(text)
        val opened = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(MomentTopicActivity::class.java.name, opened.component?.className)
        assertEquals("hiking", opened.getStringExtra("topic"))
    }

    @Test
    fun aLongPostIsCutToSixLinesInTheListKeepingItsTopicsAndShownWholeInTheDetails() {
        val content = "Trip log #hiking\n" + (2..10).joinToString("\n") { "day $it" }
        val cut = shown(content)
        // After the first line come "day 2" to "day 10". With six lines kept, "day 5" on line five
        // stays and "day 7" on line seven is gone.
        assertTrue(cut.text.toString(), cut.text.endsWith("...") && "day 7" !in cut.text && "day 5" in cut.text)
        cut.topicAt("hiking")
        assertEquals(content, shown(content, details = true).text.toString())
    }
}
