/*
 * Has one other user follow the app's user, then opens the user's card from the Mine tab's QR
 * icon. It waits until the code image is drawn as a bitmap, then checks the nickname, a follower
 * count of 1, and that the card's share URL matches the one the API builds for that user.
 */
package io.token.talk.mine

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MineCardActivityTest {
    @Test
    fun myCardShowsMyProfileAndACodeOfMyShareLink() {
        AppFlows.signIn()
        val me = ApiUser.me()
        ApiUser.other("Ada").follow(me.code)

        val main = Screens.mineTab()
        AppFlows.click(main, R.id.ivQrcode)
        val card = AppFlows.opened() as MineCardActivity
        val qr = card.findViewById<ImageView>(R.id.rivPhoto)
        // The image is set later, so the test polls until it holds a bitmap before reading
        // anything.
        assertTrue(AppHost.runUntil { qr.drawable is BitmapDrawable })

        val user = AppHost.standIns.api.store.user(me.code)!!
        assertEquals(user.username, card.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.tvFansCount).text.toString())
        assertEquals(AppHost.standIns.api.shareUrl("user", me.code), card.shareUrl)   // what the code encodes
    }
}
