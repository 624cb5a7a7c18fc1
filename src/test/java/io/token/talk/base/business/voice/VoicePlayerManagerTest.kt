package io.token.talk.base.business.voice

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.messages.VoiceMessage
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.im.activity.MediaPeer
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A voice message from another user plays on a tap in the chat, from the clip the stand-in serves. */
@RunWith(AndroidJUnit4::class)
class VoicePlayerManagerTest {
    @Test
    fun aTappedVoiceMessagePlays() {
        val id = playReceivedClip()
        assertEquals(id, VoicePlayerManager.currentKey)
    }

    @Test
    fun aClipPlayedToItsEndIsNoLongerCurrent() {
        playReceivedClip()
        assertTrue(AppHost.runUntil { VoicePlayerManager.currentKey == null })
    }

    /** Receives a 3 s voice message, taps it and waits until it plays; returns its id. */
    private fun playReceivedClip(): String {
        AppFlows.signIn()
        val peer = MediaPeer.signUp()
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity

        val url = peer.upload("hello.m4a", ByteArray(2048) { (it % 97).toByte() })
        // The device's player knows this clip: 3 s long, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        val id = peer.send(TokenTalkUtils.getUserId(), VoiceMessage().apply { this.url = url; duration = 3 })
        val rows = { MediaPeer.shown(chat.window.decorView, R.id.flMainContent) }
        assertTrue(AppHost.runUntil { rows().size == 1 })
        assertTrue(AppHost.visibleTexts(chat).contains("3\""))

        rows().single().performClick()
        val icon = { MediaPeer.shown(chat.window.decorView, R.id.ivVoicePlay).single() as ImageView }
        assertTrue(AppHost.runUntil { icon().drawable is AnimationDrawable })
        return id
    }
}
