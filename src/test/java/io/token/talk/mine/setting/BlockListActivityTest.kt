/*
 * Blocks another user through the API as the signed-in user, opens the block list and expects that
 * user to appear with the masked-follow label. Tapping that label should empty my blocked set in
 * the API store and change the label to the block text.
 */
package io.token.talk.mine.setting

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class BlockListActivityTest {
    @Test
    fun theBlockListShowsWhomIBlockedAndUnblocks() {
        AppFlows.signIn()
        val spammer = ApiUser.other("Spammer")
        // The status value is sent as given; the test relies only on it leaving Spammer in my
        // block list.
        ApiUser.me().call("relationships/block", "blocked_user_code" to spammer.code, "status" to 1)

        RouterMine.blockListActivity()
        val list = AppFlows.opened()
        // A fixed one-second run is used rather than runUntil, so the list must load within that
        // time before the texts are read.
        AppHost.run(Duration.ofSeconds(1))
        val texts = Screens.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Spammer", list.getString(R.string.follow_masked))))

        Screens.tap(list, list.getString(R.string.follow_masked))
        val me = AppHost.standIns.api.store.user(ApiUser.me().code)!!
        assertTrue(AppHost.runUntil { me.blocked.isEmpty() })
        // The store empties as soon as the request lands; this run lets the screen apply the
        // response before its label is checked.
        AppHost.run(Duration.ofMillis(300))
        assertTrue(Screens.texts(list).contains(list.getString(R.string.follow_block)))
    }
}
