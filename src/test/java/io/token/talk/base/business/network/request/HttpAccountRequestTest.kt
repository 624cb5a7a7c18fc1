/*
 * Drives sign-in against the api server held by AppHost: it fetches the server's sign message,
 * signs it with a wallet's EVM and Solana keys and logs in. It then checks the token with
 * checkToken until the token expires and after it is replaced. Each failure code is also compared,
 * in order, with the AccountTokenState events posted on LiveEventBus.
 */
package io.token.talk.base.business.network.request

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jeremyliao.liveeventbus.LiveEventBus
import host.AppHost
import io.token.talk.base.business.livebus.AccountTokenState
import io.token.talk.base.business.network.RequestFail
import io.token.talk.base.business.network.entity.account.LoginUser
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.business.wallet.WalletHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HttpAccountRequestTest {
    /**
     * Holds the code from the last login's failure callback. login() clears it first, so a stale
     * code from an earlier call cannot end its wait.
     */
    private var failure: Int? = null

    /** The sign message from the server and the login params the app builds from it (AppCacheManager.login). */
    private fun loginParams(signer: Wallet, address: String = signer.address): Map<String, String> {
        var message: String? = null
        HttpAccountRequest.signMessage(address, { message = it })
        assertTrue(AppHost.runUntil { message != null })
        // Both signatures are made over the same message by signer, while address may belong to
        // another wallet. This lets a test pair one wallet's address with another wallet's
        // signatures.
        val sol = WalletHelper.solanaSignMessage(signer.mnemonic, message!!)
        return mapOf("evm_address" to address, "evm_signature" to WalletHelper.signPersonalMessage(signer.mnemonic, message!!),
            "solana_address" to sol.address, "solana_signature" to sol.signature)
    }

    private fun login(params: Map<String, String>): LoginUser? {
        var user: LoginUser? = null
        failure = null
        HttpAccountRequest.login(params, { user = it }, { code, _ -> failure = code })
        assertTrue(AppHost.runUntil { user != null || failure != null })
        return user
    }

    /**
     * Returns the success value (true when the token is accepted) or the failure code, whichever
     * callback runs.
     */
    private fun checkToken(): Any {
        var result: Any? = null
        HttpAccountRequest.checkToken({ result = it }, { code, _ -> result = code })
        assertTrue(AppHost.runUntil { result != null })
        return result!!
    }

    @Test
    fun aWalletSignsInAndAnExpiredTokenComesBackAsTheExpiredTokenEvent() {
        AppHost.connect()
        val api = AppHost.standIns.api
        // Tokens the server issues now expire 2000 ms after issue, and the 2100 ms sleep below
        // outlasts that.
        api.tokenLifetimeMs = 2000
        val events = mutableListOf<Int>()
        // Collects the code of every AccountTokenState posted under the class's simple name.
        // observeForever keeps listening without a lifecycle owner.
        LiveEventBus.get(AccountTokenState::class.simpleName!!, AccountTokenState::class.java).observeForever { events += it.code }
        val wallet = WalletHelper.createWallet()

        // A signature by another wallet does not sign this one in.
        assertEquals(null, login(loginParams(WalletHelper.createWallet(), address = wallet.address)))
        // This 401 is also the first code the event list expects below.
        assertEquals(401, failure)

        val user = login(loginParams(wallet))!!
        assertEquals(wallet.address, user.evm_address)
        assertEquals(wallet.solAddress, user.solana_address)
        assertTrue(user.is_new_user)
        assertEquals(wallet.address, api.store.user(user.user_code)!!.evmAddress)
        // The token is stored first because checkToken takes no token argument.
        SpTokenTalkUtils.setToken(user.token)
        assertEquals(true, checkToken())

        Thread.sleep(2100)
        assertEquals(RequestFail.TOKEN_OVERDUE, checkToken())
        SpTokenTalkUtils.setToken("not-a-token")
        assertEquals(RequestFail.NEED_AGAIN_LOGIN, checkToken())
        // Events arrive asynchronously, so the test waits for all three before comparing the whole
        // list.
        assertTrue(AppHost.runUntil { events.size >= 3 })
        assertEquals(listOf(401, RequestFail.TOKEN_OVERDUE, RequestFail.NEED_AGAIN_LOGIN), events)
    }
}
