/*
 * Signs in, has two other users follow the app's user and opens the Mine tab. After a one-second
 * run it checks the name, the wallet address, a follower count of 2 and a following count of 0.
 */
package io.token.talk.mine

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MineFragmentTest {
    @Test
    fun theMineTabShowsMyProfileAndCountersFromTheServer() {
        val wallet = AppFlows.signIn()
        val me = AppHost.standIns.api.store.userByEvm(wallet.address)!!
        ApiUser.other("Ada").follow(me.code)
        ApiUser.other("Bob").follow(me.code)


        val main = Screens.mineTab()
        AppHost.run(Duration.ofSeconds(1))

        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals(me.username, text(R.id.tvUserName))
        // Both sides are lowercased, so the letter case of the address does not matter.
        assertEquals(wallet.address.lowercase(), text(R.id.tvAddress).lowercase())
        assertEquals("2", text(R.id.tvFansCount))
        assertEquals("0", text(R.id.tvFollowCount))
    }
}
