/*
 * Taps the mnemonic row of Account information, types the pay password into the dialog that opens
 * and expects the guide screen to follow. Pressing next on the guide should open the export
 * screen, with the selected wallet's mnemonic in its text view.
 */
package io.token.talk.mine.setting

import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ExportMnemonicActivityTest {
    @Test
    fun thePayPasswordLeadsThroughTheGuideToTheWalletsMnemonic() {
        AppFlows.signIn()
        RouterMine.accountInformationActivity()
        val info = AppFlows.opened()
        AppFlows.click(info, R.id.rlMnemonic)
        // The run lets the password dialog appear before its field is looked up.
        AppHost.run(Duration.ofMillis(300))
        // Only setText is called, so the full password is expected to be taken without a confirm
        // tap, as in the delete-account flow.
        Screens.inDialog<EditText>(io.token.talk.base.module.R.id.setPwd).setText(AppFlows.PAY_PASSWORD)

        val guide = AppFlows.opened() as ExportMnemonicGuideActivity
        AppFlows.click(guide, R.id.btnNext)
        val export = AppFlows.opened() as ExportMnemonicActivity
        assertEquals(WalletRepository.get().getSelectWallet()!!.mnemonic,
            export.findViewById<TextView>(R.id.tvMnemonic).text.toString())
    }
}
