/*
 * A peer sends two texts; both are chosen in the chat and kept with the favorite entry of the
 * popup menu. The API store must then hold one favorite containing two messages, and the Mine
 * tab's favorites list must show it as a row naming the chat and the peer. Tapping that row opens
 * the merged history screen, which must show both texts again.
 */
package io.token.talk.im.conversation

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.im.activity.MergeHistoryMessageActivity
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.chooseMessages
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import io.token.talk.mine.FavorListActivity
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Two chosen messages kept as one favorite open again as their history from the favorites list. */
@RunWith(AndroidJUnit4::class)
class MergedFavoriteTest {
    @Test
    fun twoChosenMessagesAreKeptAsOneAndOpenAgain() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        for (text in listOf("the meeting moved", "to 3pm, room 4")) {
            ann.tell(me, text)
            // Sends are spaced 200 ms apart so both arrive one after the other.
            AppHost.run(Duration.ofMillis(200))
        }
        RouterTalk.conversationActivity(ann.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("the meeting moved", "to 3pm, room 4")) })

        chooseMessages(chat, "the meeting moved", "to 3pm, room 4")
        waitBeforeTappingAgain()
        shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvFavor).performClick()
        val kept = { AppHost.standIns.api.store.user(me)!!.favorites }
        assertTrue(AppHost.runUntil { kept().isNotEmpty() })
        // single() fails on more than one favorite, so the two messages must have been kept
        // together, not as two favorites.
        assertEquals(2, kept().single().msg.size)

        val main = Screens.mineTab()
        Screens.tap(main, main.getString(io.token.talk.mine.R.string.favor))
        val favorites = AppFlows.opened() as FavorListActivity
        // The row text is the chat label and the peer's name joined by a tab, a bar and a tab.
        val row = main.getString(io.token.talk.mine.R.string.chat) + "\t|\t" + ann.name
        assertTrue(AppHost.runUntil { Screens.texts(favorites).contains(row) })
        // Pauses again before tapping the row, as after choosing the messages in the chat.
        waitBeforeTappingAgain()
        tapText(favorites.window.decorView, row)
        val history = AppFlows.opened() as MergeHistoryMessageActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(history).containsAll(listOf("the meeting moved", "to 3pm, room 4")) })
    }
}
