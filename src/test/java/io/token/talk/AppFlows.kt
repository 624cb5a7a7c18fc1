package io.token.talk

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import androidx.viewpager.widget.ViewPager
import host.AppHost
import com.app.common.AppStatusManager
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.AppConfigManager
import io.token.talk.main.MainActivity
import io.token.talk.wallet.R
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What a user does in the app, step by step, for the tests. */
object AppFlows {
    const val PAY_PASSWORD = "135790"

    /**
     * A client's request to the API stand-in with [token] (another user's, or the app's own):
     * returns the envelope's data and fails on an error code.
     */
    fun callApi(token: String, path: String, vararg body: Pair<String, Any?>): Any? {
        val c = URL(AppHost.standIns.apiBaseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("authorization", token)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(JSON.toJSONString(mapOf(*body)).toByteArray()) }
        val answer = JSON.parseObject(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
        check(answer.getIntValue("code") == 0) { "$path: ${answer.getString("message")}" }
        return answer["data"]
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    /** The screens the app opens after the last one, once it goes quiet. */
    fun next(quiet: Duration = Duration.ofSeconds(3)): List<Activity> = AppHost.follow(null, quiet)

    /** From a fresh install: the guide's button, the pay password twice, then the app restarts into MainActivity. */
    fun createWallet(): MainActivity {
        val guide = AppHost.follow(AppHost.launch()).last()
        click(guide, R.id.btnCreate)
        val create = next().last()
        create.findViewById<EditText>(R.id.setOnePwd).setText(PAY_PASSWORD)
        create.findViewById<EditText>(R.id.setAgainPwd).setText(PAY_PASSWORD)
        click(create, R.id.btnCreate)
        return next(Duration.ofSeconds(10)).last() as MainActivity
    }

    /**
     * A signed-in wallet without the screens: what StartActivity, the wallet dialog and the restart
     * do (config and chains, a new wallet stored and selected, sign-in, IM login), for tests of
     * later screens. Ends once the API token is stored and IM is connected.
     */
    fun signIn(): Wallet {
        AppStatusManager.getInstance().setAppStatus(1)
        AppHost.connect()
        AppConfigManager.get().init()
        WalletRepository.get().insert(WalletHelper.createWallet()) {}
        SpTokenTalkUtils.setPayPassword(PAY_PASSWORD)
        val wallet = Wallet.coverFromRmWallet(WalletRepository.get().getSelectWallet())!!
        AppCacheManager.get().setWallet(wallet)
        // The IM stand-in connects and reconnects in real time (backing off 1, 2, 4, 8 s), so this
        // waits longer than the host's default.
        check(AppHost.runUntil(Duration.ofSeconds(60)) {
            SpTokenTalkUtils.getToken().isNotEmpty() &&
                JIM.getInstance().connectionManager.connectionStatus == JIMConst.ConnectionStatus.CONNECTED
        }) { "not signed in (token stored: ${SpTokenTalkUtils.getToken().isNotEmpty()}, IM: ${JIM.getInstance().connectionManager.connectionStatus}; ${
            ShadowLog.getLogs().filter { it.tag.startsWith("JIM") }.joinToString { "${it.tag} ${it.msg}" }})" }
        return wallet
    }

    /** The activity the app starts next, brought up; fails when it starts none. */
    fun opened(quiet: Duration = Duration.ofSeconds(2)): Activity = next(quiet).last()

    /** The tabs' fragments as the main screen's pager holds them. */
    fun tabs(main: MainActivity): List<String> {
        val pager = main.findViewById<ViewPager>(io.token.talk.main.R.id.viewPager)
        val adapter = pager.adapter as androidx.fragment.app.FragmentPagerAdapter
        return (0 until adapter.count).map { adapter.getItem(it).javaClass.simpleName }
    }
}
