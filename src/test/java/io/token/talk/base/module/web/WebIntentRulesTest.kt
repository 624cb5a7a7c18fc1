/*
 * Checks how WebIntent.goH5Title turns an address into the URL it hands to WebViewActivity. A bare
 * host gets https, http is raised to https, and file URLs pass through unchanged. Extra parameters
 * join the query, and an empty address opens nothing. Each call is wrapped by opened, which reads
 * the intent that call just started.
 */
package io.token.talk.base.module.web

import android.net.Uri
import com.app.common.AppStatusManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WebIntentRulesTest {
    @Test
    fun addressesAreOpenedOverHttpsWithTheirParameters() {
        AppStatusManager.getInstance().setAppStatus(1)
        AppHost.connect()
        RouterMine.aboutUsActivity() // any screen of the app's own, on top
        AppFlows.opened()
        assertEquals("https://example.com/a", opened { WebIntent.goH5Title("example.com/a") })
        assertEquals("https://example.com/b?x=1", opened { WebIntent.goH5Title("http://example.com/b?x=1") })
        assertEquals("file:///android_asset/privacy_policy.html", opened { WebIntent.goH5Title("file:///android_asset/privacy_policy.html") })

        // The second argument becomes the query: the path stays /c and lang=en is added to it.
        val withParams = Uri.parse(opened { WebIntent.goH5Title("https://example.com/c", "lang=en", "Help") })
        assertEquals("/c", withParams.path)
        assertEquals("en", withParams.getQueryParameter("lang"))
        // Both parameters must parse back, so lang=en is joined to the existing x=1 with &; a
        // second ? would leave x reading as 1?lang=en.
        val joined = Uri.parse(opened { WebIntent.goH5Title("https://example.com/d?x=1", "lang=en", "Help") })
        assertEquals("1", joined.getQueryParameter("x"))
        assertEquals("en", joined.getQueryParameter("lang"))

        WebIntent.goH5Title("")
        // A null here means goH5Title("") started no activity at all.
        assertNull(shadowOf(AppHost.app).nextStartedActivity)
    }

    /** The address the browser screen is started with. */
    private fun opened(open: () -> Unit): String {
        open()
        // Robolectric's nextStartedActivity removes the intent it returns, so each call sees only
        // the start caused by its own block.
        val intent = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return (intent.getSerializableExtra("WebIntentInfo", WebIntentInfo::class.java))!!.routerUrl
    }
}
