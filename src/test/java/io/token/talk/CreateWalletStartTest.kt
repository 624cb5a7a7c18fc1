package io.token.talk

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import host.AppHost
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CreateWalletStartTest {
    @Test
    fun aCreatedWalletOpensMainAndASecondStartSignsIn() {
        val main = AppFlows.createWallet()
        assertEquals(listOf("SessionFragment", "MomentFragment", "MineFragment"), AppFlows.tabs(main))
        assertEquals(AppFlows.PAY_PASSWORD, SpTokenTalkUtils.payPassword())

        val second = AppHost.follow(AppHost.launch()).map { it.javaClass.simpleName }
        assertEquals(listOf("StartActivity", "MainActivity"), second)
        AppHost.runUntil { JIM.getInstance().connectionManager.connectionStatus == JIMConst.ConnectionStatus.CONNECTED }
        assertEquals(LoginStateEnum.SUCCESS.code, WalletRepository.get().getSelectWallet()!!.loginState)
        assertEquals(JIMConst.ConnectionStatus.CONNECTED, JIM.getInstance().connectionManager.connectionStatus)
        assertTrue(AppHost.standIns.api.store.users.isNotEmpty())
    }
}
