/*
 * Signs in, opens a private chat with a newly signed-up peer and has the peer upload a GIF and
 * send it as an EmojiMessage. The test waits for the one message row, taps it and checks the
 * preview activity. The preview must get the message id, decode the GIF into a GifDrawable, and
 * hide its progress view.
 */
package io.token.talk.base.business.im.activity

import android.view.View
import android.widget.ImageView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.R
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A GIF sticker from another user shows in the chat; a tap opens the preview, which plays the GIF from the stand-in. */
@RunWith(AndroidJUnit4::class)
class EmojiGIFPreviewActivityTest {
    @Test
    fun aReceivedStickerOpensInThePreview() {
        // The app user is signed in, so its user id is the peer's recipient below.
        AppFlows.signIn()
        // The peer signs up with a fresh key pair, so each run has a new sender.
        val peer = MediaPeer.signUp()
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        // The chat must be open before the message arrives so its row appears in this view tree.
        val chat = AppFlows.opened() as ConversationActivity

        // A 48 x 30 GIF is written in memory with ImageIO, and its size matches the width and
        // height sent.
        val gif = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(48, 30, BufferedImage.TYPE_INT_RGB), "gif", it) }.toByteArray()
        val url = peer.upload("wave.gif", gif)
        // send returns the message id, which the preview must receive in its intent.
        val id = peer.send(TokenTalkUtils.getUserId(), EmojiMessage().apply { this.url = url; width = 48; height = 30 })
        // Each shown flMainContent view under the window is one message row's content.
        val rows = { MediaPeer.shown(chat.window.decorView, io.token.talk.base.module.R.id.flMainContent) }
        // Exactly one row means the sticker arrived and was bound.
        assertTrue(AppHost.runUntil { rows().size == 1 })

        rows().single().performClick()
        val preview = AppFlows.opened() as EmojiGIFPreviewActivity
        assertEquals(id, preview.intent.getStringExtra("messageId"))
        val sticker = preview.findViewById<ImageView>(R.id.ivEmoji)
        // Glide decodes the downloaded bytes as a GIF only when they are a valid GIF, so the
        // drawable type shows the file was fetched and played.
        assertTrue(AppHost.runUntil { sticker.drawable is GifDrawable })
        // The progress view is hidden once loading is done.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.progress).visibility)
    }
}
