/*
 * Drives the sticker manager end to end. Stickers added on the server by another session of the
 * same account reach the local repository after setWallet. The screen lists them behind an add
 * tile, and deleting one removes it both on the server and locally. A long-press drag followed by
 * the right title-bar button puts the new order on the server. Adding cat, dog and owl and then
 * deleting the first tile leaves dog and cat, so the list runs newest first.
 */
package io.token.talk.base.module

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.AppStatusManager
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.im.input.widget.emoji.EmojiGifActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.ECKeyPair
import org.web3j.utils.Numeric
import java.time.Duration

/** The sticker manager (EmojiGifActivity, in base.module.im; its test lives here, in this area's files). */
@RunWith(AndroidJUnit4::class)
class EmojiGifScreenTest {
    @Test
    fun theAccountsStickersAreListedDeletedAndReordered() {
        AppStatusManager.getInstance().setAppStatus(1)
        AppHost.connect()
        val made = WalletHelper.createWallet()
        WalletRepository.get().insert(made) {}
        val wallet = Wallet.coverFromRmWallet(WalletRepository.get().getSelectWallet())!!
        // The same account on the user's other phone keeps three stickers.
        val api = AppHost.standIns.api
        // Signing in at the server with the wallet's own private key gives a second token for the
        // same account.
        val phone = api.signIn(ECKeyPair.create(Numeric.toBigInt(made.privateKey))).getString("token")
        listOf("cat", "dog", "owl").forEach {
            // Each sticker URL points at the server's static folder, so later checks compare file
            // names only.
            AppFlows.callApi(phone, "emojis/add", "emojis_url" to api.root() + "static/emoji/$it.png", "width" to 96, "height" to 96)
        }
        AppCacheManager.get().setWallet(wallet)
        // After setWallet, all three server stickers must appear in the local repository before
        // the screen opens.
        assertTrue(AppHost.runUntil { stored().size == 3 })

        val screen = AppHost.show(Intent(AppHost.app, EmojiGifActivity::class.java))
        AppHost.run(Duration.ofMillis(500))
        assertTrue(AppHost.visibleTexts(screen).contains("Stickers (3)"))
        val grid = screen.findViewById<RecyclerView>(R.id.listRv)
        assertEquals(5, grid.adapter!!.itemCount) // the add tile, three stickers, then the footer

        // The right title-bar button is pressed before a tile can be selected for deletion, and
        // again after the drag.
        screen.findViewById<View>(com.app.common.R.id.rLayoutRight).performClick()
        AppHost.run(Duration.ofMillis(300))
        // Position 0 is the add tile, so position 1 is the newest sticker, owl, which is why dog
        // and cat remain.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<View>(R.id.llDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.app.common.R.id.confirmBtn).performClick()

        // File names of the account's stickers as the server orders them, read under the store's
        // monitor.
        fun onServer() = synchronized(api.store) { api.store.userByEvm(wallet.address)!!.emojis.map { it.url.substringAfterLast('/') } }
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(screen).contains("Stickers (2)") })
        assertEquals(listOf("dog.png", "cat.png"), onServer())
        assertEquals(listOf("dog.png", "cat.png"), stored().map { it.substringAfterLast('/') })

        // Moves dog (position 1) past the middle of cat (position 2).
        drag(grid, 1, 2)
        screen.findViewById<View>(com.app.common.R.id.rLayoutRight).performClick()
        // The new order, cat before dog, is expected on the server only after the right button is
        // pressed.
        assertTrue(AppHost.runUntil { onServer() == listOf("cat.png", "dog.png") })
    }

    /** Holds the sticker at [from] and drags it past the middle of the one at [to], as a finger does. */
    private fun drag(grid: RecyclerView, from: Int, to: Int) {
        // Centre of the tile at a position, in the grid's coordinates; the tile must be laid out
        // or the call throws.
        fun centre(position: Int): Pair<Float, Float> {
            val v = grid.findViewHolderForAdapterPosition(position)!!.itemView
            return (v.left + v.width / 2f) to (v.top + v.height / 2f)
        }
        val (x0, y0) = centre(from)
        val (xt, y1) = centre(to)
        // Overshoots the target by half the gap between centres, e.g. centres at x 100 and 300
        // give x1 = 400, so the midpoint is clearly crossed.
        val x1 = xt + (xt - x0) / 2
        val start = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) {
            // Every event shares the down time start, as one gesture must, and each is recycled
            // after dispatch.
            val e = android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
            grid.dispatchTouchEvent(e)
            e.recycle()
        }
        touch(android.view.MotionEvent.ACTION_DOWN, x0, y0)
        // Holding still for 800 ms lets the press count as a long press before any move.
        AppHost.run(Duration.ofMillis(800))

        // Twenty equal steps 50 ms apart, so the grid sees a gradual move rather than a jump.
        for (i in 1..20) {
            touch(android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20)
            AppHost.run(Duration.ofMillis(50))
        }
        touch(android.view.MotionEvent.ACTION_UP, x1, y1)
        AppHost.run(Duration.ofMillis(500))
    }

    /**
     * Reads the signed-in user's sticker URLs from the local repository through its callback,
     * driving the host until the callback runs; it returns an empty list if it never does.
     */
    private fun stored(): List<String> {
        var urls: List<String>? = null
        EmojiGifRepository.get().getEmojiGifs(TokenTalkUtils.getUserId()) { list -> urls = list.map { it.emojis_url.toString() } }
        AppHost.runUntil { urls != null }
        return urls ?: emptyList()
    }
}
