/*
 * Checks that each HTTP request goes to whichever API host the settings hold when the call is
 * made. It switches SpTokenTalkUtils between two ApiServer instances and checks which server
 * recorded each sign-in request.
 */
package io.token.talk.base.business.network.http

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.base.business.network.request.HttpAccountRequest
import io.token.talk.base.business.sp.SpTokenTalkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.ApiServer

@RunWith(AndroidJUnit4::class)
class RetrofitFactoryTest {
    /**
     * Asks for a sign message and waits for the callback, so the request has reached a server
     * before the host changes again.
     */
    private fun askSignMessage(address: String) {
        var message: String? = null
        HttpAccountRequest.signMessage(address, { message = it })
        assertTrue(AppHost.runUntil { message != null })
    }

    @Test
    fun requestsGoToTheHostChosenInTheSettings() {
        val first = AppHost.standIns.api
        val second = ApiServer().start()
        try {
            SpTokenTalkUtils.setApiHost(second.apiBaseUrl())
            askSignMessage("0x00000000000000000000000000000000000000a1")
            // Setting the host back to the first server also leaves the settings pointing at it
            // after the test.
            SpTokenTalkUtils.setApiHost(first.apiBaseUrl())
            askSignMessage("0x00000000000000000000000000000000000000b2")

            assertEquals(listOf("0x00000000000000000000000000000000000000a1"), second.store.pendingSignIns.map { it.address })
            assertEquals(listOf("0x00000000000000000000000000000000000000b2"), first.store.pendingSignIns.map { it.address })
        } finally {
            // Runs even when an assertion fails, so the second server never outlives the test.
            second.stop()
        }
    }
}
