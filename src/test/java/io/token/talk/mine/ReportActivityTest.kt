package io.token.talk.mine

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ReportActivityTest {
    @Test
    fun aReportOfAUserReachesTheServerWithTheChosenReason() {
        AppFlows.signIn()
        val ada = ApiUser.other("Ada")

        RouterMine.reportActivity(2, ada.code)   // as a user's page's menu calls it
        val report = AppFlows.opened() as ReportActivity
        Screens.tap(report, report.getString(R.string.report_content3))
        report.findViewById<EditText>(R.id.etContent).setText("Sends insults")
        AppFlows.click(report, R.id.btnConfirm)

        val reports = AppHost.standIns.api.store.reports
        assertTrue(AppHost.runUntil { reports.isNotEmpty() })
        val sent = reports.single()
        assertEquals(listOf(2, ada.code, report.getString(R.string.report_content3), "Sends insults", ApiUser.me().code),
            listOf(sent.type, sent.targetId, sent.content, sent.description, sent.reporter))
    }
}
