/*
 * Has another user create a group, opens Community from the Mine tab, waits for the group to
 * appear as its name with a member count, taps it and joins from the dialog. The join must start
 * ConversationActivity and add the app's user to the group in the API store.
 */
package io.token.talk.mine

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class CommunityActivityTest {
    @Test
    fun aHotGroupIsJoinedFromItsDialog() {
        AppFlows.signIn()
        val gid = ApiUser.other("Ada").createGroup("Hikers")

        val main = Screens.mineTab()
        Screens.tap(main, main.getString(R.string.community))
        val community = AppFlows.opened() as CommunityActivity
        // (1) is the member count: only the creator so far.
        assertTrue(AppHost.runUntil { Screens.texts(community).contains("Hikers(1)") })

        Screens.tap(community, "Hikers(1)")
        // The pause lets the group's dialog appear before its join button is searched for.
        AppHost.run(Duration.ofMillis(300))
        Screens.inDialog<View>(io.token.talk.base.module.R.id.btnJoin).performClick()
        assertEquals("ConversationActivity", Screens.started())
        assertTrue(AppHost.standIns.api.store.group(gid)!!.members.containsKey(ApiUser.me().code))
    }
}
