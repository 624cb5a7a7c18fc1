package io.token.talk.moment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MomentMenuPopTest {
    @Test
    fun myPostsMoreMenuDeletesIt() {
        AppFlows.signIn()
        ApiUser.signUp("Alice").post("Alice keeps this")
        val mine = ApiUser.me().post("A post I regret")

        val rv = openMoments().list(MomentPageType.EXPLORE).binding.listRv
        awaitTexts("Alice keeps this", "A post I regret") { rv }
        // single fails unless exactly one visible row shows this post's text.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.single { "A post I regret" in textsIn(it) }
        row.findViewById<View>(R.id.ivMore).performClick()
        AppHost.run(Duration.ofMillis(300))

        // The menu opens in a popup window, and its entries are the rows of the RecyclerView
        // inside it.
        val menu = shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvList)
        val items = (0 until menu.childCount).map { menu.getChildAt(it) }
        assertEquals(listOf("Delete", "Share", "Edit", "Pin to top"), items.map { textsIn(it).single() })
        items[0].performClick()
        AppHost.run(Duration.ofMillis(300))
        // Delete first asks for confirmation, and only the dialog's confirm button sends the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.app.common.R.id.confirmBtn).performClick()
        AppHost.runUntil { "A post I regret" !in textsIn(rv) }

        // The store must record the deletion, not just the list hiding the row.
        assertTrue(AppHost.standIns.api.store.posts.getValue(mine).deleted)
        val texts = textsIn(rv)
        assertTrue(texts.toString(), "Alice keeps this" in texts && "A post I regret" !in texts)
    }
}
