package io.token.talk.im.conversation

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.PictureOnlyCameraFragment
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import standin.im.ImServer
import java.io.File
import java.net.URL
import java.time.Duration

/** A video recorded from the chat's "more" panel is previewed, and once confirmed reaches the peer with its upload and snapshot. */
@RunWith(AndroidJUnit4::class)
class ChatVideoTest {
    @Test
    fun aRecordedVideoIsSentOnceConfirmed() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val peer = MediaPeer.signUp()
        // The user allowed the app's camera, microphone and media access earlier.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity

        AppFlows.click(chat, R.id.ivMore)
        AppHost.run(Duration.ofMillis(500))
        tapText(chat.window.decorView, chat.getString(R.string.camera))
        // The selector's camera opens, offering a picture or a video.
        AppHost.run(Duration.ofMillis(500))
        assertTrue(chat.supportFragmentManager.findFragmentByTag(PictureOnlyCameraFragment.TAG) != null)
        assertTrue(AppHost.visibleTexts(chat).containsAll(listOf("Take Picture", "Record Video")))
        // The user records a video: the selector hands back the mp4 the camera wrote, whose first
        // frame the device's decoder reads (the bytes need not be a real video here).
        val video = ByteArray(2048) { it.toByte() }
        val file = File(AppHost.app.cacheDir, "clip.mp4").apply { writeBytes(video) }
        ShadowMediaMetadataRetriever.addFrame(file.path, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        val recorded = LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "video/mp4"; width = 64; height = 48; duration = 65_400; size = video.size.toLong() }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(recorded))

        AppHost.run(Duration.ofMillis(500))
        assertTrue(AppHost.visibleTexts(chat).contains("01:05")) // the preview shows its length
        val im = AppHost.standIns.im
        assertTrue(im.history(peer.code, ImServer.PRIVATE, me).isEmpty())
        Screens.inDialog<View>(R.id.confirmBtn).performClick()

        assertTrue(AppHost.runUntil { im.history(peer.code, ImServer.PRIVATE, me).isNotEmpty() })
        val sent = im.history(peer.code, ImServer.PRIVATE, me).single()
        assertEquals("jg:video", sent.contentType)
        val content = JSON.parseObject(sent.content)
        assertEquals(65_400, content.getIntValue("duration"))
        assertArrayEquals(video, URL(content.getString("url")).readBytes())
        assertTrue(URL(content.getString("snapshot")).readBytes().isNotEmpty())
    }
}
