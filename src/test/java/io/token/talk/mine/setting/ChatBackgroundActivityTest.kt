/*
 * Opens the chat background screen and waits for the grid to hold nine cells. It picks the cell at
 * position 2, saves it and expects the saved value to equal that adapter item. A private
 * conversation opened afterwards should show a bitmap in its background image view.
 */
package io.token.talk.mine.setting

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ChatBackgroundActivityTest {
    @Test
    fun aBackgroundFromTheServerIsSavedAndShowsBehindAConversation() {
        AppFlows.signIn()
        RouterMine.chatBackgroundActivity()
        val screen = AppFlows.opened() as ChatBackgroundActivity
        val grid = screen.findViewById<RecyclerView>(R.id.rvList)
        assertTrue(AppHost.runUntil { grid.adapter!!.itemCount == 9 })   // the plain cell and the server's eight
        // findViewHolderForAdapterPosition returns null for positions not yet laid out, so the
        // grid gets time to bind its rows first.
        AppHost.run(Duration.ofMillis(300))

        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Screens.tap(screen, screen.getString(R.string.save))
        // Comparing with the adapter's own item keeps the check valid for whatever the server
        // listed at that position.
        assertEquals(screen.mAdapter.getItem(2), SpTokenTalkUtils.getChatBackground())

        // A conversation opened then draws the picture loaded from there behind its messages (a failed load leaves a shape).
        RouterTalk.conversationActivity(ApiUser.other("Ann").code, Conversation.ConversationType.PRIVATE.value)
        val background = AppFlows.opened().findViewById<ImageView>(R.id.ivBackground)
        assertTrue(AppHost.runUntil { background.drawable is BitmapDrawable })
    }
}
