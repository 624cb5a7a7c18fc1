package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import org.junit.runner.RunWith
import org.web3j.crypto.Keys
import java.net.HttpURLConnection
import java.net.URL

@RunWith(AndroidJUnit4::class)
class OpenGroupLinkTest {
    @Test
    fun aGroupLinkOpensTheConversationForAMember() {
        AppFlows.signIn()
        val owner = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
        val gid = call(owner.getString("token"), "groups/create", JSONObject().fluentPut("name", "Builders")
            .fluentPut("invite_user_codes", listOf(SpTokenTalkUtils.getUserId()))).getJSONObject("data").getString("gid")
        RouterMain.mainActivity()
        AppFlows.opened()

        TokenTalkUtils.open("tokentalk://open/share?type=group&id=$gid")
        val conversation = started()
        assertEquals(ConversationActivity::class.java.name, conversation.component!!.className)
        assertEquals(gid, conversation.getStringExtra("targetId"))
    }

    /** The screen the app starts next (not brought up: the conversation screen is another area's). */
    private fun started(): Intent {
        AppHost.runUntil(Duration.ofSeconds(5)) { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        return shadowOf(AppHost.app).nextStartedActivity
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
