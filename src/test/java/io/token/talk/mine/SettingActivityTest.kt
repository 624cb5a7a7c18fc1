/*
 * Opens Settings from the Mine tab, taps five rows by their labels and records which activity each
 * one opens. It then scrolls to the end of the list to reach the logout button and checks that
 * logout opens SwitchAccountActivity.
 */
package io.token.talk.mine

import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.main.MainActivity
import io.token.talk.base.module.arouter.RouterMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class SettingActivityTest {
    @Test
    fun eachSettingsRowOpensItsScreen() {
        AppFlows.signIn()
        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        AppFlows.click(main, io.token.talk.main.R.id.tvMine)
        Screens.tap(main, main.getString(R.string.setting))
        val settings = AppFlows.opened()
        assertEquals("SettingActivity", settings.javaClass.simpleName)

        val rows = listOf(R.string.account_information, R.string.privacy, R.string.payment, R.string.general_settings, R.string.about_us)
        // Each row is tapped on the same settings activity, and each tap is followed by reading
        // the newest opened screen's class name.
        val opened = rows.map {
            Screens.tap(settings, settings.getString(it))
            AppFlows.opened().javaClass.simpleName
        }
        val list = settings.findViewById<RecyclerView>(io.token.talk.base.module.R.id.rvList)
        // The logout button sits below the rows, so the list is scrolled to its last item and
        // given 200 ms to lay out before the click.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppHost.run(Duration.ofMillis(200))
        AppFlows.click(settings, R.id.btnLogout)
        assertEquals(listOf("AccountInformationActivity", "PrivacyActivity", "PaymentSecurityActivity",
            "GeneralSettingActivity", "AboutUsActivity"), opened)
        assertEquals("SwitchAccountActivity", AppFlows.opened().javaClass.simpleName)
    }
}
