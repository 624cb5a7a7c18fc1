package io.token.talk.moment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MomentPushActivityTest {
    @Test
    fun aPostWithATopicIsPublishedAndHeadsTheFeeds() {
        AppFlows.signIn()
        val alice = ApiUser.signUp("Alice")
        ApiUser.me().follow(alice)
        repeat(20) { alice.post("Alice's note $it") }
        // Both feeds hold a full page before the new post.
        val moments = openMoments()
        // Moves the pager to each page in turn and waits for its 20 posts, so both lists are full
        // before the new post arrives.
        val lists = listOf(MomentPageType.EXPLORE, MomentPageType.FOLLOW).map { type ->
            moments.binding.viewPager.currentItem = type.ordinal
            moments.list(type).also { list -> AppHost.runUntil { list.mItemAdapter.items.size == 20 } }
        }
        moments.binding.viewPager.currentItem = 0

        moments.binding.ivMomentPush.performClick()
        val push = publish("Weekend plans #hiking with friends")
        // The newest entry in the store is taken as the post just published.
        val post = AppHost.standIns.api.store.posts.values.last()
        assertEquals("Weekend plans #hiking with friends", post.content)
        assertEquals(listOf("hiking"), post.tagNames())

        // The system hands the editor's result back to the screen that started it.
        shadowOf(moments.requireActivity()).receiveResult(push.intent, shadowOf(push).resultCode, shadowOf(push).resultIntent)
        for (list in lists) {
            AppHost.runUntil { list.mItemAdapter.items.firstOrNull()?.id == post.id }
            val contents = list.mItemAdapter.items.map { it.content }
            assertEquals(list.type.name, "Weekend plans #hiking with friends", contents.first())
            // If distinct() leaves the list unchanged, no post appears twice after the new one is
            // inserted.
            assertEquals(list.type.name, contents.distinct(), contents)
        }
    }

    @Test
    fun editingAPostWithOnlyAnImageKeepsTheImage() {
        AppFlows.signIn()
        val image = AppHost.standIns.api.root() + "static/moment/sunset.png"
        // Creates a post with empty text and a single image directly through the API.
        ApiUser.me().call("posts/create", "content" to "", "media_urls" to listOf(mapOf("url" to image, "with" to 64, "height" to 36)))
        val rv = openMoments().list(MomentPageType.EXPLORE).binding.listRv
        check(AppHost.runUntil { rv.childCount == 1 })
        rv.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
        AppHost.run(Duration.ofMillis(300))
        val menu = shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvList)
        (0 until menu.childCount).map { menu.getChildAt(it) }.single { textsIn(it) == listOf("Edit") }.performClick()

        publish("Sunset")
        val post = AppHost.standIns.api.store.posts.values.single()
        assertEquals("Sunset", post.content)
        // The edit changed only the text, so the original image URL must still be the post's only
        // media.
        assertEquals(listOf(image), post.media.map { it.getString("url") })
    }

    /** Types [text] into the editor the app opened and publishes it; returns the editor once it has closed. */
    private fun publish(text: String): MomentPushActivity {
        val push = AppFlows.opened() as MomentPushActivity
        push.binding.etContent.setText(text)
        push.titleBar.rightLayout.performClick()
        check(AppHost.runUntil { push.isFinishing })
        return push
    }
}
