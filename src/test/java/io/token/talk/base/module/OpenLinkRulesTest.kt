/*
 * Checks which strings TokenTalkUtils.open turns into a screen. Every malformed or foreign link
 * starts nothing. A user share link padded with whitespace starts UserCenterActivity with its id.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.mine.account.UserCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class OpenLinkRulesTest {
    @Test
    fun onlyTheAppsOwnShareLinksWithAKnownTypeAndAnIdOpenAScreen() {
        // Each case breaks one part: empty text, another scheme, host, path, a missing id, an
        // unknown type, no scheme at all.
        listOf(
            "",
            "otherapp://open/share?type=user&id=7",
            "tokentalk://close/share?type=user&id=7",
            "tokentalk://open/start?type=user&id=7",
            "tokentalk://open/share?type=user",
            "tokentalk://open/share?type=wallet&id=7",
            "example.com/share?type=user&id=7",
        ).forEach { link ->
            TokenTalkUtils.open(link)
            AppHost.run(Duration.ofMillis(200))
            // Reading the next started activity also removes it, so a start from one case cannot
            // be credited to the next.
            assertNull(link, shadowOf(AppHost.app).nextStartedActivity)
        }

        // A tab before and a space and newline after are trimmed, and id=7 arrives as the userId
        // extra "7".
        TokenTalkUtils.open("\ttokentalk://open/share?type=user&id=7 \n")
        AppHost.run(Duration.ofMillis(200))
        val opened = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(UserCenterActivity::class.java.name, opened.component!!.className)
        assertEquals("7", opened.getStringExtra("userId"))
    }
}
