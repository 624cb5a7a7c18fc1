/*
 * Checks the profile caches in TokenTalkUtils. User profiles are filed by user_code, so a later
 * save replaces an earlier one and an empty code stores nothing. getUserMine and MineProfiles
 * without their own code follow the current userId.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.base.business.network.entity.account.MineProfile
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TokenTalkUtilsCachesTest {
    @Test
    fun profilesAreKeptPerUserAndTheSignedInOnesFollowTheUserId() {
        TokenTalkUtils.saveUser(user("101", "Ada"))
        TokenTalkUtils.saveUser(user("102", "Bob"))
        // A profile with an empty code is not kept, so getUser("") stays null.
        TokenTalkUtils.saveUser(user("", "Nobody"))
        // Saving the same code again replaces the profile, so 101 now reads Ada L.
        TokenTalkUtils.saveUser(user("101", "Ada L."))
        assertEquals("Ada L.", TokenTalkUtils.getUser("101")!!.username)
        assertEquals("Bob", TokenTalkUtils.getUser("102")!!.username)
        assertNull(TokenTalkUtils.getUser(""))
        assertNull(TokenTalkUtils.getUser("103"))

        TokenTalkUtils.userId = "102"
        assertEquals("Bob", TokenTalkUtils.getUserMine()!!.username)
        // This MineProfile has no user_code, so it is filed under the current userId, 102; the
        // next one carries its own code, 101.
        TokenTalkUtils.saveMine(MineProfile().apply { following_count = 3 })
        TokenTalkUtils.saveMine(MineProfile().apply { user_code = "101"; following_count = 9 })
        assertEquals(3, TokenTalkUtils.getMine("102")!!.following_count)
        assertEquals(9, TokenTalkUtils.getMine("101")!!.following_count)
        TokenTalkUtils.userId = "101"
        // After userId switches to 101, getUserMine returns that user's latest profile.
        assertEquals("Ada L.", TokenTalkUtils.getUserMine()!!.username)
    }

    private fun user(code: String, name: String) = UserCenterInfo().apply { user_code = code; username = name }
}
