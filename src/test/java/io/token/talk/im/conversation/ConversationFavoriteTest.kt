/*
 * A peer uploads a PNG and sends me an image message; the test long-presses the chat's only
 * message row, taps the favorite entry in the popup menu and checks the API store. One favorite
 * must appear whose single message carries the sent message id and the image URL. The Mine tab's
 * favorites list must then show a row naming the chat and the peer.
 */
package io.token.talk.im.conversation

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.messages.ImageMessage
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.im.activity.MediaPeer
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Taps.tapText
import io.token.talk.mine.FavorListActivity
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An image from another user, kept with the chat's long-press menu, is in the favorites list. */
@RunWith(AndroidJUnit4::class)
class ConversationFavoriteTest {
    @Test
    fun aFavoritedImageIsInTheFavoritesList() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val peer = MediaPeer.signUp()
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        val url = peer.upload("lake.png", MediaPeer.png(72, 40, 0x3366CC))
        val id = peer.send(me, ImageMessage().apply { this.url = url; thumbnailUrl = url; width = 72; height = 40 })
        // A lambda, so each call finds the rows shown at that moment rather than a list captured
        // once.
        val rows = { MediaPeer.shown(chat.window.decorView, io.token.talk.base.module.R.id.flMainContent) }
        assertTrue(AppHost.runUntil { rows().size == 1 })

        rows().single().performLongClick()
        AppHost.run(Duration.ofMillis(500))
        // The long-press menu is a popup window, not a view of the chat, so the favorite label is
        // looked up in its content view.
        tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, chat.getString(io.token.talk.mine.R.string.favor))
        val kept = { AppHost.standIns.api.store.user(me)!!.favorites }
        assertTrue(AppHost.runUntil { kept().isNotEmpty() })
        val msg = kept().single().msg.single()
        assertEquals(3, kept().single().type)
        assertEquals(id, msg.getString("msg_id"))
        assertEquals(url, msg.getString("content"))

        val main = Screens.mineTab()
        Screens.tap(main, main.getString(io.token.talk.mine.R.string.favor))
        val favorites = AppFlows.opened() as FavorListActivity
        val row = main.getString(io.token.talk.mine.R.string.chat) + "\t|\t" + peer.name
        assertTrue(AppHost.runUntil { Screens.texts(favorites).contains(row) })
    }
}
