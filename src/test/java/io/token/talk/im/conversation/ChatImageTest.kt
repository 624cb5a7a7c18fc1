/*
 * Sends a picture in a private chat with a media-capable peer: the test opens the "more" panel and
 * the album, then calls the picture selector's result listener itself with a PNG written to the
 * cache directory, as the picker would on a choice. It then polls the IM server's history from the
 * peer's side and checks the single message's content type, width, uploaded bytes and thumbnail.
 */
package io.token.talk.im.conversation

import android.Manifest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.im.activity.MediaPeer
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.R
import io.token.talk.im.Taps.tapText
import io.token.talk.mine.Screens
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.im.ImServer
import java.io.File
import java.net.URL
import java.time.Duration

/** A picture picked from the album in the chat's "more" panel reaches the peer, uploaded to the IM stand-in. */
@RunWith(AndroidJUnit4::class)
class ChatImageTest {
    @Test
    fun aPickedPictureIsSentWithItsUpload() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val peer = MediaPeer.signUp()
        // The user allowed the app's camera and media access earlier.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity

        AppFlows.click(chat, R.id.ivMore)
        // The panel needs half a second to lay out before its album label can be found and tapped.
        AppHost.run(Duration.ofMillis(500))
        tapText(chat.window.decorView, chat.getString(R.string.album))
        assertEquals("PictureSelectorSupporterActivity", Screens.started())
        // The picker hands back the picture the user chose, a PNG on the device.
        val png = MediaPeer.png(80, 60, 0xCC8833)
        val file = File(AppHost.app.cacheDir, "pick.png").apply { writeBytes(png) }
        val picked = LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "image/png"; width = 80; height = 60; size = png.size.toLong() }
        // The listener belongs to the selector set up by the album tap, so this call only works
        // after the assertion above; width 80 set here is what the message content must report.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))

        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(peer.code, ImServer.PRIVATE, me).isNotEmpty() })
        val sent = im.history(peer.code, ImServer.PRIVATE, me).single()
        assertEquals("jg:img", sent.contentType)
        val content = JSON.parseObject(sent.content)
        assertEquals(80, content.getIntValue("width"))
        // Fetching the uploaded URL and comparing it byte for byte with the written PNG shows the
        // upload kept the file unchanged.
        assertArrayEquals(png, URL(content.getString("url")).readBytes())
        assertTrue(content.getString("thumbnail").isNotEmpty())
    }
}
