/*
 * Opens three kinds of link with TokenTalkUtils.open and checks the screen each brings up. A post
 * link shows that post's content, and a user link, even with spaces around it, shows the author's
 * username. A plain web address opens the in-app browser, whose WebIntentInfo carries the page as
 * https.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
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

/** Share links (a QR code, a web page, a deep link) open the screen they name. */
@RunWith(AndroidJUnit4::class)
class OpenShareLinkTest {
    @Test
    fun postUserAndWebLinksOpenTheirScreens() {
        AppFlows.signIn()
        val api = AppHost.standIns.api
        val author = api.signIn(Keys.createEcKeyPair())
        AppFlows.callApi(author.getString("token"), "posts/create", "content" to "Hello from the other side")
        // The post just created is read back as the last entry of the store's posts.
        val postId = synchronized(api.store) { api.store.posts.values.last().id }

        TokenTalkUtils.open("tokentalk://open/share?type=post&id=$postId")
        val post = AppFlows.opened()
        assertTrue(post is MomentDetailsActivity)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(post).contains("Hello from the other side") })

        // Spaces around the link are allowed.
        TokenTalkUtils.open(" tokentalk://open/share?type=user&id=${author.getString("user_code")} ")
        val user = AppFlows.opened()
        assertTrue(user is UserCenterActivity)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(user).contains(author.getString("username")) })

        val page = api.root() + "explorer/address/0x1"
        TokenTalkUtils.open(page)
        val web = AppFlows.opened()
        assertTrue(web is WebViewActivity)
        val info = web.intent.getSerializableExtra("WebIntentInfo") as WebIntentInfo
        assertEquals(page.replace("http://", "https://"), info.routerUrl)
    }
}
