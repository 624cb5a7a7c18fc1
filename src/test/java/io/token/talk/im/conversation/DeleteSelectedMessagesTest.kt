/*
 * The peer sends three texts, the chat is opened, and chooseMessages picks the two to drop. The
 * delete entry of the popup then opens a confirmation dialog whose confirm button performs the
 * deletion. Success means no visible text starts with "drop" while "keep this" is still shown.
 */
package io.token.talk.im.conversation

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.chooseMessages
import io.token.talk.im.Taps.waitBeforeTappingAgain
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Two messages chosen with Select are deleted once the user confirms, and the rest stay. */
@RunWith(AndroidJUnit4::class)
class DeleteSelectedMessagesTest {
    @Test
    fun confirmedDeleteRemovesTheChosenMessages() {
        AppFlows.signIn()
        val ann = Peer.signUp()
        for (text in listOf("keep this", "drop one", "drop two")) {
            ann.tell(TokenTalkUtils.getUserId(), text)
            // Waits 200 ms after each send so the three messages are delivered one by one, in
            // order.
            AppHost.run(Duration.ofMillis(200))
        }
        RouterTalk.conversationActivity(ann.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("keep this", "drop one", "drop two")) })

        chooseMessages(chat, "drop one", "drop two")
        waitBeforeTappingAgain()
        shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDelete).performClick()
        // The deletion waits on this confirmation; the dialog is the latest one shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmBtn).performClick()

        // Both dropped texts start with "drop", so one prefix check covers them and waits until
        // both are gone.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).none { it.startsWith("drop") } })
        assertTrue(AppHost.visibleTexts(chat).contains("keep this"))
    }
}
