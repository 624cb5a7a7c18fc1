/*
 * Covers a full first run from the wallet guide through wallet creation to the main screen with
 * its three tabs. It then covers a second cold launch that goes from StartActivity straight to
 * MainActivity and signs in. The second run must store the login state and connect IM. From the
 * main screen, Mine then Contact support must open a chat with the support code from the fetched
 * config.
 */
package io.token.talk

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import host.AppHost
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.main.MainActivity
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CreateWalletStartTest {
    @Test
    fun aCreatedWalletOpensMainAndASecondStartSignsIn() {
        // createWallet taps through the guide, sets the pay password twice and returns the
        // restarted MainActivity.
        val main = AppFlows.createWallet()
        // The tab order is read from the main pager's adapter by fragment class name.
        assertEquals(listOf("SessionFragment", "MomentFragment", "MineFragment"), AppFlows.tabs(main))
        // The password typed on the create screen is the one stored.
        assertTrue(SpTokenTalkUtils.isPayPassword(AppFlows.PAY_PASSWORD))

        // A second launch over the same stored data follows every screen the app opens until it
        // goes quiet.
        val second = AppHost.follow(AppHost.launch())
        // With a wallet present, the start goes straight to the main screen and skips the guide.
        assertEquals(listOf("StartActivity", "MainActivity"), second.map { it.javaClass.simpleName })
        AppHost.runUntil { JIM.getInstance().connectionManager.connectionStatus == JIMConst.ConnectionStatus.CONNECTED }
        // The selected wallet's login state is written as SUCCESS once sign-in completes.
        assertEquals(LoginStateEnum.SUCCESS.code, WalletRepository.get().getSelectWallet()!!.loginState)
        assertEquals(JIMConst.ConnectionStatus.CONNECTED, JIM.getInstance().connectionManager.connectionStatus)
        // The sign-in registered at least one user with the API server under AppHost.standIns.
        assertTrue(AppHost.standIns.api.store.users.isNotEmpty())

        // The start fetched the config: Mine → Contact support opens the support user's chat.
        val again = second.last() as MainActivity
        // The Mine tab is opened through its bottom bar view.
        AppFlows.click(again, io.token.talk.main.R.id.tvMine)
        // The Mine page loads asynchronously, so the test waits until the text is on screen before
        // tapping.
        AppHost.runUntil { "Contact support" in Screens.texts(again) }
        Screens.tap(again, "Contact support")
        assertEquals(AppHost.standIns.api.store.supportCode, (AppFlows.opened() as ConversationActivity).targetId)
    }
}
