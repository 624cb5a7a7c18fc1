/*
 * Signs in, opens a private chat with a new peer and has the peer send an uploaded clip and
 * snapshot as a VideoMessage. The first tap on the row downloads the clip, and the test waits
 * until the stored message has a local file and the download progress is gone. After the tap
 * guard's pause, a second tap opens PlayerVideoActivity on that file, whose bytes must match the
 * upload. A long press and confirm then save it, and the progress dialog must be gone 300 ms
 * later.
 */
package io.token.talk.base.business.im.activity

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.widget.progress.ProgressDialogFragment
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.messages.VideoMessage
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Taps
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * A video from another user: the first tap downloads it, the next opens the player on the
 * downloaded file, where a long press saves it.
 */
@RunWith(AndroidJUnit4::class)
class PlayerVideoActivityTest {
    @Test
    fun aReceivedVideoIsDownloadedThenPlayedAndSaved() {
        AppFlows.signIn()
        val peer = MediaPeer.signUp()
        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity

        // The bytes follow a fixed pattern, so the downloaded file can be compared byte for byte.
        val clip = ByteArray(4096) { (it * 7).toByte() }
        val url = peer.upload("clip.mp4", clip)
        // The snapshot is a separate PNG upload, so the row has an image to show before download.
        val snapshot = peer.upload("clip.png", MediaPeer.png(64, 36, 0xAA3333))
        val id = peer.send(TokenTalkUtils.getUserId(), VideoMessage().apply {
            // The size matches the clip's byte count, and the duration is given as 3000.
            this.url = url; snapshotUrl = snapshot; width = 64; height = 36; size = clip.size.toLong(); duration = 3000
        })
        // Each shown flMainContent view is one message row's content.
        val rows = { MediaPeer.shown(chat.window.decorView, R.id.flMainContent) }
        assertTrue(AppHost.runUntil { rows().size == 1 })

        rows().single().performClick()
        // The message is read back from the IM message store each time, so localPath reflects the
        // download.
        val stored = { JIM.getInstance().messageManager.getMessagesByMessageIds(listOf(id)).single().content as VideoMessage }
        // Done means the file at localPath exists and no download progress view is shown. A
        // missing path becomes "", which never exists.
        assertTrue(AppHost.runUntil { File(stored().localPath ?: "").exists() && MediaPeer.shown(chat.window.decorView, R.id.flDownLoadProgress).isEmpty() })
        // A second tap too soon after the first would be dropped as a repeat click, so the test
        // waits first.
        Taps.waitBeforeTappingAgain()
        rows().single().performClick()
        // With the file present, the tap opens the player, not another download.
        val player = AppFlows.opened() as PlayerVideoActivity
        assertEquals(id, player.intent.getStringExtra("messageId"))
        // The videoUrl extra is the local file path, and its bytes must equal the clip uploaded.
        assertArrayEquals(clip, File(player.intent.getStringExtra("videoUrl")!!).readBytes())

        // The progress dialog shown while saving is gone once the save is done.
        player.binding.playerView.performLongClick()
        // The long press shows a dialog, and its confirm button starts the save.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmBtn).performClick()
        // The looper runs for 300 ms, enough for the save to finish and the dialog fragment to be
        // removed.
        AppHost.run(Duration.ofMillis(300))
        assertTrue(player.supportFragmentManager.fragments.none { it is ProgressDialogFragment })
    }
}
