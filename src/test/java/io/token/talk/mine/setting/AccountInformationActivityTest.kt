/*
 * Signs in, opens Account information and checks that the wallet address is listed, then renames
 * the user through the edit screen. After saving, the edit screen's result is passed back. The
 * test waits for the API store's user, found by the wallet's EVM address, to take the new name,
 * then checks the name field on the info screen.
 */
package io.token.talk.mine.setting

import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccountInformationActivityTest {
    @Test
    fun renamingThroughTheEditScreenUpdatesTheServer() {
        val wallet = AppFlows.signIn()
        RouterMine.accountInformationActivity()
        val info = AppFlows.opened()
        assertTrue(Screens.texts(info).contains(wallet.address))

        AppFlows.click(info, R.id.rlNickName)
        val edit = AppFlows.opened() as EditActivity
        edit.findViewById<EditText>(R.id.etContent).setText("Nova")
        Screens.tap(edit, edit.getString(R.string.save))
        Screens.returnResult(info, edit)

        val me = AppHost.standIns.api.store.userByEvm(wallet.address)!!
        assertTrue(AppHost.runUntil { me.username == "Nova" })
        // The server change and the label are checked separately; this run gives the info screen
        // time to show the name once the store has changed.
        AppHost.run(java.time.Duration.ofMillis(300))
        assertEquals("Nova", info.findViewById<TextView>(R.id.tvName).text.toString())
    }
}
