package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.web.WebIntentInfo
import io.token.talk.mine.account.UserCenterActivity
import io.token.talk.moment.MomentDetailsActivity
import io.token.talk.base.module.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Keys
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Share links (a QR code, a web page, a deep link) open the screen they name. */
@RunWith(AndroidJUnit4::class)
class OpenShareLinkTest {
    @Test
    fun postUserAndWebLinksOpenTheirScreens() {
        AppFlows.signIn()
        val api = AppHost.standIns.api
        val author = api.signIn(Keys.createEcKeyPair())
        call(author.getString("token"), "posts/create", JSONObject().fluentPut("content", "Hello from the other side"))
        val postId = synchronized(api.store) { api.store.posts.values.last().id }

        TokenTalkUtils.open("tokentalk://open/share?type=post&id=$postId")
        val post = AppFlows.opened()
        assertTrue(post is MomentDetailsActivity)
        assertTrue(AppHost.runUntil(Duration.ofSeconds(5)) { AppHost.visibleTexts(post).contains("Hello from the other side") })

        TokenTalkUtils.open(" tokentalk://open/share?type=user&id=${author.getString("user_code")} ")
        val user = AppFlows.opened()
        assertTrue(user is UserCenterActivity)
        assertTrue(AppHost.runUntil(Duration.ofSeconds(5)) { AppHost.visibleTexts(user).contains(author.getString("username")) })

        val page = api.root() + "explorer/address/0x1"
        TokenTalkUtils.open(page)
        val web = AppFlows.opened()
        assertTrue(web is WebViewActivity)
        val info = web.intent.getSerializableExtra("WebIntentInfo") as WebIntentInfo
        assertEquals(page.replace("http://", "https://"), info.routerUrl)
    }

    /** The other user's own request to the API, with their token. */
    private fun call(token: String, path: String, body: JSONObject): JSONObject {
        val c = URL(AppHost.standIns.apiBaseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("authorization", token)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toJSONString().toByteArray()) }
        return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8)).also { check(it.getIntValue("code") == 0) { it } }
    }
}
