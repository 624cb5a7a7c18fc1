package io.token.talk.mine.dialog

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A class of its own: each test class runs in a new process, and the wallets of a test before it would stay. */
@RunWith(AndroidJUnit4::class)
class DeleteLastAccountTest {
    @Test
    fun deletingTheOnlyWalletRestartsIntoTheWalletGuide() {
        AppFlows.signIn()
        assertEquals(listOf("DeepLinkActivity", "CreateWalletGuideActivity"), DeleteAccountDialogFragmentTest.deleteCurrent())
    }
}
