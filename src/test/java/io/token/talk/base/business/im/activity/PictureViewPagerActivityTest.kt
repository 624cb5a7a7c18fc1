/*
 * Signs in, opens a private chat with a new peer and has the peer send two uploaded PNGs as image
 * messages. The test taps the second row and checks PictureViewPagerActivity. The viewer's pager
 * must hold both messages in sending order with their URLs and start on the tapped one. The page's
 * bitmap must have the second image's colour, which shows it was loaded from the uploaded file.
 */
package io.token.talk.base.business.im.activity

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.BaseQuickAdapter
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.ImageMessage
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Images from another user show in the chat, and a tap on the second opens the picture viewer on
 * it, with the chat's earlier image as the page before, and draws it.
 */
@RunWith(AndroidJUnit4::class)
class PictureViewPagerActivityTest {
    @Test
    fun aTappedImageOpensInTheViewerAmongTheChatsImages() {
        AppFlows.signIn()
        val peer = MediaPeer.signUp()
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity

        // Both PNGs are 72 x 40 with different solid colours, so a single pixel tells which file
        // is drawn.
        val urls = listOf(peer.upload("lake.png", MediaPeer.png(72, 40, 0x3366CC)), peer.upload("hill.png", MediaPeer.png(72, 40, 0x33AA55)))
        // Each image's thumbnail uses the full URL, and the ids are kept in sending order for the
        // page check.
        val ids = urls.map { url -> peer.send(TokenTalkUtils.getUserId(), ImageMessage().apply { this.url = url; thumbnailUrl = url; width = 72; height = 40 }) }
        val rows = { MediaPeer.shown(chat.window.decorView, io.token.talk.base.module.R.id.flMainContent) }
        // Two shown rows mean both images were received and bound.
        assertTrue(AppHost.runUntil { rows().size == 2 })

        // The last row is the second image sent.
        rows().last().performClick()
        val viewer = AppFlows.opened() as PictureViewPagerActivity
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)
        @Suppress("UNCHECKED_CAST")
        val pages = (pager.adapter as BaseQuickAdapter<Message, *>).items
        assertEquals(ids, pages.map { it.messageId })
        assertEquals(urls, pages.map { (it.content as ImageMessage).url })
        // Index 1 is the tapped second image, with the first as the page before.
        assertEquals(1, pager.currentItem)
        // The tapped picture is drawn, loaded from the stand-in's media server.
        val page = { ((pager.getChildAt(0) as ViewGroup).getChildAt(0).findViewById<ImageView>(R.id.photoView).drawable as? BitmapDrawable)?.bitmap }
        // 0x33AA55 with full alpha is the second PNG's colour.
        assertTrue(AppHost.runUntil { page()?.getPixel(5, 5) == 0xFF33AA55.toInt() })
    }
}
