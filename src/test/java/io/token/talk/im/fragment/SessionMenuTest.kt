/*
 * Drives the conversation list for a signed-in user who gets two messages from one peer and one
 * from another. It then uses the long-press popup to pin, mute, mark as read and delete, and
 * checks row order, per-row badges, the main tab's total and the IM SDK's own conversation records
 * after each step. The local helpers read the list's laid-out children on every call, so each
 * check sees the latest rows. menu() long-presses a row and clicks the popup entry whose text
 * matches.
 */
package io.token.talk.im.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.waitBeforeTappingAgain
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The conversation list's long-press menu: pin, mute, mark as read and delete, and the badges they change. */
@RunWith(AndroidJUnit4::class)
class SessionMenuTest {
    @Test
    fun pinMuteMarkReadAndDeleteChangeOrderAndBadges() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        ann.tell(me, "a1")
        ann.tell(me, "a2")
        // The 200 ms run sets ann's messages apart from bob's later one, which the first order
        // check relies on, with bob's row above ann's.
        AppHost.run(Duration.ofMillis(200))
        bob.tell(me, "b1")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val list = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        val tabBadge = main.binding.tvMsgCount
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Keeps only the two peers' rows, in on-screen order, so any other conversation in the
        // list cannot disturb the order checks.
        fun titles() = rows().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }.filter { it == ann.name || it == bob.name }
        // Returns the count text, or "none" when the count view is not visible; single throws
        // unless exactly one row carries that title.
        fun badge(name: String) = rows().single { it.findViewById<TextView>(R.id.tvTitle).text == name }
            .findViewById<TextView>(R.id.tvMsgCount).let { if (it.visibility == View.VISIBLE) it.text.toString() else "none" }
        fun menu(name: String, item: String) {
            waitBeforeTappingAgain()
            rows().single { it.findViewById<TextView>(R.id.tvTitle).text == name }.performLongClick()
            // The menu is read from Robolectric's latest popup window, so it must be the one this
            // long-press just opened. Every child is cast to TextView, and exactly one must match
            // item.
            val content = shadowOf(AppHost.app).latestPopupWindow.contentView as ViewGroup
            (0 until content.childCount).map { content.getChildAt(it) as TextView }.single { it.text == item }.performClick()
        }
        // Polls until both rows are laid out and ann's two unread messages show, before order and
        // badges are read.
        assertTrue(AppHost.runUntil { titles().size == 2 && badge(ann.name) == "2" })
        assertEquals(listOf(bob.name, ann.name), titles())
        assertEquals("1", badge(bob.name))
        // 3 = ann's 2 + bob's 1.
        assertEquals("3", tabBadge.text.toString())

        menu(ann.name, "Pin chat")
        assertTrue(AppHost.runUntil { titles() == listOf(ann.name, bob.name) })
        // Besides the reordered list, the SDK's own record for ann's private conversation must be
        // marked as top.
        assertTrue(JIM.getInstance().conversationManager.getConversationInfo(Conversation(Conversation.ConversationType.PRIVATE, ann.code)).isTop)

        // A muted conversation shows a dot and leaves the tab's count.
        menu(bob.name, "Mute")
        // Bob's count of 1 leaves the total: 3 − 1 = 2, and his row's badge has empty text.
        assertTrue(AppHost.runUntil { badge(bob.name) == "" && tabBadge.text.toString() == "2" })

        menu(ann.name, "Mark as read")
        // Ann's 2 were the last counted unread messages, because bob is muted, so the tab badge
        // must hide rather than show 0.
        assertTrue(AppHost.runUntil { badge(ann.name) == "none" && tabBadge.visibility == View.GONE })

        menu(bob.name, "Delete")
        assertTrue(AppHost.runUntil { titles() == listOf(ann.name) })
        // Looks at no more than 100 conversations, so this check only holds while the account has
        // fewer than that.
        assertFalse(JIM.getInstance().conversationManager.getConversationInfoList(100, 0, com.raldazo.im.JIMConst.PullDirection.OLDER).any { it.conversation.conversationId == bob.code })
    }
}
